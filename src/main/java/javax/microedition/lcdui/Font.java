package javax.microedition.lcdui;

import android.graphics.Paint;

/** MIDP Font backed by an anti-aliased Paint of text size 16 (GameView.fontSize). */
public class Font {
	private static final Font DEFAULT = new Font();
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Distance from the top of the text box to the baseline. */
	final int ascent;
	private final int height;

	private Font() {
		paint.setTextSize(16);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		ascent = -fm.ascent;
		height = fm.descent - fm.ascent;
	}

	public static Font getDefaultFont() {
		return DEFAULT;
	}

	public int getHeight() {
		return height;
	}

	public int stringWidth(String s) {
		return Math.round(paint.measureText(s));
	}

	public int charWidth(char ch) {
		return stringWidth(String.valueOf(ch));
	}
}
