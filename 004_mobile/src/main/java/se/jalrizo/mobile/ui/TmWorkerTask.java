package se.jalrizo.mobile.ui;

import org.kalmeo.util.worker.WorkerTask;

import se.jalrizo.mobile.EventLog;

/**
 * A worker task whose failure is logged and closes the current alert instead of reaching the
 * worker.
 */
public abstract class TmWorkerTask implements WorkerTask {

	/** The task's work; true when done. */
	public abstract boolean runProtected();

	public boolean run() {
		try {
			return runProtected();
		} catch (Throwable t) {
			EventLog.addError("Worker task failed.", t);
			TmAlerts.hideCurrentAlert();
			return true;
		}
	}
}
