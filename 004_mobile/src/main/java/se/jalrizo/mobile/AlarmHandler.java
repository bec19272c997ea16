package se.jalrizo.mobile;

import java.util.Vector;

import se.jalrizo.mobile.data.AlarmTaskMessage;
import se.jalrizo.mobile.data.VisitTaskMessage;
import se.jalrizo.mobile.dm800.AlarmHandlingPost;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.Service;
import se.jalrizo.mobile.storage.AlarmInfoStorage;
import se.jalrizo.mobile.ui.alarm.AlarmPage;
import se.jalrizo.mobile.ui.alarm.MonitoredAlarmsPage;
import se.jalrizo.mobile.util.CalendarUtil;

/**
 * The alarms the server posts and the user handles. A posted alarm is shown on the alarm page; the
 * alarm on that page is the current one. Taking an alarm answers it and it is monitored until it
 * is finished (after a call, at the end of its visit, or signed off); then it is among the
 * finished alarms. The server hears of each new status by an AlarmHandling post; visit reports and
 * sign-offs go through the task-message queue. The answered alarms are kept in AlarmInfoStorage.
 */
public class AlarmHandler {

	private static final String MONITORED = "Monitored";
	private static final String COMPLETED = "Completed";
	private static final String REJECTED = "Rejected";
	private static final String CALL_FAILED = "CallFailed";

	private static AlarmHandler instance;

	private final Vector monitoredAlarms = new Vector();
	private final Vector finishedAlarms = new Vector();
	private AlarmInfo currentAlarm;

	public static synchronized AlarmHandler get() {
		if (instance == null) {
			instance = new AlarmHandler();
		}
		return instance;
	}

	/** Starts with the stored alarms. */
	private AlarmHandler() {
		Vector stored = AlarmInfoStorage.get().getAlarmInfos();
		for (int i = 0; i < stored.size(); i++) {
			AlarmInfo ai = (AlarmInfo) stored.elementAt(i);
			(COMPLETED.equals(ai.status) ? finishedAlarms : monitoredAlarms).addElement(ai);
		}
	}

	/** An alarm the server posted: it is shown. */
	void onAlarmReceived(AlarmInfo alarmInfo) {
		EventLog.add("Alarm " + alarmInfo.alarmNr + " received.");
		AlarmPage.get().loadAndShowAlarm(alarmInfo);
	}

	/** The alarm the alarm page shows. */
	public void setCurrentAlarm(AlarmInfo alarmInfo) {
		currentAlarm = alarmInfo;
	}

	/** AlarmInfo elements, taken and not yet finished. */
	public Vector getMonitoredAlarms() {
		return monitoredAlarms;
	}

	/** AlarmInfo elements, finished. */
	public Vector getFinishedAlarms() {
		return finishedAlarms;
	}

	/** Answers the alarm: it is monitored, and its page shows it so. */
	public void takeCurrentAlarm() {
		currentAlarm.timeAnswered = CalendarUtil.getTime();
		sendStatus(currentAlarm, MONITORED);
		if (!monitoredAlarms.contains(currentAlarm)) {
			monitoredAlarms.addElement(currentAlarm);
		}
		AlarmInfoStorage.get().saveAlarmInfo(currentAlarm);
		AlarmPage.get().show(true);
	}

	public void rejectCurrentAlarm() {
		sendStatus(currentAlarm, REJECTED);
		currentAlarm = null;
	}

	/** The call settled the alarm: it is finished, and the monitored alarms show. */
	public void finishCurrentAlarm() {
		currentAlarm.timeClosed = CalendarUtil.getTime();
		sendStatus(currentAlarm, COMPLETED);
		finish(currentAlarm);
		MonitoredAlarmsPage.get().show();
	}

	/**
	 * The call failed: the central hears so; a taken alarm stays monitored and stored, to be signed
	 * off, and one not taken is not stored. A finished alarm stays finished.
	 */
	public void notifyCentralCallFailed() {
		if (!COMPLETED.equals(currentAlarm.status)) {
			sendStatus(currentAlarm, CALL_FAILED);
			if (monitoredAlarms.contains(currentAlarm)) {
				AlarmInfoStorage.get().saveAlarmInfo(currentAlarm);
			}
		}
		AlarmPage.get().show(true);
	}

	/**
	 * Reports the alarm's visit: 1 started, 2 the performed services, 3 ended, which finishes the
	 * alarm.
	 */
	public void reportVisit(AlarmInfo alarmInfo, int status) {
		VisitTaskMessage vtm = new VisitTaskMessage();
		vtm.ssn = alarmInfo.personInfo.getKey();
		vtm.operator = SessionHandler.get().getPersonnelName();
		vtm.personnelId = SessionHandler.get().getPersonnelId();
		vtm.status = status;
		vtm.visitStartTime = alarmInfo.timeVisitStarted;
		vtm.performedServices = new Vector();
		for (int i = 0; alarmInfo.performedServices != null && i < alarmInfo.performedServices.size(); i++) {
			vtm.performedServices.addElement(((Service) alarmInfo.performedServices.elementAt(i)).id);
		}
		TaskMessageHandler.get().queue(vtm);
		if (status == 3) {
			alarmInfo.status = COMPLETED;
			finish(alarmInfo);
		} else {
			AlarmInfoStorage.get().saveAlarmInfo(alarmInfo);
		}
	}

	/** Signs the alarm off with the time spent on it; it is finished. */
	public void signAlarm(AlarmInfo alarmInfo) {
		AlarmTaskMessage atm = new AlarmTaskMessage();
		atm.alarmNr = alarmInfo.alarmNr;
		atm.alarmCode = alarmInfo.alarmCode;
		atm.operator = SessionHandler.get().getPersonnelName();
		atm.personnelId = SessionHandler.get().getPersonnelId();
		if (alarmInfo.timeAnswered != null) {
			atm.timeSpentOnAlarm = (int) ((CalendarUtil.getTime().getTime() - alarmInfo.timeAnswered.getTime()) / 1000);
		}
		TaskMessageHandler.get().queue(atm);
		if (alarmInfo.timeClosed == null) {
			alarmInfo.timeClosed = CalendarUtil.getTime();
		}
		alarmInfo.status = COMPLETED;
		finish(alarmInfo);
	}

	/** The alarm page starts no timers of its own. */
	public void cancelTimerTasks() {
	}

	private void sendStatus(AlarmInfo alarmInfo, String status) {
		alarmInfo.status = status;
		SessionHandler.get().getClient().send(new AlarmHandlingPost(alarmInfo, status));
	}

	private void finish(AlarmInfo alarmInfo) {
		monitoredAlarms.removeElement(alarmInfo);
		if (!finishedAlarms.contains(alarmInfo)) {
			finishedAlarms.addElement(alarmInfo);
		}
		AlarmInfoStorage.get().saveAlarmInfo(alarmInfo);
	}
}
