/*
 * Draws into small mutable Images and reads their pixels back to check drawRegion with transforms
 * and clipping, where drawString places text, and how setClip and clipRect combine. setUp gives
 * each test a fresh 4x4 image whose untouched pixels read as white, and row returns one line of it
 * as ARGB.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.J2meRunner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(J2meRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
	/**
	 * Opaque ARGB values, the form Bitmap.getPixel returns.
	 */
	static final int W = 0xFFFFFFFF, Y = 0xFFFFFF00, R = 0xFFFF0000, B = 0xFF0000FF, G = 0xFF00FF00, K = 0xFF000000;
	Image img;
	Graphics g;

	@Before
	public void setUp() {
		img = Image.createImage(4, 4);
		g = img.getGraphics();
	}

	/** Source 3x2: a yellow column, then the region R B / G K. */
	static Image source() {
		Image s = Image.createImage(3, 2);
		Graphics sg = s.getGraphics();
		int[] c = {Y, R, B, Y, G, K};
		for (int i = 0; i < 6; i++) {
			sg.setColor(c[i]);
			// Column i % 3, row i / 3: for example, i = 4 puts G at (1,1).
			sg.fillRect(i % 3, i / 3, 1, 1);
		}
		return s;
	}

	int[] row(int y) {
		int[] r = new int[4];
		img.getBitmap().getPixels(r, 0, 4, 0, y, 4, 1);
		return r;
	}

	@Test
	public void rot90RegionIsClipped() {
		g.setClip(0, 0, 4, 1);
		// Transform 5 (TRANS_ROT90) turns the region R B / G K into G R / K B at (1,0); the
		// one-row clip keeps only G R.
		g.drawRegion(source(), 1, 0, 2, 2, 5, 1, 0, 0);
		assertArrayEquals(new int[] {W, G, R, W}, row(0));
		assertArrayEquals(new int[] {W, W, W, W}, row(1));
	}

	@Test
	public void mirrorRot90() {
		// Transform 7 mirrors the region to B R / K G, then rotates it to K B / G R.
		g.drawRegion(source(), 1, 0, 2, 2, 7, 0, 0, 0);
		assertArrayEquals(new int[] {K, B, W, W}, row(0));
		assertArrayEquals(new int[] {G, R, W, W}, row(1));
	}

	@Test
	public void stringTopLeftAtXY() {
		Image t = Image.createImage(30, 30);
		Font f = Font.getDefaultFont();
		// The width of one glyph and the line height bound where its ink may fall when the text is
		// anchored at its top-left corner (anchor 0).
		int w = f.charWidth('宽'), h = f.getHeight(), in = 0;
		t.getGraphics().drawString("宽", 5, 6, 0);
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 30; x++) {
				if (t.getBitmap().getPixel(x, y) != W) {
					assertTrue(x >= 5 && x < 5 + w && y >= 6 && y < 6 + h);
					in++;
				}
			}
		}
		// Requiring more than 20 inked pixels keeps the test from passing when nothing was drawn.
		assertTrue(in > 20);
	}

	@Test
	public void setClipReplaces() {
		g.setClip(0, 0, 1, 1);
		g.setClip(2, 2, 2, 2);
		// The colour is given without alpha and still reads back as the opaque R.
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 4, 4);
		assertEquals(W, img.getBitmap().getPixel(0, 0));
		assertEquals(R, img.getBitmap().getPixel(2, 2));
	}

	@Test
	public void clipRectIntersects() {
		g.setClip(2, 2, 2, 2);
		g.clipRect(0, 0, 3, 3);
		// There is no setColor, so the fill is black. The intersection of (2,2,2,2) and (0,0,3,3)
		// is the single pixel (2,2).
		g.fillRect(0, 0, 4, 4);
		assertArrayEquals(new int[] {W, W, K, W}, row(2));
		assertArrayEquals(new int[] {W, W, W, W}, row(3));
	}
}
