package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * MIDP Graphics over an android.graphics.Canvas. Clip, colour and font persist between calls.
 * Anchors: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64; 0 is TOP|LEFT.
 */
public class Graphics {
	/** Sprite transforms 0..7: clockwise rotation applied after the mirror (set for 1, 2, 4, 7). */
	private static final int[] ROT = {0, 180, 0, 180, 270, 90, 270, 90};
	private final Canvas c;
	/** Save count to return to before each setClip. */
	private final int base;
	private final Paint p = new Paint(), bp = new Paint();
	private Font font = Font.getDefaultFont();
	Bitmap bitmap;

	/** The canvas may be null (a SurfaceView that gave none); then nothing may be drawn. */
	public Graphics(Canvas c) {
		this.c = c;
		base = c == null ? 1 : c.getSaveCount();
		p.setAntiAlias(false); // Android paints default to anti-aliased; MIDP shapes are not
		bp.setFilterBitmap(false);
	}

	/** The bitmap this Graphics draws into when it comes from Image.getGraphics (Android-specific). */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setColor(int rgb) {
		p.setColor(0xFF000000 | rgb);
	}

	public void setColor(int r, int g, int b) {
		setColor(r << 16 | g << 8 | b);
	}

	public void setFont(Font f) {
		font = f;
	}

	/** Replaces the clip. */
	public void setClip(int x, int y, int w, int h) {
		c.restoreToCount(base);
		c.save();
		clipRect(x, y, w, h);
	}

	/** Intersects the clip. */
	public void clipRect(int x, int y, int w, int h) {
		c.clipRect(x, y, x + Math.max(w, 0), y + Math.max(h, 0));
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			p.setStyle(Paint.Style.FILL);
			c.drawRect(x, y, x + w, y + h, p);
		}
	}

	/** Outline covering (w+1)x(h+1) pixels. */
	public void drawRect(int x, int y, int w, int h) {
		if (w >= 0 && h >= 0) {
			p.setStyle(Paint.Style.STROKE);
			c.drawRect(x + .5f, y + .5f, x + w + .5f, y + h + .5f, p);
		}
	}

	/** Both end points are drawn. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		c.drawLine(x1, y1, x2, y2, p);
		c.drawPoint(x1, y1, p);
		c.drawPoint(x2, y2, p);
	}

	/** MIDP angles run counter-clockwise, Android's clockwise. */
	public void drawArc(int x, int y, int w, int h, int start, int arc) {
		p.setStyle(Paint.Style.STROKE);
		c.drawArc(x + .5f, y + .5f, x + w + .5f, y + h + .5f, -start, -arc, false, p);
	}

	public void fillArc(int x, int y, int w, int h, int start, int arc) {
		p.setStyle(Paint.Style.FILL);
		c.drawArc(x, y, x + w, y + h, -start, -arc, true, p);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.getBitmap();
		c.drawBitmap(b, ax(x, b.getWidth(), anchor), ay(y, b.getHeight(), anchor), bp);
	}

	/** The transformed region's anchor point lands at (x,y). */
	public void drawRegion(Image src, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
		int dw = t < 4 ? w : h, dh = t < 4 ? h : w;
		x = ax(x, dw, anchor);
		y = ay(y, dh, anchor);
		Matrix m = new Matrix();
		if ((0x96 >> t & 1) != 0) {
			m.setScale(-1, 1);
		}
		m.postRotate(ROT[t]);
		RectF r = new RectF(sx, sy, sx + w, sy + h);
		m.mapRect(r);
		m.postTranslate(x - Math.round(r.left), y - Math.round(r.top));
		int n = c.save();
		c.clipRect(x, y, x + dw, y + dh);
		c.drawBitmap(src.getBitmap(), m, bp);
		c.restoreToCount(n);
	}

	public void drawRGB(int[] argb, int off, int scan, int x, int y, int w, int h, boolean alpha) {
		c.drawBitmap(argb, off, scan, x, y, w, h, alpha, bp);
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint fp = font.paint;
		fp.setColor(p.getColor());
		y = (anchor & 64) != 0 ? y : ay(y, font.getHeight(), anchor) + font.ascent;
		c.drawText(s, ax(x, font.stringWidth(s), anchor), y, fp);
	}

	public void drawChar(char ch, int x, int y, int anchor) {
		drawString(String.valueOf(ch), x, y, anchor);
	}

	private static int ax(int x, int w, int anchor) {
		return (anchor & 1) != 0 ? x - w / 2 : (anchor & 8) != 0 ? x - w : x;
	}

	private static int ay(int y, int h, int anchor) {
		return (anchor & 2) != 0 ? y - h / 2 : (anchor & 32) != 0 ? y - h : y;
	}
}
