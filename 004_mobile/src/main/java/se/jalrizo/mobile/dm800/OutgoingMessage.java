package se.jalrizo.mobile.dm800;

import se.jalrizo.mobile.EventLog;
import se.jalrizo.mobile.util.CalendarUtil;

/**
 * A message for the DM800 server. getMsg() wraps getData() in the envelope the server reads:
 * &lt;Post|Request|Ack&gt;&lt;MessageID&gt;&lt;DateTime&gt;[&lt;Data&gt;]. The server echoes the MessageID in its
 * Ack, Nack or Response.
 */
public abstract class OutgoingMessage {
	private static int lastMsgId;

	String msgId = nextMsgId();
	Dm800Client client;

	private static synchronized String nextMsgId() {
		return String.valueOf(++lastMsgId);
	}

	/** The payload inside Data, or null for none. */
	public abstract String getData();

	/** The envelope's element name. */
	abstract String getType();

	public String getMsg() {
		String data = getData();
		StringBuffer sb = new StringBuffer("<").append(getType()).append("><MessageID>").append(msgId)
				.append("</MessageID><DateTime>").append(CalendarUtil.getDateTimeString()).append("</DateTime>");
		if (data != null) {
			sb.append("<Data>").append(data).append("</Data>");
		}
		return sb.append("</").append(getType()).append(">").toString();
	}

	public void onSuccessfulSend() {
	}

	public void onFailureOrTimeout() {
		EventLog.add("Failed to send " + this);
	}

	public void onAbort() {
		EventLog.add("Aborted " + this);
	}

	public void setSender(Dm800Client client) {
		this.client = client;
	}

	/** Seconds to wait for the server's answer. */
	public int getTimeout() {
		return 30;
	}

	public String toString() {
		return getType() + "-" + msgId;
	}
}
