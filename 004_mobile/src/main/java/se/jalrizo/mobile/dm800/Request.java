package se.jalrizo.mobile.dm800;

/**
 * A message the server answers with a Response, whose data goes to the client's listener.
 */
public abstract class Request extends OutgoingMessage {

	String getType() {
		return "Request";
	}

	public void onResponse(Object data) {
		client.listener.dm800ClientReceivedData(data);
	}
}
