/*
 * Lays out coloured text as lines and draws it one character at a time with each character's
 * colour, optionally scrolling it upward inside a clip box. setString turns backslashes into '|',
 * gets a colour array and the split lines from Win, hands the colours out to the lines in order,
 * and measures width and height. setScroll turns scrolling on only when isScroll finds the text at
 * least as tall as the box, and each draw call then moves the text.
 */
package lx.game;

import javax.microedition.lcdui.Graphics;

public class ColorFont {
	
	String[] infoStr;
	int[][] keyColor;

	int width;
	int height;

	int clipWidth;
	int clipHeight;

	private int scrollNum;

	private int scrollTime;

	private boolean scroll = false;

	private int scrollSpeed = 2;

	private int baseColor = 0xffffff;

	public ColorFont(String txt) {
		setString(txt,  9999,baseColor);
	}
	
	public ColorFont(String txt,int tw) {
		setString(txt, tw, baseColor);
	}
	
	public ColorFont(String txt,int tw,int baseC) {
		setString(txt, tw, baseC);
	}
	
	public void setString(String txt, int tw) {
		setString(txt, tw, baseColor);
	}
	
	
	
	
	public void setString(String txt, int tw, int baseC) {
		if (txt != null && txt.indexOf("\\") != -1) {
			txt = txt.replace('\\', '|');
		}

		// The running index below assumes kColor holds one entry for each character of all lines,
		// in order.
		int[] kColor = Win.getStringColor(txt, baseC);
		this.infoStr = Win.getStrings(Win.getStringColorTxt(txt), tw, '|');// 要使用的字符串
		this.keyColor = new int[this.infoStr.length][];
		width = height = 0;
		int index = 0;
		// 末尾连续空行的数量
		int tabn = 0;
		boolean tabnok = true;
		for (int i = 0; i < this.infoStr.length; i++) {
			this.keyColor[i] = new  int[this.infoStr[i].length()];
			for (int j = 0; j < this.infoStr[i].length(); j++) {
				this.keyColor[i][j] = kColor[index];
				index++;
			}
			if (width < Win.stringWidth(this.infoStr[i])) {
				width = Win.stringWidth(this.infoStr[i]);
			}
			// Counts empty lines from the end while i runs forward, stopping at the first
			// non-empty one; lines "a", "b", "", "" give tabn 2 and height of two lines.
			if (this.infoStr[this.infoStr.length - 1 - i].length() == 0 && tabnok) {
				tabn++;
			} else {
				tabnok = false;
			}
			
			height += Win.fontC;

		}
		height -= Win.fontC * tabn;
		// Text made only of empty lines still gets one line of height.
		if(height<=0){
			height = Win.fontC;
		}
		
		scrollNum = 0;
		scrollTime = 0;
	}

	/**
	 * 绘制文字
	 * 
	 * @param g
	 *            画笔
	 */
	public void draw(Graphics g, int x, int y) {
		if (scroll) {
			// The clip is widened by two character widths beyond the requested box.
			g.setClip(x, y, clipWidth + Win.fontW * 2, clipHeight);
		}
		for (int i = 0; i < this.infoStr.length; i++) {
			if (i < this.infoStr.length) {
				int strWidth = 0;
				for (int j = 0; j < this.infoStr[i].length(); j++) {
					char ch = this.infoStr[i].charAt(j);
					if (keyColor != null) {
						g.setColor(keyColor[i][j]);
					}
					Win.drawChar(g, ch, x + strWidth, Win.fontC * i + y
							+ this.scrollNum, 0);
					strWidth += Win.charWidth(ch);
				}
			}
		}
		if (scroll) {
			scrollTime++;
			// Scrolling starts after 10 draw calls, then moves scrollSpeed pixels per call and
			// starts over once the text has moved height plus one font height above its start.
			if (scrollTime > 10) {
				this.scrollNum -= this.scrollSpeed;
				if (this.scrollNum < -(this.height + Win.fontH)) {
					scrollNum = 0;
					scrollTime = 0;
				}
			}
			g.setClip(0, 0, Win.gameWidth, Win.gameHeight);
		}
	}
	
	public boolean isScroll(int h){
		boolean result = false;
		if(infoStr!=null){
			int num =0;
			for(int i=0; i<infoStr.length;i++){
				if(infoStr[i].length()>0){
					num++;
				}
			}
			// Counts only non-empty lines; e.g. line height 12, 3 such lines and h 36 give true.
			if (h <= Win.fontC * num) {
				result =true;
			}
			
			return result;
		}
		return result;
	}

	public void setScroll(boolean enabled, int w, int h) {
		// When the text fits the box nothing changes, so an earlier scroll setting stays in force.
		if(isScroll(h)){
			this.scroll = enabled;
			this.clipWidth = w;
			this.clipHeight = h;	
		}
		
	}

	public void setScrollSpeed(int speed) {
		this.scrollSpeed = speed;
	}

}
