package se.jalrizo.mobile;

import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.floggy.persistence.Comparator;
import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.PersistableManager;

import se.jalrizo.mobile.data.AlarmTaskMessage;
import se.jalrizo.mobile.data.TaskMessage;
import se.jalrizo.mobile.data.VisitTaskMessage;
import se.jalrizo.mobile.dm800.TaskMessagePost;
import se.jalrizo.mobile.util.CalendarUtil;
import se.jalrizo.mobile.util.FloggyUtil;

/**
 * The queue of task messages (the reports of visits and alarms). Each message is stored when it is
 * made and sent as a TaskMessagePost when it is due; the server's Ack removes it from storage
 * (Post.onAck). Messages still stored at login, which an earlier run could not send, are sent
 * again. Each carries in DiffTime how long it waited.
 */
public class TaskMessageHandler {

	private static TaskMessageHandler instance;

	private final Timer timer = new Timer();

	public static synchronized TaskMessageHandler get() {
		if (instance == null) {
			instance = new TaskMessageHandler();
		}
		return instance;
	}

	/** Stores the message, then sends it when due. */
	public void queue(TaskMessage tm) {
		tm.setWhenPutIntoQueueTime();
		try {
			PersistableManager.getInstance().save((Persistable) tm);
		} catch (FloggyException ex) {
			EventLog.addError("Failed to store " + tm, ex);
		}
		send(tm);
	}

	/** Sends the stored messages that the server has not acknowledged. */
	public void resendStored() {
		resendStored(VisitTaskMessage.class);
		resendStored(AlarmTaskMessage.class);
	}

	private void resendStored(Class taskMessageClass) {
		try {
			// in the order made; a visit's services and end are queued in one moment, step by step
			ObjectSet stored = PersistableManager.getInstance().find(taskMessageClass, null, new Comparator() {
				public int compare(Persistable p1, Persistable p2) {
					int c = FloggyUtil.order(((TaskMessage) p1).getTimeWhenPutIntoQueue().getTime(),
							((TaskMessage) p2).getTimeWhenPutIntoQueue().getTime());
					return c != EQUIVALENT || !(p1 instanceof VisitTaskMessage) ? c
							: FloggyUtil.order(((VisitTaskMessage) p1).status, ((VisitTaskMessage) p2).status);
				}
			});
			for (int i = 0; i < stored.size(); i++) {
				send((TaskMessage) stored.get(i));
			}
		} catch (FloggyException ex) {
			EventLog.addError("Failed to read the stored task messages.", ex);
		}
	}

	private void send(final TaskMessage tm) {
		long wait = tm.getTimeToSend().getTime() - CalendarUtil.getTime().getTime();
		if (wait <= 0) {
			SessionHandler.get().getClient().send(new TaskMessagePost(tm));
		} else {
			timer.schedule(new TimerTask() {
				public void run() {
					SessionHandler.get().getClient().send(new TaskMessagePost(tm));
				}
			}, wait);
		}
	}
}
