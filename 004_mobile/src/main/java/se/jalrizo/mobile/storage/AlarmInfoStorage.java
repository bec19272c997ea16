package se.jalrizo.mobile.storage;

import se.jalrizo.mobile.dm800.data.AlarmInfo;

/**
 * The alarms kept on the phone. Keeping them is not written yet, so there is nothing to delete.
 */
public class AlarmInfoStorage {

	private static AlarmInfoStorage instance;

	public static synchronized AlarmInfoStorage get() {
		if (instance == null) {
			instance = new AlarmInfoStorage();
		}
		return instance;
	}

	public void deleteAlarmInfo(AlarmInfo alarmInfo) {
	}
}
