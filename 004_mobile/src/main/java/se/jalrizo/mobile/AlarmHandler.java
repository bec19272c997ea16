package se.jalrizo.mobile;

import java.util.Vector;

import se.jalrizo.mobile.dm800.data.AlarmInfo;

/**
 * The alarms the user monitors. Taking, rejecting, finishing and reporting alarms is not written
 * yet: those members refuse.
 */
public class AlarmHandler {

	private static AlarmHandler instance;

	private final Vector monitoredAlarms = new Vector();

	public static synchronized AlarmHandler get() {
		if (instance == null) {
			instance = new AlarmHandler();
		}
		return instance;
	}

	/** AlarmInfo elements; empty until an alarm is taken. */
	public Vector getMonitoredAlarms() {
		return monitoredAlarms;
	}

	public void reportVisit(AlarmInfo alarmInfo, int status) {
		throw new IllegalStateException("alarm visit reports are not written yet");
	}

	public void rejectCurrentAlarm() {
		throw new IllegalStateException("rejecting alarms is not written yet");
	}

	public void takeCurrentAlarm() {
		throw new IllegalStateException("taking alarms is not written yet");
	}

	public void finishCurrentAlarm() {
		throw new IllegalStateException("finishing alarms is not written yet");
	}

	public void notifyCentralCallFailed() {
		throw new IllegalStateException("reporting failed calls is not written yet");
	}

	/** The alarm page's timers; there are none yet. */
	public void cancelTimerTasks() {
	}
}
