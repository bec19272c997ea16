package se.jalrizo.mobile.dm800.data;

/** The user's settings from the login answer. */
public class Settings {
	/** Planned visits ("action" mode) are offered. */
	public boolean actionMode;
	/** Alarms are monitored. */
	public boolean alarmMode;
	/** Seconds that finished visits are kept in storage. */
	public int timeToStoreFinishedVisits;

	public boolean isActionMode() {
		return actionMode;
	}

	public boolean isAlarmMode() {
		return alarmMode;
	}
}
