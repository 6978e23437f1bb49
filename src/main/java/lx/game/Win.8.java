package lx.game;

import com.zenvalio.tom.pkmsys.GameMain;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Win extends MCanvas implements Runnable{
	
	static int		scriptPoint	  = 0;


	public static byte state					 = -100;
	
	static Plays[] role=new Plays[3];

	static Plays rolePet;		
	

	
	Menu buySelect;	
	static int roleID	= 0;
	
	static int x, y;
	
	static int gameTimes;
	
	static FilePack packSprite, packImage, packScript, packData, packMusic, packMap;
	
	Animation backAni;
	CarmackMapBuffer cmb;
	
	Image effectImg;
	boolean screenEffOff;
	int screenEffectID;
	Vector screenEffect = new Vector();
	
	static int shakeTime, shakeOffset, shakeMaxTime;
	static boolean screenShake = false;

	static int breakColor=-1, breakColorTime=0, breakColotType;

	static Vector vGoodsBuy	  = new Vector();

	static String testScriptName;

	static int cellWidth, cellHeight;

	static int	scriptEnd=-1;

	
	public void drawScreenEffect(Graphics g){
		if(screenEffOff){
			if(effectImg == null)effectImg = loadImageRes("/piaofu.png");
			switch(screenEffectID){
			case 0: // particles falling from the top
				// Any value mod 1 is 0, so a particle is added every frame; the rising effect
				// below adds one every fourth frame.
				if(gameTimes % 1 == 0){
					int tx = getRandom(-20, gameWidth-20);
					int ty = -30;
					int vx = getRandom(2, 10);
					int eff[] = {tx, ty, vx };
					screenEffect.addElement( eff );
				}
				for(int i=0; i<screenEffect.size(); i++){
					int eff[] = (int[])screenEffect.elementAt(i);
					if(eff[2] >= 5)
						drawImageClip(g, effectImg, eff[0], eff[1], 12, 11, 5, 1);
					else{
						drawImageClip(g, effectImg, eff[0], eff[1], 12, 11, 6, 1);
					}
					eff[1] += eff[2];
					// Drift is a quarter of the fall speed, truncated: speed 7 drifts 1, while
					// speeds below 4 fall straight.
					eff[0] += eff[2] / 4;
					if(eff[1] > gameHeight || eff[0] > gameWidth){
						screenEffect.removeElementAt( i );
						// Stepping back keeps the element that shifted into slot i from being
						// skipped.
						i--;
					}
				}
				break;
			case 1: // particles rising from the bottom
				if(gameTimes % 4 == 0){
					int tx = getRandom(-20, gameWidth-20);
					int ty = gameHeight + 30;
					int vx = getRandom(2, 10);
					int eff[] = {tx, ty, vx };
					screenEffect.addElement( eff );
				}
				for(int i=0; i<screenEffect.size(); i++){
					int eff[] = (int[])screenEffect.elementAt(i);
					drawImageClip(g, effectImg, eff[0], eff[1], 12, 11, eff[1]%6, 1);
					eff[1] -= eff[2]; 
					eff[0] -= eff[2] / 4;
					if(eff[1] < 0 || eff[0] < 0){
						screenEffect.removeElementAt( i );
						i--;
					}
				}			
				break;
			}
		}
	}
	
	public static int getNumCent(int num, int cent)
	{
		// Multiplies first to keep integer precision, then truncates: 250 at 30 gives 75, 7 at 50
		// gives 3.
		return (num * cent / 100);
	}

	

	public static void screenShake(int time, int off){
		// A request made while a shake is running is ignored, not queued or extended.
		if(!screenShake){
			if(off<0)off=0;
			if(time<0)time=0;
			shakeOffset = off;
			screenShake = true;
			shakeTime   = 0;
			// Odd durations are rounded up to even, so 5 becomes 6; negative input is first
			// clamped to 0.
			if(time%2 == 0)
			shakeMaxTime= time;
			else shakeMaxTime= time+1;
		}
	}
	
	public void setScreenBreak(int rgbIndex, int time, int type){
		breakColorTime = time;
		breakColotType = type;
		switch(rgbIndex){
		case -1: breakColor=-1; break;
		// An unlisted index leaves the previous colour in place.
		case 0:  breakColor=0x000000; break;
		case 1:  breakColor=0xffffff; break;
		case 2:  breakColor=0xff0000; break;
		}
	}


	
	public void drawScreenBreak(Graphics g){
		// A time of -1 means endless: it drops to -2 and is reset to -1, so it draws every frame.
		// A positive time n draws exactly n frames, e.g. 1 draws once and then sits at 0.
		if(breakColorTime>0 || breakColorTime==-1){
			breakColorTime--;
			if(breakColorTime<0)breakColorTime=-1;
			switch(breakColotType){
			case 0:
				g.setColor(breakColor);
				g.fillRect(0, 0, gameWidth, gameHeight);
				break;
			case 1:
				drawColorArc(g, 0, 0, gameWidth, gameHeight, 0xc2f3fd, 0x0239fe << gameTimes );
				break;
			case 2:
				drawColorRect(g, 0, 0, gameWidth, gameHeight, gameTimes % 10 * 10, 0x0239fe );
				break;
			case 3:
				drawColorArc2(g, 0, 0, gameWidth, gameHeight, 0xc2f3fd, 0x0239fe << gameTimes );
				break;
			case 4:
				backAni.draw(g, gameWidth/2, gameHeight/2);
				backAni.setAction(0);
				backAni.update();
				break;
			}
		}
	}
	
	/**
	 * Only the first matching item in list order is used per call. The loop stops right after a
	 * removal, so the shifted index is never read.
	 */
	public void amdUseGood(int type){
		if(vGoods==null)return;
		for(int i=0; i<vGoods.size(); i++){
    		Arm goods = (Arm)vGoods.elementAt(i);
		
			if(type==0 && (goods.hp>0 || goods.hpD>0) && role[0].level >= goods.levelUse){
				Arm.useGoods(role[0], goods);
				SoftMessage.addMessage("自动回血");
				goods.num--;
				if(goods.num<=0)vGoods.removeElementAt(i);
				break;
			}else if(type==1 && (goods.mp>0 || goods.mpD>0) && role[0].level >= goods.levelUse){
				Arm.useGoods(role[0], goods);
				SoftMessage.addMessage("自动回蓝");
				goods.num--;
				if(goods.num<=0)vGoods.removeElementAt(i);
				break;
			}
   		}
	}
	
	
	public void createBuySelect() {
		String[] ts = { "购买", "取消" };
		buySelect = new Menu(0, 0, null, ts, 0);
		buySelect.menuDrawX = gameWidth / 2 - buySelect.menuDrawW / 2;
		buySelect.menuDrawY = gameHeight / 2;
		buySelect.showBack = true;
		// The current state is saved so the menu can return to it when closed.
		buySelect.oldState = state;
		state = 20;

	}
	
	public void createGoodsIn(String buyList){
		if(buyList != null){
			String[] list = getStrings(buyList, '+');
			String[] ss = new String[list.length];
			vGoodsBuy.removeAllElements();
    		Arm.cf = null;
			for(int i=0; i<list.length; i++){
				int rID = toInt(list[i]);
				Arm goods = new Arm(rID);
				goods.updata();
				vGoodsBuy.addElement(goods);
			}
			createScriptMenu("buy", "gameMenu", 0, 0, 1);
		}
	}
	static Animation gameMenuEff;
	static Animation gameArm;
	static Animation gameSkill;
	public static void drawIcon(Graphics g, int iconType, int iconID, int x, int y){
		if(gameMenuEff == null)
			gameMenuEff = new Animation("/gameMenu.png", "/gameMenu.act", 1);
		if(gameArm == null)gameArm = new Animation("/arm.png", "/arm.act", 1);
		if(gameSkill == null)gameSkill = new Animation("/skill.png", "/skill.act", 1);
		switch(iconType) {
		case 0: gameArm.drawModule(g, x, y, iconID, 0); break;
		case 1: gameSkill.drawModule(g, x, y, iconID, 0); break;
		}
	}
	
	static Menu goodsMenu, goodsUseMenu;
	static Vector vSprite = new Vector();		
	static Vector vScript = new Vector();	
	static Vector vGoods  = new Vector();
	

	public void createGoodsMenu(Menu oldMenu, String type){
		Menu goodsMenu = new Menu(4, 5, vGoods, 18, 18);
		Menu.addMenu(goodsMenu);
	}
	
	public int getGoodsTypeNum(String type){
		String[] getType = getStrings(type, '+');
		int size = 0;
		for(int i=0; i<vGoods.size(); i++){
			Arm  goods = (Arm)vGoods.elementAt(i);
			boolean add = false;
			for(int m=0; m<getType.length; m++){
				if(goods.type == toInt(getType[m]) ){
					add = true;
					break;
				}
			}
			if(add){
				size++;
			}
		}
		return size;
	}
	public Arm[] getGoodsTypeArray(String type){
		String[] getType = getStrings(type, '+');
		Vector tv = new Vector();
		for(int i=0; i<vGoods.size(); i++){
			Arm  goods = (Arm)vGoods.elementAt(i);
			boolean add = false;
			for(int m=0; m<getType.length; m++){
				if(goods.type == toInt(getType[m]) ){
					add = true;
					break;
				}
			}
			if(add){
				tv.addElement(goods);
			}
		}
		Arm[] goodAll = new Arm[tv.size()];
		for(int i=0; i<tv.size();i++ ){
			Arm  goods = (Arm)tv.elementAt(i);
			goodAll[i] = goods;
		}
		return goodAll;
	}
	public void updataGoodsMenu(){
		int size = getGoodsTypeNum(goodsMenu.armType);
		if(size>0){
				// The count and the array use the same filter, so ts is exactly filled. An item
				// matching several listed types is counted once.
				Arm[] goodAll = getGoodsTypeArray(goodsMenu.armType);
				String[] ts = new String[size];
				for(int i=0; i<goodAll.length; i++){
					ts[i] = goodAll[i].name + " x " + goodAll[i].num;
				}
				goodsMenu.updata(ts);
				state = goodsUseMenu.oldState;
		}else{
			state = goodsMenu.oldState;
			goodsMenu = null;
		}
	}
	 
	 public static byte[] loadPackRes(String file){
		byte[] tb=null;
		// Only the part before the last slash is compared, so "/sprite/a/b.png" matches no pack. A
		// path with no slash yields "" and always falls through to null.
		int idx = file.lastIndexOf('/');
		if(idx==-1)idx=0;
		String f=file.substring(0, idx);
		if(packSprite != null && f.equals("/sprite"))
			tb = packSprite.getFile(file);
		else if(packImage != null && f.equals("/image"))
			tb = packImage.getFile(file);
		else if(packScript != null && f.equals("/script"))
			tb = packScript.getFile(file);
		else if(packData != null && f.equals("/data"))
			tb = packData.getFile(file);
		else if(packMusic != null && f.equals("/music"))
			tb = packMusic.getFile(file);
		 else if(packMap != null && f.equals("/map"))
			 tb = packMap.getFile(file);
		return tb;
	 }
	 public static String getSetDevice(String file){
		 // Example: "/map/a.bin" becomes "map/a.bin" on device 1.
		 return (GameMain.runDevice==1 && file.charAt(0)=='/') ? 
				 file.substring(1, file.length()) : file;
	 }
	 public static byte[] loadRes(String file){
		// Packed data takes priority. Any failure reading the plain resource prints the name and
		// returns null.
		byte[] data = loadPackRes(file);
		if(data == null){
			String setDevice = getSetDevice(file);
			try{
				InputStream is;
				if(GameMain.runDevice == 1) is = GameMain.loadRes(setDevice);
				else 
					is = "".getClass().getResourceAsStream(setDevice);
				int size = is.available();
				// when available() reports nothing, count the bytes and reopen the stream
				if(is!= null && size==0){
					while(is.read()!=-1){
						size++;
					}
					is.close();
					is = "".getClass().getResourceAsStream(setDevice);
				}
				data = new byte[size];
				is.read(data);
				is.close();
			}catch(Exception e){ System.out.println("!!!:  "+ setDevice); }
		}
		return data;
	}
	 
	/**
	 * Type 0 matches on npcID and any other type on markId. An action of -1 hands the sprite back
	 * to its normal animation, and a startPoint of 0 keeps the previous one.
	 */
	public void script_setNpcAction(int nID, int aID, int dir, int startPoint, int type){
		for(int i=0; i<vSprite.size(); i++){
			Animation an = (Animation)vSprite.elementAt(i);
			if(an.tp==0){
				Plays p=((Plays)an);
				if(type == 0){
					if(p.npcID == nID){
						if(aID == -1){
							p.chuckPlayOff = false;
							p.startPoint   = 0;
						}else{
							p.currentID=0;
							p.chuckPlayOff = true;
							p.setAction(aID);
							// Note the inversion: dir 0 sets dir_lr to 1.
							if(dir == 0)p.dir_lr = 1;
							else p.dir_lr = 0;
							if(startPoint != 0)p.startPoint = startPoint;
						}
					}
				}else{
					if(p.markId == nID){
						if(aID == -1){
							p.chuckPlayOff = false;
							p.startPoint   = 0;
						}else{
							p.currentID=0;
							p.chuckPlayOff = true;
							p.setAction(aID);
							if(dir == 0)p.dir_lr = 1;
							else p.dir_lr = 0;
							if(startPoint != 0)p.startPoint = startPoint;
						}
					}
				}
			}
		}
	}
	public void script_setNpcFy(int nID, int nfy, int type){
		for(int i=0; i<vSprite.size(); i++){
			Animation an = (Animation)vSprite.elementAt(i);
			if(an.tp==0){
				Plays p=((Plays)an);
    			if(type == 0){
    				if(p.npcID == nID){
    					p.fy = nfy;
    				}
    			}else{
    				if(p.markId == nID){
    					p.fy = nfy;
    				}
    			}
			}
		}
	}
	public void script_setScreenLocal(int mx, int my, int oldx, int oldy){
		script_setScreenLocal(mx, my, oldx, oldy, true);
	}
	/**
	 * Walks the player one pixel per step through moveMapAndRole so the map scrolls with it,
	 * horizontal first and then vertical. Buffer refresh is paused meanwhile and done once at the
	 * end; the original speed is restored and the pet snapped to the player.
	 */
	public void script_setScreenLocal(int mx, int my, int oldx, int oldy, boolean coll){
		if(cmb!=null)cmb.op=false;
		int olds = role[0].speed;
		role[0].mapx = oldx;
		role[0].mapy = oldy;
		role[0].speed  = 1;
		role[0].speedOp= false;
		
		int moveNumX = abs(mx - oldx);
		int moveNumY = abs(my - oldy);

		if(mx<oldx){
			for(int i=0; i<moveNumX; i++){
				moveMapAndRole(role[0], 3, coll);
			}
		}else if(mx>oldx){
			for(int i=0; i<moveNumX; i++){
				moveMapAndRole(role[0], 2, coll);
			}
		}

		if(my<oldy){
			for(int i=0; i<moveNumY; i++){
				moveMapAndRole(role[0], 1 ,coll);
			}
		}else if(my>oldy){
			for(int i=0; i<moveNumY; i++){
				moveMapAndRole(role[0], 0, coll);
			}
		}
		role[0].speedOp= true;
		role[0].speed  = olds;
		if(cmb!=null){
			cmb.op=true;
			cmb.updateBuffer(Math.abs(x), Math.abs(y));
		}
		rolePet.mapx  = role[0].mapx;
		rolePet.mapy  = role[0].mapy;
	}
	public void script_setNpcLocal(int mx, int my){
		script_setNpcLocal(mx, my, 1);
	}
	/**
	 * Resets map and player to the origin, then walks to the target. With type 0 the target is a
	 * cell, placed at its centre: cell (3,2) with 16x16 cells gives pixel (56,40).
	 */
	public void script_setNpcLocal(int mx, int my, int type){
		y=0; x=0;
		if(cmb!=null)
		{
			cmb.releaseRes();
			cmb.op=false;
		}
		role[roleID].y = ((Plays)role[roleID]).x = role[roleID].mapy = role[roleID].mapx = 0;
		if(type==0){
			mx *= cellWidth; my *= cellHeight;
			mx += cellWidth / 2;
			my += cellHeight / 2;
		}
		

		// A non-positive speed would be restored after the walk, so it is replaced by 4 first. The
		// loops step by the temporary speed of 1.
		if(role[0].speed <= 0)role[0].speed = 4;
		int olds = role[0].speed;
		role[0].speed  = 1;
		role[0].speedOp= false;

		for(int i=0; i<mx; i+=role[0].speed){
			moveMapAndRole(role[0], 2, false);
		}

		for(int i=0; i<my; i+=role[0].speed){
			moveMapAndRole(role[0], 0, false);
		}
		if(cmb!=null){
			cmb.op=true;
			for(int i=0; i<15; i++){
				cmb.updateBuffer(Math.abs(x), Math.abs(y));
			}
		}
		role[0].speedOp= true;
		role[0].speed  = olds;
		rolePet.mapx  = role[0].mapx;
		rolePet.mapy  = role[0].mapy;
	}
	public static void script_loadScript(String sFile){
		testScriptName=sFile;
		if(sFile!=null){
			scriptEnd = -1;
			currentScriptFile = null;
			int index = sFile.indexOf(".");
			if(index>1){
				// Takes the text between the first character and the character before the dot:
				// "/1234.s" gives "123". Files whose value matches the excluded number are not
				// recorded as current.
				String ts = sFile.substring(1, index-1);
				if(toInt(ts)!=9898998)
					currentScriptFile = sFile;
			}
			loadScript("/script"+sFile);
		}
	}

	static String currentScriptFile = scriptFile;
	public static void loadScript(String file){
		String[] tms = loadScriptFile(file);
		// An unreadable file leaves the running script untouched.
		if(tms==null)return;
		releaseWay();

		// A non-zero point clears the queued lines; with point 0 the new lines are appended to
		// what is already there.
		if(scriptPoint != 0){
			scriptPoint = -1;
			vScript.removeAllElements();
		}
		for(int i=0; i<tms.length; i++){
			// When several lines are "010", the last one wins.
			if(tms[i].equals("010"))scriptEnd=i;
			vScript.addElement(tms[i]);
		}
		tms = null;
	}
}
