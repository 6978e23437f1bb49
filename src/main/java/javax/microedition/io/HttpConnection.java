package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP through java.net. */
public class HttpConnection implements Connection {
	private final HttpURLConnection con;

	HttpConnection(String url) throws IOException {
		con = (HttpURLConnection) new URL(url).openConnection();
	}

	public InputStream openInputStream() throws IOException {
		return con.getInputStream();
	}

	/** An int, not MIDP's long: Win.openWWW assigns it to an int. -1 when unknown. */
	public int getLength() {
		return con.getContentLength();
	}

	public int getResponseCode() throws IOException {
		return con.getResponseCode();
	}

	public void close() {
		con.disconnect();
	}
}
