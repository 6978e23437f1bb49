package lx.game;

import com.zenvalio.tom.pkmsys.GameMain;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Win extends MCanvas implements Runnable {
	Image mainImg;	
	static int gameLevel;
	static int roleType;
	static int money;
	
	static int roleArmPackID=-1;
	
	static Image actEffImg;
	static Image effsufferImg;
	static Image bjImg;
	
	Menu powerArmMenu;
	
	Info armInfo;
	static Info missionInfo;
	static Info skillInfo;
	static Info helpInfo;
	static Info aboutInfo;
	
	static Menu mainMenu;
	static Menu  gameMenu;
	static Menu systemMenu;
	static Menu goodsMenu;
	public static Menu  scriptMenu;
	Menu smsMenu;
	public Animation maintMenuB;
	
	static Vector vSprite=new Vector();
	
	static Vector vScriptVar=new Vector();
	//物品数据，只保存道具
	static Vector vGoods=new Vector();
	//当前状态
	public static byte state=-100;
	static byte oldState;
	static int lockTime;
	static Plays[] role=new Plays[3];
	
	static Arm[] roleArm=new Arm[10];
	
	static Animation wordMap;
	
	static boolean petGet;
	static boolean petSave;
	
	static int petLevel=0;
	static Plays rolePet;
	int petID=3;
	
	static int skillPoint=0;
	static int[] skillSetKey;
	static int[] skillLevel;
	static int[] skillTimeMax;
	
	static int[] treasure;
	
	static Animation 	gameMenuEff;
	
	static String scriptFile="/1.ms";
	/**
	 * Screen offset added to every object's map position when drawing.
	 */
	static int x,y;//<---这是屏幕的偏移,所有物体都在它的基础上+它
	//地图相关
	static byte[][] mapFront;
	
	static int[] imageRect;
	static Vector vLittleMap=new Vector();
	int curLitmapID;
	String[] litMapPass;
	boolean isdrawlitMap;
	Image litMapImg;
	Image litBosImg;
	Image litNpcImg;
	
	static int cellWidth,cellHeight;
	static int mapWidth,mapHeight;
	static int mapLevel;
	static int mapLevelAtkUP;
	static int mapLevelDefUP;
	static int mapLevelExpUP;
	
	static boolean mapIsPass;//地图过关
	
	Vector screenEffect=new Vector();
	boolean screenEffOff;
	int screenEffectID;
	
	/**
	 * Runs when getSpriteNum(1) returns 0. It reveals the door sprites, which addDoor tags with
	 * markId 9991.
	 */
	public static void setDoor(){
		if(getSpriteNum(1)==0){
			mapIsPass=true;
			for(int i=0;i<vSprite.size();i++){
				Animation an=(Animation)vSprite.elementAt(i);
				if(an.tp==0){
					Plays p=(Plays)an;
					if(p.markId==9991){
						p.show=true;
					}
				}
			}
		}
	}
	
	static String doorName="";
	static int doorActID;
	
	/**
	 * An empty doorName means no door is added.
	 */
	public static void addDoor(int x,int y){
		if(doorName.length()>0){
			//显示地图传送门
			script_addNpc2(doorName, x, y, doorActID, doorName, "", 0,9991,0,0);
		}
	}
	
static int script_state;
	
	public void script_loadWordMap(String mapFile,String imgFile){
		wordMap=new Animation(imgFile, mapFile, 1);
		if(wordMap!=null){
			wordMap.x=gameWidth/2;
			wordMap.y=gameHeight/2;
		}
		wordMapID=0;
		setValue("wr",1);
		state=9;
		script_state=1;
	}
	
	int wordMapID;
	
	public void drawWordMap(Graphics g){
		wordMap.setAction(wordMapID);
		wordMap.draw(g, wordMap.x, wordMap.y);
	}
	
	/**
	 * "wr" holds the selected entry plus one, and 0 means the map was left with key 7. Selection
	 * wraps at both ends.
	 */
	public void wordMapKey(int keyCode){
		switch(keyCode){
		case 2:
		case 56:
			wordMapID++;
			if(wordMapID>wordMap.action.length-1){
				wordMapID=0;
			}
			setValue("wr",wordMapID+1);
			break;
			
		case 1:
		case 50:
			wordMapID--;
			if(wordMapID<0){
				wordMapID=wordMap.action.length-1;
			}
			setValue("wr",wordMapID+1);
			break;
			
		case 5:
		case 6:
		case 53:
			wordMap=null;
			role[0].sayTime=0;
			realeasedRes();
			script_state=0;
			break;
			
		case 7:
			setValue("wr",0);
			script_state=0;
			role[0].sayTime=0;
			state=2;
			break;
		}
	}
	
	/**
	 * Returns -1 when no map is loaded or the cell is out of range.
	 */
	public int getMapData(int x,int y,int lay){
		if(mapFront!=null){
			if(x>=0&&x<mapFront[0].length
				&&y>=0&&y<mapFront.length)
			return mapFront[x][y];
		}
		return -1;
	}
	
	/**
	 * A negative tile ID counts as blocked.
	 */
	static boolean mapChack(int tx,int ty){
		return getMapID(tx/cellWidth, ty/cellHeight, 0)<0;
	}
	
	/**
	 * Probes every pixel from 0 to speed in the given direction. The move is refused at the first
	 * blocked tile, sprite body or map edge, so a fast mover cannot skip over a thin obstacle.
	 */
	public static boolean checkNpcMove(int mx,int my,int speed,int dir){
		
		boolean move=true;
		int tx;
		int ty;
		switch(dir){
		case 0://向下移动
			for(int i=0;i<speed+1;i++){
				tx=mx;ty=my+i;
				if(mapChack(tx, ty)
					||my+speed>mapWidth*cellHeight-10){
					move=false;
					break;
				}
				if(!collSpriteRect(mx, my+i+1)){
					move=false;
					break;
				}
			}
			break;
		case 1://向上移动
			for(int i=0;i<speed+1;i++){
				tx=mx;ty=my-i;
				if(mapChack(tx, ty)
					||my-speed<0){
					move=false;
					break;
				}
				if(!collSpriteRect(mx, my-i-1)){
					move=false;
					break;
				}
			}
			break;
		case 2://向右移动
			for(int i=0;i<speed+1;i++){
				tx=mx+i;ty=my;
				if(mapChack(tx, ty)
					||mx+speed+4>mapHeight*cellWidth){
					move=false;
					break;
				}
				if(!collSpriteRect(mx+i+1, my)){
					move=false;
					break;
				}
			}
			break;
		case 3://向左移动
			for(int i=0;i<speed+1;i++){
				tx=mx-i;ty=my;
				if(mapChack(tx, ty)
					||mx-speed<4){
					move=false;
					break;
				}
				if(!collSpriteRect(mx-i-1, my)){
					move=false;
					break;
				}
			}
			// Only the left move tests one extra pixel beyond the full step.
			if(!collSpriteRect(mx-speed-1, my)){
				move=false;
			}
			break;
		}
		return move;
	}
	
	/**
	 * The screen offset x,y is added to both the probe and the sprite, so it cancels out and the
	 * test runs in map coordinates. NPC types 0 and 1, and sprites with bodyCollisionID -1, never
	 * block.
	 */
	public static boolean collSpriteRect(int mx,int my){
		boolean ok=true;
		
		for (int i = 0; i < vSprite.size(); i++) {
			Animation an = (Animation) vSprite.elementAt(i);
			if(an!=null&&an.tp==0){
				Plays p=(Plays)an;
				if(p.npcType!=0&&p.npcType!=1
					&&p.bodyCollisionID!=-1){
					Rection r=p.getBodyRect(p.bodyCollisionID);
					if(r!=null){
						int probeX = x + mx;
						int probeY = y + my;
						int spriteX = x + p.mapx;
						int spriteY = y + p.mapy;
						int collisionX = spriteX + r.x;
						int collisionY = spriteY + r.y;
						if (collision(probeX, probeY, 1, 1,
								collisionX, collisionY, r.w, r.h)){
							return false;
						}
					}
				}
			}
		}
		return ok;
	}
	/**
	 * A sprite with sufferMoveColl set moves with no tile or sprite checks.
	 */
	public static boolean checkNpcMove(Plays npc,int dir){
		if(npc.sufferMoveColl)return true;
		return checkNpcMove(npc.mapx, npc.mapy, npc.getSpeed(), dir);
	}
	public static boolean checkNpcMove(Plays npc,int dir,int speed){
		if(npc.sufferMoveColl)return true;
		return checkNpcMove(npc.mapx, npc.mapy, speed, dir);
	}
	
	/**
	 * The image is a strip of equal frames: type 0 is vertical, type 1 horizontal. Shifting by
	 * index times the frame size puts the chosen frame in the clip. For example, ch=16 and index 3
	 * draw the image at cy-48.
	 */
	public static void drawImageClip(Graphics g, Image img,int cx,int cy,int cw,int ch,int index,int type){
		g.setClip(cx, cy, cw, ch);
		switch(type){
		case 0:g.drawImage(img, cx, cy-index*ch, 0);
			break;
		case 1:g.drawImage(img, cx-index*cw, cy, 0);
			break;
		}
		g.setClip(0,0,gameWidth,gameHeight);
	}
	
	public static void drawImage(Graphics g, Image img,int x,int y,int type){
		drawRegion(g, img,   0, 0, img.getWidth(), img.getHeight(),x,y, type,false);
	}
	
	public static void drawImage(Graphics g,Image i,int x,int y){
		if(i!=null){
			g.drawImage(i, x, y, 0);
		}
	}
	
	/**
	 * Transforms 0-3 keep the region's width and height. Transforms 4-7 rotate by 90 or 270
	 * degrees, so the drawn width and height swap.
	 */
	public static boolean transWH(int flipType){
		if (flipType < 4){
			return true;
		}
		return false;
	}
	
	/**
	 * Trims the clip so it never passes the right or bottom edge of r. For example, tx=100, tw=40,
	 * r.x+r.w=120 gives tw=20. The left and top edges are not trimmed.
	 */
	public static void drawRegion(Graphics g,Image image,
		    int x_src, int y_src,
		    int width, int height,
		    int x_dest, int y_dest,
		    int type,Rection r){
		
		int tx=x_dest;
		int ty=y_dest;
		
		int tw=width;
		int th=height;
		boolean flipType=transWH(type);
		
		if(flipType){
			if(r!=null){
				if(tx+tw>r.x+r.w){
					tw=tw-( tx + tw-(r.x+r.w));
				}
				if(ty+th>r.y+r.h){
					th=th-( ty + th-(r.y+r.h));
				}
			}
			g.setClip(tx, ty, tw, th);
		}else {
			tw=height;
			th=width;
			
			if(r!=null){
				if(tx+tw>r.x+r.w){
					tw=tw-( tx + tw-(r.x+r.w));
				}
				if(ty+th>r.y+r.h){
					th=th-( ty + th-(r.y+r.h));
				}
			}
			g.setClip(tx, ty, tw, th);
		}
		drawRegion(g, image, x_src, y_src, width, height, x_dest, y_dest, type);
		g.setClip(0, 0, gameWidth, gameHeight);
	}
	
	public static void drawRegion(Graphics g,Image image,
		    int x_src, int y_src,
		    int width, int height,
		    int x_dest, int y_dest,
		    int type,boolean clip){
		
		if(clip){
			if (type< 4){
				g.setClip(x_dest, y_dest, width, height);
				g.clipRect(x_dest, y_dest, width, height);
		}else {
				g.setClip(x_dest, y_dest, height, width);
				g.clipRect(x_dest, y_dest, height, width);
			}
		}
	
		drawRegion(g, image, x_src, y_src, width, height, x_dest, y_dest, type);
		if(clip)g.setClip(0, 0, gameWidth, gameHeight);
		
	}
	
	static boolean midpDraw=true;
	
	/**
	 * With midpDraw set, MIDP drawRegion draws with anchor 0 (top-left), and any exception is
	 * swallowed, so a bad source region draws nothing. The DirectGraphics path draws the whole
	 * image, shifted so the region lands at the destination, and relies on the caller's clip to
	 * hide the rest.
	 */
	public static void drawRegion(Graphics g,Image image,
		    int x_src, int y_src,
		    int width, int height,
		    int x_dest, int y_dest,
		    int type){
		if(midpDraw){//此段为Midp的方法
			try{
				g.drawRegion(image, x_src, y_src, width, height
					, type, x_dest, y_dest, 0);
			}catch(Exception ex){
			}
		}else {
			//用Nokia的DirectGraphics实现各种翻转
			DirectGraphics dg =DirectUtils.getDirectGraphics(g);
		
			switch (type) {
			case 1:
				dg.drawImage(image, x_dest-x_src, y_dest-(image.getHeight()-height-y_src),
						0, 16384);
				break;
		    case 2:
		    	dg.drawImage(image, x_dest-(image.getWidth()-width-x_src), y_dest-y_src,
		    			0, 8192);
		    	break;
		    case 3:
		    	dg.drawImage(image, x_dest-(image.getWidth()-width-x_src), y_dest-(image.getHeight()-height-y_src),
		    			0, 180);
		    	break;
		    case 4:
		    	dg.drawImage(image, x_dest-y_src, y_dest-x_src,
		    			0, 8462);
		    	break;
		    case 5:
		    	dg.drawImage(image, x_dest-(image.getHeight()-height-y_src), y_dest-x_src,
		    			0, 270);
		    	break;
		    case 6:
		    	dg.drawImage(image, x_dest-y_src, y_dest-(image.getWidth()-width-x_src),
		    			0, 90);
		    	break;
		    case 7:
		    	dg.drawImage(image, x_dest-(image.getHeight()-height-y_src), y_dest-(image.getWidth()-width-x_src),
		    			0, 8282);
		    	break;
			default:
				dg.drawImage(image, x_dest-x_src, y_dest-y_src, 0, 0);
				break;
			}
		}
	}
	
	/**
	 * Each font strip has its own glyph width.
	 */
	public static void drawImageNum(Graphics g,String str,int x,int y,int type){
		switch(type){
		case 0:
		case 1:
			drawImageNum(g, num1, str,x, y,10,0);
			break;
		case 2:
			drawImageNum(g, num2, str,x, y,5,0); 
			break;
		case 3:
			drawImageNum(g, num3, str,x, y,9,0);
			break;
		case 4:
			drawImageNum(g, num4, str,x, y,11,0);
			break;
		}
	}
	
	static Image num1;
	static Image num2;
	static Image num3;
	static Image num4;
	
	/**
	 * Digits map to glyph index asc-48, and + - * / . map to glyphs 10 to 14. The strip is shifted
	 * left so only that glyph shows in the clip. For example, '7' with fontWidth 10 draws the
	 * image 70 pixels left of the cell.
	 */
	public static void drawImageNum(Graphics g,Image img,String Str,int X,int Y,int fontWidth,int fontOffSet){
		if(img!=null){
			int offX=0;
			// A positive fontOffSet moves the whole string 5 pixels left per character.
			if(fontOffSet>0){
				offX=Str.length()*5;
			}
			for(int i=0;i<Str.length();i++){
			int asc=Str.charAt(i);
			int x=i*fontWidth+X;
			int y=Y;
				int offset=asc-48;
				switch(asc){
				case '+':offset=10;break;
				case '-':offset=11;break;
				case '*':offset=12;break;
				case '/':offset=13;break;
				case '.':offset=14;break;
				}
				
				g.setClip(x-offX, y, fontWidth, img.getHeight());
				drawImage(g, img,x-offset*fontWidth-offX,y);
			}
			g.setClip(0, 0, gameWidth, gameHeight);
		}
	}
	
	/**
	 * The tiles alternate transforms 0-3 by row and column parity, so neighbours mirror each
	 * other. The +1 covers a partial tile at the edge. The clip set here stays in place after
	 * drawing.
	 */
	public static void drawBackImg(Graphics g,Image backRect,int rx,int ry,int rw,int rh,boolean clip){
		if(clip)g.setClip(rx + 4, ry + 2, rw - 8, rh - 6);
		for(int i=0;i<rh/backRect.getHeight()+1;i++){
			for(int j=0;j<rw/backRect.getWidth()+1;j++){
				if(i%2==0)//偶行
				if(j%2==0){
					drawImage(g, backRect, backRect.getWidth()*j+rx, backRect.getHeight()*i+ry,0);
				}else drawImage(g, backRect, backRect.getWidth()*j+rx, backRect.getHeight()*i+ry,2);
				else
				if(j%2==0){
					drawImage(g, backRect, backRect.getWidth()*j+rx, backRect.getHeight()*i+ry,1);
				}else drawImage(g, backRect, backRect.getWidth()*j+rx, backRect.getHeight()*i+ry,3);
			}
		}
	}
	
	/**
	 * The 50x50 ARGB tile is filled once and reused. Alpha 0xBB makes it semi-transparent, and
	 * drawRGB blends it because processAlpha is true.
	 */
	public static void drawImageRect(Graphics g,int x,int y,int w,int h,int type){	
		int iw=50;
		int ih=50;
		
		if(imageRect==null){
			imageRect=new int[iw*ih];
			
			for(int i=0;i<imageRect.length;i++){
				imageRect[i]= 0xBB001829;// 半透明底色
			}
		}
		int om = 1;
		int innerW = w - om;
		int innerH = h - om;

		if(imageRect!=null&&imageRect.length>0){
			g.setClip(x, y, innerW, innerH);
		
			// One extra tile covers the remainder, and the clip cuts the overhang. For example,
			// w=120 gives innerW=119 and 3 tiles spanning 150 pixels.
			int tw=innerW/iw+1;
			int th=innerH/ih+1;
		
			for(int i=0;i<tw;i++){
				for(int j=0;j<th;j++){
					int tx=x+i*iw;
					int ty=y+j*ih;
					if(tx<0)tx=0;
					if(ty<0)ty=0;
					g.drawRGB(imageRect, 0, iw, tx, ty, iw, ih, true);
				}
			}
			g.setClip(0, 0, gameWidth, gameHeight);
		}
		// top line
		g.setColor(0x084D8C);
		// The border lines stop om pixels short of each end, so the corners stay open.
		g.drawLine(x + om, y, x + innerW - om, y);
		// bottom line
		g.drawLine(x + om, y+innerH, x + innerW - om, y + innerH);
		// left line
		g.drawLine(x, y+om, x, y + innerH - om);
		// right line
		g.drawLine(x+innerW, y+om, x + innerW, y + innerH - om);
		// 内框
		g.setColor(0x29AAFF);
		g.drawRect(x + om , y + om , innerW - 2, innerH - 2);
	}
	
	public static void drawRect(Graphics g,int x,int y,int w,int h){	
		drawImageRect(g, x, y, w, h, 0);
	}
	
	boolean isFight;
	
	//是否是战斗地图
	public void script_setfight(String s){
		isFight=false;
		if(s.equals("true")){
			isFight=true;
			for(int i=0;i<vLittleMap.size();i++){
				String[] sd=(String[])vLittleMap.elementAt(i);
				if(sd!=null){
					int curID=toInt(sd[1]);
					if(curLitmapID==curID){
						litMapPass[i].equals("1");
					}
				}
			}
		}
	}
	
	boolean loadGame;
	/**
	 * skillSetKey, skillLevel and skillTimeMax must already be allocated before this runs. Every
	 * field is reset before a save is loaded, so load() starts from a new-game state.
	 */
	public void startGame(int startID){
		Plays.propUN2=
		Plays.propUN3=
		Plays.propUN4=
		Plays.propUN5=
		Plays.propUN1=0;
		
		mapLevel=mapLevelAtkUP=mapLevelDefUP=mapLevelExpUP=0;
		gameLevel=roleType=money=skillPoint=0;
		roleArmPackID=-1;
		petGet=petSave=false;
		petLevel=0;
		Arm.roleOverDefine=0;
		Arm.roleOverAttack=0;
		
		for(int i=0;i<SetKey.key.length;i++){
			SetKey.key[i]=null;
		}
		for(int i=0;i<skillSetKey.length;i++){
			skillSetKey[i]=-1;
		}
		vGoods.removeAllElements();
		for(int i=0;i<roleArm.length;i++)roleArm[i]=null;
		Mission.vMission.removeAllElements();
		for(int i=0;i<skillTimeMax.length;i++){
			skillTimeMax[i]=Skill.data.getValue(i+1, 3);//获得技能CD用
			skillLevel[i]=1;
		}
		loadGame=false;
		
		role[0]=new Plays(0);
		role[1]=new Plays(1);
		role[2]=new Plays(2);
		
		role[0].show=true;
		role[1].show=false;
		role[2].show=false;
		
		spriteAddElement(role[0]);
		rolePet=new Plays(petID);
		if(petGet){
			spriteAddElement(rolePet);
		}
		
		// Each treasure slot starts at Integer.MAX_VALUE.
		treasure=new int[5];
		for(int i=0;i<treasure.length;i++){
			treasure[i]=Integer.MAX_VALUE;
		}
		
		for(int i=0;i<vScriptVar.size();i++){
			Var sv=(Var)vScriptVar.elementAt(i);
			sv.value=sv.oldValue;//转换成原始值
			sv.state=0;
		}
	
		// A failed load falls back to the new-game script /b.ms.
		if(startID>=0){
			loadGame=load();
			if(loadGame){
				if(maintMenuB!=null){
					maintMenuB=null;
				}
				mainMenu=null;
				mainImg=null;
				script_loadScript(scriptFile);
			}else {
				//重新开始游戏
				script_loadScript("/b.ms");
			}
		}else {
			if(maintMenuB!=null){
				maintMenuB=null;
			}
			mainMenu=null;
			script_loadScript("/b.ms");
		}
		isdrawlitMap=false;
	}
	

	public static void spriteAddElement(Object obj){
		vSprite.addElement(obj);
	}
	
	int startGameID;
	int startGameTm;
	
	public void menuMessage(Menu m, int menuIndex) {
		if(m.equals(mainMenu)){
			switch(menuIndex){
			case 0:
				gameLoad(0);
				break;
			case 1:
				gameStart();
				break;
			case 2:
				gameHelp();
				break;
			case 3:
				gameAbout();
				break;
			case 4:
				gameSetup();
				break;
			case 5:
				gameExit();
				break;
			}
		}else if(m.equals(scriptMenu)){
			// The chosen index is stored before the menu is cleared, and oldState is read first,
			// because scriptMenu is nulled right after.
			setValue("menuid", menuIndex);//设置上一次的菜单ID
			state=scriptMenu.oldState;
			scriptMenu = null;//清空了菜单
			script_state=0;
		}else if(m.equals(smsMenu)){
			createSmsBuy(menuIndex);
		}
	}

	public void gameStart(){
		startGameTm=0;
		// startGameID -1 means a new game; gameLoad uses 1.
		state = 11;
		startGameID=-1;
		lockTime=5;
	}
	//读取存档
	public void gameLoad(int loadID){
		startGameTm=0;
		state = 11;
		startGameID=1;
		lockTime=5;
		this.loadID=loadID;
	}
	int loadID;
	//帮助
	public void gameHelp(){
		String help;
		if(SMSSender.testDevice("E680")||
			SMSSender.testDevice("E6")||
			SMSSender.testDevice("N97")){
			help=loadTxtFile("/help1.ms");
		}else {
			help=loadTxtFile("/help.ms");
		}	
		helpInfo = new Info("帮助", help, 0, 0, gameWidth, gameHeight, 0);
		helpInfo.oldState = state;
		state = 17;
	}
	//关于
	public void gameAbout(){
		String about = loadTxtFile("/about.ms");
		// Any '+' in the about file becomes '|' before Info receives the text.
		about=about.replace('+','|');
		aboutInfo = new Info("关于",about, 0, 0, gameWidth, gameHeight, 0);
		aboutInfo.oldState = state;
		state = 6;	
	}
	//设置
	public void gameSetup(){
		oldState=state;
		state = 7;
	}
	//离开游戏
	public void gameExit(){
		mainMenu=null;
		exitGame();
	}
	//为强化服务的
	public void createPowerArm(Arm goods){
		if(goods.isPower()){
			// Strengthening costs twice the item's price.
			int useMoney=goods.price*2;
			String[] ts={"强化","取消"};
			powerArmMenu=new Menu(-1, -1, "需要"+useMoney+"金钱", ts, 0);
			powerArmMenu.setShowBack(10,0);
			powerArmMenu.oldState=state;
			state=34;
		}else {
			showMessage("不能强化的物品");
		}
	}
	
	public void createArmInfo(Arm goods){
		armInfo=new Info(goods.name, goods.getUseString(1), -1, -1, gameWidth, gameHeight, 0);
		armInfo.oldState=state;
		state=33;
	}
	//退出游戏
	public void exitMain(int exitID){
		GameMain.ins.upSSSS(0);
		if(gameMenuEff!=null){
			gameMenuEff=null;
		}
		aniKey=false;
		systemMenu=null;
		missionInfo=null;
		skillInfo = null;
		goodsMenu = null;
		gameMenu = null;
		actEffImg=null;
		effsufferImg = null;
		bjImg = null;
		litMapImg=null;
		litBosImg=null;
		litNpcImg=null;
		//关闭图片占用内存
		removeGameRes();
		gotoMainMenu();
		
	}

	public void exitGame() {
		XMidlet.instance.exit();
	}
	
	/**
	 * Queued effects are cleared only when the effect ID changes. Repeating the same ID keeps
	 * them.
	 */
	public void setScreenEffect(boolean b ,int eID){
		screenEffOff=b;
		if(screenEffectID!=eID){
			screenEffect.removeAllElements();
		}
		screenEffectID=eID;
	}
	
	public static boolean aniKey;
	
}
