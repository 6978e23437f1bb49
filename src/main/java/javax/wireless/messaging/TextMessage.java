/*
 * Adds the body text that MessageConnection.send passes to SmsManager.
 */
package javax.wireless.messaging;

public class TextMessage extends Message {
	String text;

	public void setPayloadText(String text) {
		this.text = text;
	}
}
