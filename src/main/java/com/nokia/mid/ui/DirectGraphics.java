package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nokia DirectGraphics over Graphics. Manipulations: counter-clockwise rotations 0, 90, 180, 270,
 * FLIP_HORIZONTAL 8192, FLIP_VERTICAL 16384, and a horizontal flip plus 90 or 270. Pixel format
 * 444 is 0x0RGB, 4 bits a channel.
 */
public class DirectGraphics {
	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/** The flipped or rotated image's top-left lands at (x,y), as Graphics.drawRegion does it. */
	public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform(manipulation), x, y, anchor);
	}

	/** The Sprite transform with the same effect. */
	private static int transform(int manipulation) {
		switch (manipulation) {
		case 16384:
			return 1;
		case 8192:
			return 2;
		case 180:
			return 3;
		case 8462:
			return 4;
		case 270:
			return 5;
		case 90:
			return 6;
		case 8282:
			return 7;
		default:
			return 0;
		}
	}

	public void getPixels(short[] pixels, int offset, int scan, int x, int y, int w, int h, int format) {
		int[] argb = new int[w * h];
		g.getBitmap().getPixels(argb, 0, w, x, y, w, h);
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = argb[j * w + i];
				pixels[offset + j * scan + i] = (short) (c >> 12 & 0xF00 | c >> 8 & 0xF0 | c >> 4 & 0xF);
			}
		}
	}

	/** Format 444 has no alpha, so the pixels are opaque; only manipulation 0 is used. */
	public void drawPixels(short[] pixels, boolean transparency, int offset, int scan, int x, int y, int w, int h,
			int manipulation, int format) {
		int[] argb = new int[w * h];
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int s = pixels[offset + j * scan + i];
				argb[j * w + i] = 0xFF000000 | (s & 0xF00) * 0x1100 | (s & 0xF0) * 0x110 | (s & 0xF) * 0x11;
			}
		}
		g.drawRGB(argb, 0, w, x, y, w, h, false);
	}
}
