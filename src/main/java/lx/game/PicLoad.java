package lx.game;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * 资源缓存, keyed by file name. Type 1 entries are kept for the whole game, type 0 entries are
 * dropped by releasedPic on every map change.
 */
public class PicLoad {
	Hashtable pic = new Hashtable();
	Hashtable picType = new Hashtable();

	public Image loadImagePic(String fileName, int type) {
		Image img = (Image) getPic(fileName, type);
		if (img == null) {
			img = Win.loadImage(fileName);
			putPic(fileName, img, type);
		}
		return img;
	}

	public ActData loadActDataPic(String fileName, int type) {
		ActData ad = (ActData) getPic(fileName, type);
		if (ad == null) {
			byte[] data = Win.loadRes(fileName);
			if (data != null) {
				ad = new ActData(data);
				putPic(fileName, ad, type);
			}
		}
		return ad;
	}

	/**
	 * Asking for a cached entry with type 1 makes it persistent.
	 */
	Object getPic(String fileName, int type) {
		Object o = pic.get(fileName);
		if (o != null && type == 1) {
			picType.put(fileName, Integer.valueOf(1));
		}
		return o;
	}

	void putPic(String fileName, Object o, int type) {
		if (o != null) {
			pic.put(fileName, o);
			picType.put(fileName, Integer.valueOf(type));
		}
	}

	public void releasedPic() {
		Vector del = new Vector();
		Enumeration e = picType.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			if (((Integer) picType.get(key)).intValue() == 0) {
				del.addElement(key);
			}
		}
		for (int i = 0; i < del.size(); i++) {
			pic.remove(del.elementAt(i));
			picType.remove(del.elementAt(i));
		}
	}
}
