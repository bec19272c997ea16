package se.jalrizo.mobile.storage;

import java.util.Date;
import java.util.Vector;

import net.sourceforge.floggy.persistence.Comparator;
import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.PersistableManager;

import se.jalrizo.mobile.EventLog;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.util.FloggyUtil;

/**
 * The alarms the user has answered, kept on the phone with Floggy.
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
	 * The stored alarms the user answered, with their persons and lists, each list in its order:
	 * the monitored alarms as they were taken, the finished as they were closed. The latest alarms
	 * kept with an alarm are stored as records of their own; they are left out.
	 */
	public Vector getAlarmInfos() {
		Vector found = new Vector();
		Vector latestIds = new Vector();
		try {
			PersistableManager pm = PersistableManager.getInstance();
			ObjectSet set = pm.find(AlarmInfo.class, null, new Comparator() {
				public int compare(Persistable p1, Persistable p2) {
					return FloggyUtil.order(listedAt((AlarmInfo) p1), listedAt((AlarmInfo) p2));
				}
			}, false);
			for (int i = 0; i < set.size(); i++) {
				AlarmInfo ai = (AlarmInfo) set.get(i);
				found.addElement(ai);
				for (int j = 0; ai.latestAlarms != null && j < ai.latestAlarms.size(); j++) {
					latestIds.addElement(new Integer(pm.getId((AlarmInfo) ai.latestAlarms.elementAt(j))));
				}
			}
			for (int i = found.size() - 1; i >= 0; i--) {
				if (latestIds.contains(new Integer(pm.getId((AlarmInfo) found.elementAt(i))))) {
					found.removeElementAt(i);
				}
			}
		} catch (FloggyException ex) {
			EventLog.addError("Failed to read the stored alarms.", ex);
		}
		return found;
	}

	private static long listedAt(AlarmInfo ai) {
		Date time = ai.timeClosed != null ? ai.timeClosed : ai.timeAnswered;
		return time != null ? time.getTime() : 0;
	}
}
