/*
 * Builds a bottom-of-screen dialog box from one marked-up string and reveals it two lines at a
 * time. initSay wraps the text into lines through Win helpers, drops the empty ones, and gives
 * each kept line a SayTxt with its own slice of per-character colors. Each draw call slides the
 * speaker portrait in, paints the box and a name tab, then lets the current line type out before
 * the next one starts. keyPressed drives progress through showIndex and each SayTxt's drawOver
 * flag. It first completes an unfinished line, and moves on only once both shown lines are
 * complete.
 */
package lx.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏中的对话框
 */
public class Say{
	/**对话人**/
	String sayName;
	/**对话内容**/
	String[] sayTxts;
	/**对话内容**/
	SayTxt[] sayTxtList;
	/**背景颜色**/
	int backColor = 0xfbeece,
	/**字体颜色**/
	fontColor = 0xaaa987,
	    /**人名颜色**/
	nameColor = 0x4aefff;
	/**框坐标和尺寸**/
	int x,y,w,h;
	/**显示行数**/
	int showMax = 2,showLine;
	/**偏移量**/
	int space = 8,
	    /**字间距**/
	    spaceX = 8;
	/**当前显示的行**/
	int showIndex ;
	/**逐字时间**/
	int drawTime;
	/**逐字间隔**/
	int charTime;
	/**是否显示END标记**/
	boolean pointShow = true;
	/**状态模式**/
	int sayMode;
	/**半身像ID**/
	int handID;
	/**半身像位置**/
	int sayimgX = Win.gameWidth;
	/**半身像步长**/
	int sayImgSpeed = -1;
	/**字符颜色**/
	int[] keyColor;
	/**对话框标记**/
	static Image point;

	public Say() {
	}
	public Say(String sayTxt) {
		initSay(null, sayTxt, 0, 0);
	}
	public Say(String name,String txt,int mode,int hID) {
		initSay(name, txt, mode, hID);
	}
	/**
	 * 初始化对话框
	 */
	public void initSay(String name,String txt,int mode,int hID){
		sayName = name;
		// The usable width leaves one character width plus space on each side, then loses 2 pixels
		// for each character that fits; with gameWidth 240, fontW 12 and space 8 this gives 212,
		// then 17 characters, then 178 pixels.
		int lineWidth = Win.gameWidth - Win.fontW - space * 2;
		int fontNum = lineWidth / Win.fontW;
		lineWidth -= fontNum * 2;
		keyColor = Win.getStringColor(txt);
		sayTxts = Win.getStringColorTxt(txt,lineWidth);
		int num = 0;
		int i;
		for (i = 0; i < sayTxts.length; i++) {
			sayTxts[i] = Win.sayReset(sayTxts[i], '|');
			if(sayTxts[i].length() > 0)
				num++;
		}
		sayTxtList = new SayTxt[num];
		int colorIndex = 0;
		int line = 0;
		// Empty lines are skipped. colorIndex walks keyColor one entry per kept character, so
		// keyColor must hold at least as many entries as those characters.
		for (i = 0; i < sayTxtList.length; i++, line++) {
			// This loop ends because num counted exactly the non-empty lines, so a non-empty line
			// is still left for each i.
			while (sayTxts[line].length() == 0)
				line++;
			int[] color = new int[sayTxts[line].length()];
			for (int j = 0; j < color.length; j++) {
				color[j] = keyColor[colorIndex];
				colorIndex++;
			}
			sayTxtList[i] = new SayTxt(sayTxts[line],color);
		}
		sayMode = mode;
		handID = hID;
		w = Win.gameWidth;
		// The box height fits showMax rows plus padding above and below, and y pins the box to the
		// bottom of the screen.
		h = showMax * Win.fontC + space * 2;
		x = 0;
		y = Win.gameHeight - h ;
	}
	/**
	 * 画半身像并返回资源ID
	 */
	public int drawHane(Graphics g){
		int rID = Plays.data.getIndex(sayName);
		if(rID == -1){
			rID = -1;
		}else{
			Plays p = Win.getSprite(rID);
			if(p != null && p.handImg != null){
				// A sayImgSpeed of -1 marks the first frame: the step becomes half the portrait
				// width and then halves each frame, so a 100-pixel image moves 50, 25, 12, 6, 3
				// and 1 pixels, then stops after 97.
				if(sayImgSpeed == -1)
					sayImgSpeed = p.handImg.getWidth() / 2;
				int imgX = sayimgX;
				int imgY = y - p.handImg.getHeight();
				g.drawImage(p.handImg, imgX, imgY, 0);
				sayimgX -= sayImgSpeed;
				if(sayImgSpeed > 0){
					sayImgSpeed /= 2;
				}
			}
		}
		return rID;
	}
	/**
	 * 绘制至屏幕
	 */
	public void draw(Graphics g) {
		int rID = drawHane(g);
		Win.drawImageRect(g, x,y,w,h,0);
		if(sayName != null){
			int nameX = x,nameY = y - Win.fontH * 2;
			int nameW = Win.stringWidth(sayName) + Win.fontW * 2,nameH = Win.fontH * 2;
			// The name tab moves to the right edge only when handID is above 6 and a portrait
			// entry was found.
			if(handID > 6 && rID != -1){
				nameX = w - nameW;
				Win.drawImageRect(g, nameX,nameY,nameW,nameH,0);
				Win.drawStringRect(g, sayName, w - nameW + x + Win.fontW, y - Win.fontH - Win.fontH/2, 168640, 0xb3e2ff);
			}else{
				Win.drawImageRect(g, nameX,nameY,nameW,nameH,0);
				Win.drawStringRect(g, sayName, x + Win.fontW, y - Win.fontH - Win.fontH/2, 168640, 0xb3e2ff);
			}
		}
		if(showIndex  < sayTxtList.length - 1){
			sayTxtList[showIndex].draw(g, x + space, y + space);
			if(sayTxtList[showIndex].drawOver)
				sayTxtList[showIndex + 1].draw(g, x + space, y + space + Win.fontH );
			// pointShow is cleared here while either visible line is still typing, and it is not
			// set back to true in this method.
			if(!sayTxtList[showIndex].drawOver || !sayTxtList[showIndex + 1].drawOver){
				pointShow = false;
			}
		}else{
			if(sayTxtList.length == 1){
				sayTxtList[showIndex].draw(g, x + space, y + space);
				if(!sayTxtList[showIndex].drawOver){
					pointShow = false;
				}
			}
		}
	}public void drawPoint(Graphics g){
		if(Win.gameMenuEff != null) Win.gameMenuEff.drawModule(g,Win.gameWidth - Win.gameMenuEff.getModule(10).h, Win.gameHeight - Win.gameMenuEff.getModule(10).w - Win.gameTimes % 3, 10, 5);
	}
	public boolean isOver() {
		for (int i = 0; i < sayTxtList.length; i++) {
			if(!sayTxtList[i].drawOver){
				return false;
			}
		}
		return true;
	}
	public void keyPressed(int keyCode) {
		if(showIndex  < sayTxtList.length - 1){
			if(!sayTxtList[showIndex].drawOver)
				sayTxtList[showIndex].setMax();
			else{
				if(!sayTxtList[showIndex + 1].drawOver)
					sayTxtList[showIndex + 1].setMax();
				else
					showIndex ++;
			}
		}else{
			if(sayTxtList.length == 1)
				sayTxtList[showIndex].setMax();
		}
	}
}
