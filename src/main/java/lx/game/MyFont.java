package lx.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片字体: /image/<name>.png holds the glyphs side by side in equal cells, and /image/<name>.txt
 * (UTF-8) lists their characters in the same order. okbyte stays null when either is missing, so
 * the system font is kept. Characters not in the list use the system font.
 */
public class MyFont {
	/**字表,null为未加载**/
	public static byte[] okbyte;
	Image img;
	String chars;
	int cellW, cellH;

	public MyFont(String picName) {
		okbyte = null;
		img = Win.loadImage("/image/" + picName + ".png");
		byte[] table = Win.loadRes("/image/" + picName + ".txt");
		if (img != null && table != null && table.length > 0) {
			try {
				chars = new String(table, "UTF-8");
				cellW = img.getWidth() / chars.length();
				cellH = img.getHeight();
				okbyte = table;
			} catch (Exception e) {
			}
		}
	}

	public int charWidth(char c) {
		return chars.indexOf(c) >= 0 ? cellW : Win.font.charWidth(c);
	}

	public int stringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += charWidth(s.charAt(i));
		}
		return w;
	}

	public void drawString(Graphics g, char c, int x, int y) {
		int idx = chars.indexOf(c);
		if (idx >= 0) {
			g.drawRegion(img, idx * cellW, 0, cellW, cellH, 0, x, y, 0);
		} else {
			g.drawChar(c, x, y, 0);
		}
	}

	public void drawString(Graphics g, String s, int x, int y) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			drawString(g, c, x, y);
			x += charWidth(c);
		}
	}
}
