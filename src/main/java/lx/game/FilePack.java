package lx.game;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.zenvalio.tom.pkmsys.GameMain;

/**
 * 资源包: a zip archive in the assets whose entries are named by path without the leading '/'
 * ("image/main.png"). A missing or unreadable pack holds nothing, so every file comes from the
 * plain assets.
 */
public class FilePack {
	Hashtable files = new Hashtable();

	public FilePack(String packName) {
		if (packName.charAt(0) == '/') {
			packName = packName.substring(1);
		}
		InputStream is = GameMain.loadRes(packName);
		if (is == null) {
			return;
		}
		try {
			ZipInputStream zis = new ZipInputStream(is);
			ZipEntry ze;
			byte[] buf = new byte[4096];
			while ((ze = zis.getNextEntry()) != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				int n;
				while ((n = zis.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
				files.put("/" + ze.getName(), bos.toByteArray());
			}
			zis.close();
		} catch (Exception e) {
			System.out.println("!!!:  " + packName);
		}
	}

	/**
	 * fullPath is like "/image/main.png"; null when the pack does not hold it.
	 */
	public byte[] getFile(String fullPath) {
		return (byte[]) files.get(fullPath);
	}
}
