package javax.wireless.messaging;

import android.telephony.SmsManager;
import javax.microedition.io.Connection;

/** Sends text messages through SmsManager. */
public class MessageConnection implements Connection {
	public static final String TEXT_MESSAGE = "text";

	public Message newMessage(String type) {
		return new TextMessage();
	}

	/** The address may carry the "sms://" prefix. */
	public void send(Message m) {
		String to = m.address.startsWith("sms://") ? m.address.substring(6) : m.address;
		SmsManager.getDefault().sendTextMessage(to, null, ((TextMessage) m).text, null, null);
	}

	public void close() {
	}
}
