/*
 * Loads a sprite sheet and its packed animation data through Win, then draws and steps through
 * that animation. The data holds image regions (rect), frames made of parts, and actions that list
 * frame indices; a frame can also carry a blue box, a red box and menu items. Drawing walks a
 * frame's parts, remaps offsets and flip codes when the sprite is flipped, skips parts lying off
 * screen and draws the rest. update or runUpdate step currentID along the current action, and
 * reset wraps it back to startPoint. The script fields are set by startScript; setAction() parses
 * actionData in a fixed order through the shared readIndex cursor.
 */
package lx.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animation {

	/**
	 * getActRect and getBodyRect compare dir_lr with DIR_R: DIR_R returns the stored box, any
	 * other value mirrors it horizontally.
	 */
	static final byte DIR_L = 1;
	static final byte DIR_R = 0;

	public int x, y;
	Image img;

	/**
	 * drawID is the current action, currentID the step within it and frameID the frame that
	 * draw(g, x, y) shows. actionStopTime counts ticks that update spends before it advances.
	 * aniCurrentID is a separate cursor used only by drawAnimation. A nonzero frameFlipID
	 * overrides the flip passed to draw.
	 */
	int frameID, drawID, currentID, currentMAX, actionStopTime,
			aniCurrentID, frameFlipID;
	byte drawSpeed;

	/**
	 * -1 means no pinned frame; any other value makes setAction, update and runUpdate force
	 * currentID to it.
	 */
	int actionStopFrameID = -1;
	int mapx, mapy;
	int oldx, oldy;

	byte dir_lr;
	byte speedUP;
	/**
	 * Tick counter shared by update and runUpdate; a step happens when it reaches a multiple of
	 * the speed divisor.
	 */
	byte tmpSpeed = 2;

	byte tp;
	public Frame frame[];
	Action action[];
	Rection rect[];
	
	/**
	 * Buffer read by readShort and readUTF, with readIndex as the cursor; initAni sets readIndex
	 * back to 0.
	 */
	byte actionData[];
	int readIndex = 0;

	
	/**
	 * While true, update() does nothing.
	 */
	boolean updata;

	static final byte SPRITE_ACT0 = 0;
	static final byte SPRITE_ACT1 = 1;
	static final byte SPRITE_ACT2 = 2;
	static final byte SPRITE_ACT3 = 3;
	static final byte SPRITE_ACT4 = 4;
	static final byte SPRITE_ACT5 = 5;
	static final byte SPRITE_ACT6 = 6;
	static final byte SPRITE_ACT7 = 7;
	static final byte SPRITE_ACT8 = 8;
	static final byte SPRITE_ACT9 = 9;
	static final byte SPRITE_ACT10 = 10;
	static final byte SPRITE_ACT11 = 11;
	static final byte SPRITE_ACT12 = 12;
	static final byte SPRITE_ACT13 = 13;
	static final byte SPRITE_ACT14 = 14;
	static final byte SPRITE_ACT15 = 15;
	
	static final byte SCRIPT_WAIT = 0;
	static final byte SCRIPT_RUN = 1;
	

	static final byte LAY_0 = 0;
	static final byte LAY_1 = -1;
	static final byte LAY_2 = 1;
	
	
	String scriptList[];
	
	/**
	 * startScript sets scriptState to SCRIPT_RUN and clears scriptPoint and ifProcessNum;
	 * scriptPointToNext only increments scriptPoint.
	 */
	int scriptState;
	int scriptPoint;
	int scriptWait;
	int ifProcessNum;
	int endProcessNum;
	int scriptWhileNum;
	int oldScriptPoint;
	int npcType2;
	int tmpSA,tmpSB,tmpSC;
	public int objx, objy;
	int objx2, objy2;
	int startPoint,stopPoint;
	int npcType,npcID;
	byte spriteState;
	byte layer;

	MenuItem[] menu;

	ActData ad;

	public Animation() {
	}

	public Animation(String imgFile, String actFile, int type) {
		initAni(imgFile, actFile, type);
	}

	/**
	 * Both paths get "/sprite" prepended and are loaded through Win with the given type. When no
	 * data comes back, the arrays keep their earlier values. The draw speed is always reset to 1.
	 */
	public void initAni(String imgFile, String actFile, int type) {
		readIndex = 0;
		imgFile = "/sprite" + imgFile;
		actFile = "/sprite" + actFile;
		img = Win.loadStaticImage(imgFile,type);
		ad=Win.loadStaticData(actFile,type);
		if(ad!=null){
			setAction(ad);
		}
		setDrawSpeed(1);
		Win.gc();
	}

	public void setDrawSpeed(int speed) {
		drawSpeed = (byte) speed;
	}

	/**
	 * The flip is stored after the action switch and stays in force for every later draw until it
	 * is set again.
	 */
	public void setAction(int id, int flip) {
		setAction(id);
		frameFlipID = flip;
	}

	/**
	 * An out-of-range id falls back to action 0; for example, with 3 actions, id 5 selects action
	 * 0. currentID carries over from the previous action and drops to 0 only if it is past the new
	 * action's end, so the chosen action needs at least one frame.
	 */
	public void setAction(int id) {
		if (this.action != null) {

			drawID = (id < 0 || id >= action.length) ? 0 : id;// 设定当前动作
			if (actionStopFrameID != -1) {
				currentID = actionStopFrameID;
			}

			if (currentID >= action[drawID].frameID.length) {
				currentID = 0;
			}
			frameID = action[drawID].frameID[currentID];
			currentMAX = action[drawID].frameID.length;

		}
	}

	/**
	 * Takes the arrays from ad by reference, so later changes to them are seen through ad as well.
	 * The current playback position is left unchanged.
	 */
	public void setAction(ActData ad) {
		actionData = ad.actionData;
		rect = ad.rect;
		frame = ad.frame;
		action = ad.action;
		menu=ad.menu;
	}
	
	/**
	 * The read order must match the data exactly. It is: the rect count, then x, y, w, h for each;
	 * the frame count, then for each frame a part count, the blue box, the red box and four shorts
	 * per part; the action count, then a length and frame indices for each; and finally a menu
	 * item list for every frame. Past the end of the buffer readShort returns 0, so truncated data
	 * gives zero counts rather than an exception.
	 */
	public void setAction() {
		
		int partCount;

		int rectLength = readShort();
		rect = new Rection[rectLength];

		for (int i = 0; i < rectLength; i++) {
			rect[i] = new Rection();
			rect[i].x = readShort();
			rect[i].y = readShort();
			rect[i].w = readShort();
			rect[i].h = readShort();
		}

		int frameLength = readShort();
		frame = new Frame[frameLength];
		for (int fl = 0; fl < frameLength; fl++) {
			partCount = readShort();
			frame[fl] = new Frame();
			frame[fl].blue.x = readShort();
			frame[fl].blue.y = readShort();
			frame[fl].blue.w = readShort();
			frame[fl].blue.h = readShort();

			frame[fl].red.x = readShort();
			frame[fl].red.y = readShort();
			frame[fl].red.w = readShort();
			frame[fl].red.h = readShort();

			frame[fl].frameID = new int[partCount][];
			for (int u = 0; u < partCount; u++) {
				frame[fl].frameID[u] = new int[4];
				frame[fl].frameID[u][0] = readShort();
				frame[fl].frameID[u][1] = readShort();
				frame[fl].frameID[u][2] = readShort();
				frame[fl].frameID[u][3] = readShort();
			}
		}

		int actionLength = readShort();
		action = new Action[actionLength];

		for (int ac = 0; ac < actionLength; ac++) {
			action[ac] = new Action();
			action[ac].frameID = new int[readShort()];
			for (int du = 0; du < action[ac].frameID.length; du++) {
				action[ac].frameID[du] = readShort();
			}

		}
		
		for (int ac = 0; ac < frame.length; ac++) {
			
			int itemCount=readShort();
			// menuList stays null for frames with no items, which is why drawData checks it.
			if(itemCount>0){
				frame[ac].menuList=new Vector<MenuItem>();
			}
			
			for(int i=0;i<itemCount;i++){
				MenuItem mu=new MenuItem();
				mu.menuName=readUTF();
				mu.scriptValueName=readUTF();
				mu.type=readShort();
				mu.rect=new Rection();
				mu.rect.x=readShort();
				mu.rect.y=readShort();
				mu.rect.w=readShort();
				mu.rect.h=readShort();
				mu.link[0]=readShort();
				mu.link[1]=readShort();
				mu.link[2]=readShort();
				mu.link[3]=readShort();
				// Four zero links are stored as four -1 values.
				if(mu.link[0]==0 && mu.link[1]==0 && mu.link[2]==0 && mu.link[3]==0){
					mu.link[0]=-1;
					mu.link[1]=-1;
					mu.link[2]=-1;
					mu.link[3]=-1;
				}
				frame[ac].menuList.addElement(mu);
			}
			

		}
		
		
		
	}

	/**
	 * Returns 0 when there are no actions or aID is too large.
	 */
	public int getActionSize(int aID) {
		return action != null && aID < action.length ? action[aID].frameID.length
				: 0;
	}

	public int getActionFrameID(int aID, int lID) {
		return action != null && aID < action.length
				&& lID < action[aID].frameID.length ? action[aID].frameID[lID]
				: 0;
	}

	/**
	 * Draws one frame and advances aniCurrentID by one, wrapping at the action's end. The cursor
	 * is shared by all aniIDs, so after a switch to a shorter action an out-of-range step yields
	 * frame 0 through getActionFrameID.
	 */
	public void drawAnimation(Graphics g, int x, int y, int aniID, int flipID) {
		if (action != null && aniID < action.length&& aniID >= 0) {
			int fID = getActionFrameID(aniID, aniCurrentID);
			draw(g, x, y, fID, img, flipID);
				aniCurrentID=aniCurrentID +1;
				if (aniCurrentID >= action[aniID].frameID.length){
					aniCurrentID = 0;
				}
		}
	}

	public int draw(Graphics g, int x, int y, int frameID, Image img) {
		return draw(g, x, y, frameID, img, 0);
	}

	/**
	 * Returns the drawn frame index, or 0 when frameID or img is unusable. Each part's flip code
	 * is combined with frameFlip, and a nonzero frameFlipID replaces frameFlip.
	 */
	public int draw(Graphics g, int x, int y, int frameID, Image img,int frameFlip) {
		if (frameID >= 0 && frameID < frame.length && img != null) {
			this.x = x;
			this.y = y;
			int frameMax = frame[frameID].frameID.length;

			for (int j = 0; j < frameMax; j++) {

				int ID = frame[frameID].frameID[j][0];// 获得位图
				int tx = frame[frameID].frameID[j][1];
				int ty = frame[frameID].frameID[j][2];
				int FL = frame[frameID].frameID[j][3];
				int tw, th;
				
				// The width and height are taken swapped unless Win.transWH(FL) holds; they feed
				// only the on-screen test.
				tw = rect[ID].h;
				th = rect[ID].w;
				if(Win.transWH(FL)){
					tw = rect[ID].w;
					th = rect[ID].h;
				}
				int margin = 0;

				if(frameFlipID!=0){
					frameFlip=frameFlipID;
				}//获得翻转ID
				
				if (frameFlip>0){
					Point p = getPointFlip(tx, ty, rect[ID], FL, frameFlip);
					tx = p.x;
					ty = p.y;
					// Flip 2 gets no extra shift; other positive flips are offset by getFlipOff of
					// the frame's bounding box.
					if (frameFlip>0 && frameFlip != 2) {
						Rection frameBox=this.getMaxRection(x,y,frameID);
						Point flipOff=getFlipOff(frameBox,frameFlip);
						tx += flipOff.x;
						ty += flipOff.y;
					}

					FL = getFlipNum(FL, frameFlip);
				}

				// margin is 0, so a part is drawn only when its own box meets the area from (0, 0)
				// to Win.gameWidth, Win.gameHeight.
				if (Win.collision(x + tx - margin, y + ty - margin, tw
						+ margin * 2, th + margin * 2, 0, 0, Win.gameWidth, Win.gameHeight)) {
				Win.drawRegion(g, img, rect[ID].x, rect[ID].y, rect[ID].w,rect[ID].h, x + tx, y + ty, FL, true);

			}
			}
		} else {
			frameID = 0;
		}
		return frameID;
	}
	
	/**
	 * Only rect.h is used. For example, flip 4 with h = 20 gives (10, -10), and flip 1 gives (0,
	 * -20); 0, 2 and any unlisted value give (0, 0).
	 */
	public Point getFlipOff(Rection rect,int flipID){
		Point p=new Point();
		switch(flipID){
		case 1:
		case 3:
			p.y=-rect.h;
		break;
		case 4:
		case 6:
			p.x=(rect.h/2);
			p.y=-(rect.h/2);
		break;
		case 5:
		case 7:
			p.x=-(rect.h/2);
			p.y=-(rect.h/2);
		break;
		}
		
		return p;
	}
	
	/**
	 * Both mins start at 0, so the box always reaches the frame origin on its low side. The width
	 * is maxw - minx and the height is maxh - miny, shifted by x, y.
	 */
	public Rection getMaxRection(int x,int y,int frameID){
		
		int frameMax = frame[frameID].frameID.length;
		int minx=0,miny=0,maxw=-9999,maxh=-9999;
		
		for(int j=0;j<frameMax;j++){
			int ID = frame[frameID].frameID[j][0];// 获得位图
			int ox = frame[frameID].frameID[j][1];
			int oy = frame[frameID].frameID[j][2];
			
			minx=Win.getMin(ox, minx);
			miny=Win.getMin(oy, miny);
			maxw=Win.getMax(rect[ID].w+ox, maxw);
			maxh=Win.getMax(rect[ID].h+oy, maxh);
		}
		return new Rection(x+minx,y+miny,maxw-minx,maxh-miny);
	}
	
	/**
	 * (~v + 1) equals -v. Example: flip 1 with Win.transWH(FL) true, ty = 5 and rect.h = 10 gives
	 * ty = -5 - 10 = -15. Flip 4 only swaps x and y, and unlisted flips return the offset
	 * unchanged.
	 */
	public Point getPointFlip(int tx,int ty,Rection rect,int FL,int frameFlip){
		int tty, ttx;
		switch (frameFlip) {
		case 1:
			if(Win.transWH(FL)){
				ty = (~ty + 1) -  rect.h;
			} else {
				ty = (~ty + 1) -  rect.w;
			}
			break;
		case 2:
			if(Win.transWH(FL)){
				tx = (~tx + 1) -  rect.w;
			} else {
				tx = (~tx + 1) -  rect.h;
			}
			break;
		case 3:
			if(Win.transWH(FL)){
				tx = (~tx + 1) -  rect.w;
				ty = (~ty + 1) -  rect.h;
			}else{
				tx = (~tx + 1) -  rect.h;
				ty = (~ty + 1) -  rect.w;
			}
			break;
		case 4:
			tty = ty;
			ttx = tx;
			tx = tty;
			ty = ttx;
			break;
		case 5:
			tty = (~ty + 1);
			ttx = tx;
			if (Win.transWH(FL)) {
				tx = tty - rect.h;
			} else {
				tx = tty - rect.w;
			}
			ty = ttx;
			break;
		case 6:
			tty = ty;
			ttx = tx;
			if (Win.transWH(FL)) {
				ty = (~ttx + 1) - rect.w;
			} else {
				ty = (~ttx + 1) - rect.h;
			}
			tx = tty;
			break;
		case 7:
			if (Win.transWH(FL)) {
				tty = (~ty + 1) - rect.h;
				ttx = (~tx + 1) - rect.w;
			} else {
				tty = (~ty + 1) - rect.w;
				ttx = (~tx + 1) - rect.h;
			}
			tx = tty;
			ty = ttx;
			break;
		}
		return new Point(tx,ty);
	}

	/**
	 * Draws the menu items of the current frameID, passing npc on to each item.
	 */
	public void drawData(Graphics g, int x, int y, Plays npc) {
		if(frame!=null && frameID >= 0){
		if (frameID < frame.length && frame[frameID].menuList!=null) {
			for(int i=0;i<frame[frameID].menuList.size();i++){
				MenuItem mu=(MenuItem)frame[frameID].menuList.elementAt(i);
				mu.draw(g, x, y, npc);
			}
		}
		}
	}

	public int draw(Graphics g, int x, int y) {
		return draw(g, x, y, frameID, img,0);
	}

	public Rection getModule(int moduleID){
		return moduleID >= 0 && moduleID < rect.length ? rect[moduleID] : null;
		
	}
	public void drawModule(Graphics g, int x, int y, int moduleID, int FL) {
		drawModule(g, x, y, moduleID, FL,null);
	}
	
	public void drawModule(Graphics g, int x, int y, int moduleID, int FL, Rection r) {
		if (moduleID >= 0 && moduleID < rect.length && img != null) {
			Win.drawRegion(g, img, rect[moduleID].x, rect[moduleID].y, rect[moduleID].w,
					rect[moduleID].h, x, y, FL, r);
		}
	}
	
	/**
	 * Always returns null.
	 */
	public Rection getRectTrans(Rection rect){
		return null;
	}

	// flip:翻转前的数据 rot:要翻转的数据
	public int getFlipNum(int flip, int rot) {
		// When flip is 0 the result is rot; otherwise it is FLIPNUM[rot][flip], so both must lie
		// in 0..7.
		return flip != 0 ? FLIPNUM[rot][flip] : rot;
	}

	public static final byte FLIPNUM[][] = {
			{ 0, 0, 0, 0, 0, 0, 0, 0 }, // 0
			{ 1, 0, 3, 2, 6, 7, 4, 5 }, // 1
			{ 2, 3, 0, 1, 5, 4, 7, 6 }, // 2
			{ 3, 2, 1, 0, 7, 6, 5, 4 }, // 3
			{ 4, 5, 6, 7, 0, 1, 2, 3 }, // 4
			{ 5, 4, 7, 6, 2, 3, 0, 1 }, // 5
			{ 6, 7, 4, 5, 1, 0, 3, 2 }, // 6
			{ 7, 6, 5, 4, 3, 2, 1, 0 } };// 7

	public void runUpdate() {

		// Runs only when Win.npcUpdata is false and Win.npcUpdataNum is at most 0. frameID is read
		// before currentID advances, so the frame shown lags one step. With drawSpeed 3, tmpSpeed
		// goes from 2 to 3, steps and resets to 0, then steps on every third call; drawSpeed must
		// not be 0.
		if (!Win.npcUpdata && Win.npcUpdataNum <= 0) {
			currentMAX = action[drawID].frameID.length;
			if (currentID < currentMAX) {
				frameID = action[drawID].frameID[currentID];
			}

			tmpSpeed += 1;
			if (tmpSpeed % (drawSpeed) == 0) {
				currentID += 1;
				tmpSpeed = 0;

			}

			reset();

			if (actionStopFrameID != -1) {
				currentID = actionStopFrameID;
			}
		}
	}

	/**
	 * The divisor is drawSpeed + speedUP. While actionStopTime is positive, each hit uses up one
	 * stop tick instead of a step, and tmpSpeed is not reset. frameID is not refreshed here.
	 */
	public void update() {

		if (!updata) {
			tmpSpeed += 1;
			if (tmpSpeed % (drawSpeed + speedUP) == 0) {
				if (actionStopTime > 0) {
					actionStopTime -= 1;
				} else {
					currentID += 1;
					tmpSpeed = 0;
				}
			}

			reset();
			if (actionStopFrameID != -1) {
				currentID = actionStopFrameID;
			}
		}

	}

	/**
	 * Past the action's end, currentID jumps to startPoint, clamped to the last index. For
	 * example, with length 4 and startPoint 6, both become 3.
	 */
	public void reset() {

		if (currentID >= action[drawID].frameID.length) {
			if(startPoint>=action[drawID].frameID.length){
				startPoint=action[drawID].frameID.length-1;
			}
			currentID = startPoint;
		}
	}

	public void draw(Graphics g) {
		draw(g, mapx, mapy);
	}
	
	/**
	 * Reads a signed big-endian 16-bit value: bytes 0xFF, 0xFE give 0xFFFE, which is -2. When
	 * Win.isArrayOut reports the cursor out, it returns 0 without moving readIndex.
	 */
	public short readShort(){
		short ti;
			if(Win.isArrayOut(readIndex, actionData)){
				ti = 0;
			}else{
				int temp1=actionData[readIndex];
				int temp2=actionData[readIndex+1];
				temp1&=0xff;
				temp2&=0xff;
				temp1=(temp1<<8)|temp2;
				readIndex+=2;
				ti = (short) temp1;
			}
		return ti;
	}	

	/**
	 * A 2-byte unsigned big-endian length is followed by that many UTF-8 bytes. The result is ""
	 * when the cursor is out and null if decoding throws; the cursor still moves past the string.
	 */
	public String readUTF(){
		int temp1,temp2;
		String ts;
		if(Win.isArrayOut(readIndex, actionData)){
			ts="";
		}else{
			temp1=actionData[readIndex];
			temp2=actionData[readIndex+1];
			temp1&=0xff;
			temp2&=0xff;
			temp1=(temp1<<8)|temp2;
			readIndex+=2;
			int offx=readIndex;
			readIndex+=temp1;
			
			ts=null;
			try{
				ts=new String(actionData, offx, temp1, "UTF-8");
			}catch(Exception e){
				
			}
		}
		return ts;
	}

	/**
	 * Returns part rID's offset and module size, without any flip. rID must be a valid part index
	 * of the frame.
	 */
	public Rection getLoact(int frameID, int rID) {

		if (frame != null && frameID >= 0 && frameID < frame.length) {
			short x=(short) frame[frameID].frameID[rID][1];
			short y=(short) frame[frameID].frameID[rID][2];

			short trID=(short) frame[frameID].frameID[rID][0];

			short w=rect[trID].w;
			short h=rect[trID].h;
			return new Rection(x, y, w, h);
		}

		return null;
	}

	public Rection getLoact(int rID) {
		return getLoact(frameID, rID);
	}

	public Rection getActRect(int fID) {
		if (frame != null && fID >= 0 && fID < frame.length) {
		
		// A box whose four fields sum to 0 counts as absent and gives null. For mirroring, x
		// becomes -x - w; for example, x = 4 and w = 10 gives -14.
		int sum = frame[fID].red.x + frame[fID].red.y + frame[fID].red.w
				+ frame[fID].red.h;

		if (sum != 0) {

			if (dir_lr == DIR_R) {
				return frame[fID].red;
			} else {
				

				int tx = frame[fID].red.x;
				int ty = frame[fID].red.y;
				int tw = frame[fID].red.w;
				int th = frame[fID].red.h;
				tx = (~tx + 1) -  tw;
				return new Rection(tx, ty, tw, th);
			}
		}
	}

	return null;

	}

	public Rection getBodyRect(int fID) {
		
		if (frame != null && fID >= 0 && fID < frame.length) {
		// Same rule as getActRect, applied to the blue box.
		int sum = frame[fID].blue.x + frame[fID].blue.y + frame[fID].blue.w
				+ frame[fID].blue.h;

		if (sum != 0) {
			if (dir_lr == DIR_R) {
				return frame[fID].blue;
			} else {

				int tx = frame[fID].blue.x;
				int ty = frame[fID].blue.y;
				int tw = frame[fID].blue.w;
				int th = frame[fID].blue.h;
				tx = (~tx + 1) -  tw;
				return new Rection(tx, ty, tw, th);
			}

		}
	}

	return null;

}

	public Rection getActRect() {
		return getActRect(frameID);
	}

	public Rection getBodyRect() {
		return getBodyRect(frameID);
	}

	/**
	 * The mins and maxes start at 0, so the frame origin is always included. The third and fourth
	 * values returned are the far edges maxx and maxy, not a width and height.
	 */
	public Rection getFrameRect(int fID) {
		if (fID >= 0 && fID < frame.length) {
			int frameMax = frame[fID].frameID.length;
			int minx=0, miny=0, maxx=0, maxy=0;
			for (int i = 0; i < frameMax; i++) {
				int ID = frame[fID].frameID[i][0];// 获得位图
				int tx = frame[fID].frameID[i][1];
				int ty = frame[fID].frameID[i][2];
				int flip = frame[fID].frameID[i][3];

				if (tx < minx) {
					minx = tx;
				}
				if (ty < miny) {
					miny = ty;
				}

				if (rect[ID].w + tx > maxx) {
					maxx = tx + rect[ID].w;
				}
				if (rect[ID].h + ty > maxy) {
					maxy = ty + rect[ID].h;
				}
			}
			return new Rection(minx, miny, maxx, maxy);
		}

		return null;
	}

	public void scriptPointToNext() {
		scriptPoint++;
	}

	public void startScript(int state) {
		startScript(state,false);
	}
	
	/**
	 * The state is stored only when scriptList is non-null; otherwise nothing changes.
	 */
	public void startScript(int state,boolean isRun) {
		if (scriptList != null) {
			spriteState=(byte)state;
			startScript(isRun);
		}
	}

	public void startScript() {
		startScript(false);
	}
	
	/**
	 * With isRun true the script restarts from point 0 even when it is already running; with false
	 * it starts only if it is not running.
	 */
	public void startScript(boolean isRun) {
		if(isRun){
			scriptState=SCRIPT_RUN;
			scriptPoint=0;
			ifProcessNum=0;
		}else if (scriptState != SCRIPT_RUN) {
			scriptState=SCRIPT_RUN;
			scriptPoint=0;
			ifProcessNum=0;
		}
	}

}
