package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.zenvalio.tom.pkmsys.GameMain;
import java.io.IOException;
import java.io.InputStream;

/** MIDP Image wrapping a Bitmap; mutable images are ARGB_8888. */
public class Image {
	private final Bitmap bitmap;

	private Image(Bitmap b) {
		bitmap = b;
	}

	/** A mutable image filled with opaque white. */
	public static Image createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	/** Reads the asset named without its leading '/'. */
	public static Image createImage(String name) throws IOException {
		try (InputStream in = GameMain.ins.getAssets().open(name.startsWith("/") ? name.substring(1) : name)) {
			Bitmap b = BitmapFactory.decodeStream(in);
			if (b == null) {
				throw new IOException("cannot decode " + name);
			}
			return new Image(b);
		}
	}

	public static Image createImage(byte[] data, int off, int len) {
		Bitmap b = BitmapFactory.decodeByteArray(data, off, len);
		if (b == null) {
			throw new IllegalArgumentException("cannot decode image");
		}
		return new Image(b);
	}

	/** An immutable copy. */
	public static Image createImage(Image src) {
		return new Image(src.bitmap.copy(Bitmap.Config.ARGB_8888, false));
	}

	/** A new Graphics drawing into this image; IllegalStateException when immutable. */
	public Graphics getGraphics() {
		Graphics g = new Graphics(new android.graphics.Canvas(bitmap));
		g.bitmap = bitmap;
		return g;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public boolean isMutable() {
		return bitmap.isMutable();
	}

	/** The backing bitmap (Android-specific). */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
