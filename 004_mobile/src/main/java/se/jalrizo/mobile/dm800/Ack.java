package se.jalrizo.mobile.dm800;

/**
 * Acknowledges a Post from the server; msgId is set to the server's MessageID.
 */
public class Ack extends OutgoingMessage {

	public Ack() {
	}

	String getType() {
		return "Ack";
	}

	public String getData() {
		return null;
	}
}
