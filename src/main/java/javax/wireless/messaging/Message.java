package javax.wireless.messaging;

public class Message {
	String address;

	public void setAddress(String address) {
		this.address = address;
	}
}
