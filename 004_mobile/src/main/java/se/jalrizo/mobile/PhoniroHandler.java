package se.jalrizo.mobile;

import java.util.Vector;

import doorlock.DoorLocks;

import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;

/**
 * The door-lock system: the locks at the persons' doors, reached through the phone's link to them.
 * It is logged in while the user is, and it tells the user each result in an alert.
 */
public class PhoniroHandler {

	private static PhoniroHandler instance;

	public static synchronized PhoniroHandler get() {
		if (instance == null) {
			instance = new PhoniroHandler();
		}
		return instance;
	}

	public boolean isLoggedIn() {
		return SessionHandler.get().isLoggedIn();
	}

	/** True when the person's door has a lock that this system drives. */
	public boolean hasLock(String personKey) {
		return isLoggedIn() && DoorLocks.hasDoor(personKey);
	}

	public void onGuiLocked() {
		EventLog.add("Door locks: GUI locked.");
	}

	public void onGuiUnlocked() {
		EventLog.add("Door locks: GUI unlocked.");
	}

	public void unlock(String personKey) {
		setLocked(personKey, false);
	}

	public void lock(String personKey) {
		setLocked(personKey, true);
	}

	private void setLocked(String personKey, boolean locked) {
		if (!DoorLocks.setLocked(personKey, locked)) {
			TmAlerts.alert(Texts.ALERT_NO_LOCK);
		} else {
			TmAlerts.alert(locked ? Texts.ALERT_DOOR_LOCKED : Texts.ALERT_DOOR_UNLOCKED);
		}
	}

	/** Shows the locks within reach: each person's name and whether the door is locked. */
	public void search() {
		Vector found = DoorLocks.search();
		if (found.isEmpty()) {
			TmAlerts.alert(Texts.ALERT_NO_LOCKS_FOUND);
			return;
		}
		StringBuffer sb = new StringBuffer(Texts.ALERT_LOCKS_FOUND);
		for (int i = 0; i < found.size(); i++) {
			String key = (String) found.elementAt(i);
			sb.append('\n').append(getName(key)).append(": ")
					.append(DoorLocks.isLocked(key) ? Texts.VALUE_LOCKED : Texts.VALUE_UNLOCKED);
		}
		TmAlerts.alert(sb.toString());
	}

	/** The name from the team's persons, else from the alarms held (an alarm team has no persons). */
	private String getName(String personKey) {
		PersonInfo p = VisitHandler.get().findPersonInfoByKey(personKey);
		for (int i = 0; p == null && i < 2; i++) {
			Vector alarms = i == 0 ? AlarmHandler.get().getMonitoredAlarms() : AlarmHandler.get().getFinishedAlarms();
			for (int j = 0; p == null && j < alarms.size(); j++) {
				PersonInfo alarmPerson = ((AlarmInfo) alarms.elementAt(j)).personInfo;
				p = alarmPerson != null && personKey.equals(alarmPerson.getKey()) ? alarmPerson : null;
			}
		}
		return p != null ? p.getName() : personKey;
	}
}
