package se.jalrizo.mobile.storage;

import java.util.Vector;

import net.sourceforge.floggy.persistence.Filter;
import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.PersistableManager;

import se.jalrizo.mobile.EventLog;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.util.FloggyUtil;

/**
 * The alarms the user has answered, kept on the phone with Floggy. They are read back lazily,
 * without their person and lists, until AlarmInfo.loadFully().
 */
public class AlarmInfoStorage {

	private static AlarmInfoStorage instance;

	public static synchronized AlarmInfoStorage get() {
		if (instance == null) {
			instance = new AlarmInfoStorage();
		}
		return instance;
	}

	/** Stores the alarm, or updates its stored record. */
	public void saveAlarmInfo(AlarmInfo alarmInfo) {
		try {
			PersistableManager.getInstance().save(alarmInfo);
		} catch (FloggyException ex) {
			EventLog.addError("Failed to store alarm " + alarmInfo.alarmNr, ex);
		}
	}

	public void deleteAlarmInfo(AlarmInfo alarmInfo) {
		FloggyUtil.deletePersistable(alarmInfo);
	}

	/**
	 * The stored alarms the user answered (taking an alarm sets its answered time), loaded lazily.
	 * Stored alarms without an answered time, such as the latest alarms kept with an alarm, are
	 * left out.
	 */
	public Vector getAlarmInfos() {
		Vector found = new Vector();
		try {
			ObjectSet set = PersistableManager.getInstance().find(AlarmInfo.class, new Filter() {
				public boolean matches(Persistable p) {
					return ((AlarmInfo) p).timeAnswered != null;
				}
			}, null, true);
			for (int i = 0; i < set.size(); i++) {
				found.addElement(set.get(i));
			}
		} catch (FloggyException ex) {
			EventLog.addError("Failed to read the stored alarms.", ex);
		}
		return found;
	}
}
