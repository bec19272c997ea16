package se.jalrizo.mobile.dm800;

import net.sourceforge.floggy.persistence.Persistable;

import se.jalrizo.mobile.EventLog;
import se.jalrizo.mobile.util.FloggyUtil;

/**
 * A message the server acknowledges with Ack or refuses with Nack.
 */
public abstract class Post extends OutgoingMessage {

	String getType() {
		return "Post";
	}

	/**
	 * The server has the message. A task message is then sent for good and leaves the storage
	 * that keeps it for resending.
	 */
	public void onAck() {
		EventLog.add("Ack for " + this);
		if (this instanceof TaskMessagePost) {
			((TaskMessagePost)this).tm.markAsSuccessfullySent();
			FloggyUtil.deletePersistable((Persistable)((TaskMessagePost)this).tm);
		}
	}

	/** The server refused the message; a stored task message stays stored. */
	public void onNack() {
		client.listener.dm800ClientError("Server refused " + this, null);
	}
}
