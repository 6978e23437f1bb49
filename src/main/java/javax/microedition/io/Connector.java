package javax.microedition.io;

import java.io.IOException;
import javax.wireless.messaging.MessageConnection;

/** "sms:" URLs give a MessageConnection, anything else an HttpConnection. */
public class Connector {
	public static Connection open(String url) throws IOException {
		return open(url, 3);
	}

	public static Connection open(String url, int mode) throws IOException {
		return url.startsWith("sms:") ? new MessageConnection() : new HttpConnection(url);
	}
}
