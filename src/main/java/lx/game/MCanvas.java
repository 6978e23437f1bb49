package lx.game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * Base of Win: screen size, system font metrics, held-key flags and the key-code mapping. Static
 * fields are set at class initialisation, before Win's and Menu's initialisers read them.
 */
public abstract class MCanvas extends Canvas {
	static int gameWidth = 480;
	static int gameHeight = 320;
	static Font font = Font.getDefaultFont();
	/** Width of one full-width (CJK) glyph. */
	static int fontW = font.charWidth('宽');
	static int fontH = font.getHeight();
	/** Line pitch. */
	static int fontC = fontH + 2;
	public static boolean kUP, kDOWN, kLEFT, kRIGHT, kOK, kVK0;
	/** Set when a key goes down, even if the key is swallowed. */
	boolean kUP_K, kDOWN_K, kLEFT_K, kRIGHT_K, kOK_K;
	static boolean motoDevice = false;
	static Random rnd = new Random();

	/**
	 * Game codes (1-7, 35, 42, 48-57) pass unchanged. Android D-pad 19-22 gives 1-4, centre 23 and
	 * enter 66 give 5, digits 1-9 (8-16) give 49-57, star 17 gives 42, pound 18 gives 35, and J2ME
	 * codes -1..-7 give 1..7. Android's KEYCODE_0 (7) is the right soft key here.
	 */
	int transKey(int keyCode) {
		if (keyCode >= 19 && keyCode <= 22) {
			return keyCode - 18;
		}
		if (keyCode >= 8 && keyCode <= 16) {
			return keyCode + 41;
		}
		if (keyCode <= -1 && keyCode >= -7) {
			return -keyCode;
		}
		switch (keyCode) {
		case 23:
		case 66:
			return 5;
		case 17:
			return 42;
		case 18:
			return 35;
		default:
			return keyCode;
		}
	}
}
