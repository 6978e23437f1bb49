package lx.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 信息框: a titled text panel that scrolls with the up and down keys. Boxes in infoList are modal
 * and take every key until they close.
 */
public class Info {
	/**打开的信息框,最后一个在最上面**/
	public static Vector infoList = new Vector();
	/**标题**/
	String name;
	/**内容**/
	ColorFont cf;
	/**框坐标和尺寸**/
	int x, y, w, h;
	/**滚动量**/
	int scrollY;
	/**是否按确定关闭**/
	boolean ok;
	/**边距**/
	int space = 8;
	/**打开前的状态**/
	public byte oldState;
	/**左右软键文字,null不显示**/
	public String leftS = "确定", rightS = "返回";
	/**是否画背景框**/
	public boolean showBack = true;
	/**是否画软键**/
	public boolean showBotton = true;
	/**确定后执行的脚本**/
	public String infoScript;
	/**命令090的第7个参数,只保存**/
	public int infoOk;

	/**
	 * x and y of -1 centre the box on the screen. type is 0 for a plain panel, 1 for a script box;
	 * both behave alike.
	 */
	public Info(String name, String text, int x, int y, int w, int h, int type) {
		initInfo(name, text, w);
		if (x == -1 && y == -1) {
			x = (Win.gameWidth - w) / 2;
			y = (Win.gameHeight - h) / 2;
		}
		this.x = x;
		this.y = y;
		this.h = h;
	}

	/**
	 * Centred, with the height fitted to the text but no taller than the screen.
	 */
	public Info(String name, String text, int w) {
		initInfo(name, text, w);
		h = getTop() + cf.height + space + getBottom();
		if (h > Win.gameHeight) {
			h = Win.gameHeight;
		}
		x = (Win.gameWidth - w) / 2;
		y = (Win.gameHeight - h) / 2;
	}

	/**
	 * Win.getStrings lets a line pass the wrap width by up to one character, so one glyph width is
	 * kept free.
	 */
	void initInfo(String name, String text, int w) {
		this.name = name;
		this.w = w;
		cf = new ColorFont(text == null ? "" : text, w - space * 2 - Win.fontW);
	}

	/** Height above the text: margin and title line. */
	int getTop() {
		return space + (name != null ? Win.fontC : 0);
	}

	/** Height below the text: the soft-key line. */
	int getBottom() {
		return showBotton ? Win.fontC : 0;
	}

	/** Height of the visible text. */
	int getTextH() {
		return h - getTop() - space - getBottom();
	}

	public static void addInfo(Info info) {
		infoList.addElement(info);
	}

	public static void drawInfoList(Graphics g) {
		for (int i = 0; i < infoList.size(); i++) {
			((Info) infoList.elementAt(i)).draw(g);
		}
		g.setClip(0, 0, Win.gameWidth, Win.gameHeight);
	}

	/**
	 * The top box takes the key. When it closes it is removed, and a box closed by confirming runs
	 * its script.
	 */
	public static void keyPressedInfo(int key) {
		Info info = (Info) infoList.lastElement();
		if (!info.keyPressed(key)) {
			infoList.removeElement(info);
			if (info.ok && info.infoScript != null) {
				Win.script_loadScript(info.infoScript);
			}
		}
	}

	/**
	 * Returns false when the box closes: 7 closes, 5, 6 and 53 confirm and close, up and down
	 * scroll one line.
	 */
	public boolean keyPressed(int key) {
		int max = cf.height - getTextH();
		switch (key) {
		case 1:
		case 50:
			scrollY -= Win.fontC;
			break;
		case 2:
		case 56:
			scrollY += Win.fontC;
			break;
		case 7:
			return false;
		case 5:
		case 6:
		case 53:
			ok = true;
			return false;
		}
		if (scrollY > max) {
			scrollY = max;
		}
		if (scrollY < 0) {
			scrollY = 0;
		}
		return true;
	}

	public void draw(Graphics g) {
		if (showBack) {
			Win.drawImageRect(g, x, y, w, h, 0);
		}
		if (name != null) {
			g.setColor(0xb3e2ff);
			Win.drawString(g, name, x + (w - Win.stringWidth(name)) / 2, y + space / 2, 0);
		}
		int ty = y + getTop();
		g.setClip(x, ty, w, getTextH());
		cf.draw(g, x + space, ty - scrollY);
		g.setClip(0, 0, Win.gameWidth, Win.gameHeight);
		if (showBotton) {
			g.setColor(0xffffff);
			int by = y + h - Win.fontC;
			if (leftS != null) {
				Win.drawString(g, leftS, x + space, by, 0);
			}
			if (rightS != null) {
				Win.drawString(g, rightS, x + w - space - Win.stringWidth(rightS), by, 0);
			}
		}
	}
}
