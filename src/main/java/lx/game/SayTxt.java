package lx.game;

import javax.microedition.lcdui.Graphics;

/**
 * 逐字显示的一行对话: each draw reveals one more character, each in its own colour.
 */
public class SayTxt {
	String txt;
	int[] color;
	/**已显示的字数**/
	int showNum;
	/**整行已显示**/
	public boolean drawOver;

	public SayTxt(String line, int[] colors) {
		txt = line;
		color = colors;
	}

	public void draw(Graphics g, int x, int y) {
		if (showNum < txt.length()) {
			showNum++;
		}
		drawOver = showNum >= txt.length();
		int w = 0;
		for (int i = 0; i < showNum; i++) {
			char ch = txt.charAt(i);
			g.setColor(color[i]);
			Win.drawChar(g, ch, x + w, y, 0);
			w += Win.charWidth(ch);
		}
	}

	public void setMax() {
		showNum = txt.length();
		drawOver = true;
	}
}
