package se.jalrizo.mobile.storage;

import java.util.Date;
import java.util.Vector;

import net.sourceforge.floggy.persistence.Comparator;
import net.sourceforge.floggy.persistence.Filter;
import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.PersistableManager;

import se.jalrizo.mobile.EventLog;
import se.jalrizo.mobile.dm800.data.PersonnelActivity;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.util.FloggyUtil;

/**
 * The visits and activities kept on the phone with Floggy: the finished visits, and the work data
 * that VisitHandler stores. Each is deleted once it is older than the time to keep it.
 */
public class VisitStorage {

	private static VisitStorage instance;

	public static synchronized VisitStorage get() {
		if (instance == null) {
			instance = new VisitStorage();
		}
		return instance;
	}

	/** Stores the visit or activity, or updates its stored record. */
	public void save(Persistable p) {
		try {
			PersistableManager.getInstance().save(p);
		} catch (FloggyException ex) {
			EventLog.addError("Failed to store " + p, ex);
		}
	}

	/** The stored finished visits, oldest first, with their persons. */
	public Vector getFinishedVisits() {
		return find(Visit.class, new Filter() {
			public boolean matches(Persistable p) {
				return ((Visit) p).isFinished();
			}
		}, new Comparator() {
			public int compare(Persistable p1, Persistable p2) {
				return FloggyUtil.order(((Visit) p1).timeFinished.getTime(), ((Visit) p2).timeFinished.getTime());
			}
		}, false);
	}

	/**
	 * Deletes the visits that finished, or were due to start, before the date, and the activities
	 * that ended before it.
	 */
	public void deleteOldEntries(final Date olderThan) {
		Vector old = find(Visit.class, new Filter() {
			public boolean matches(Persistable p) {
				Visit v = (Visit) p;
				Date time = v.isFinished() ? v.timeFinished : v.getStartTime();
				return time != null && time.getTime() < olderThan.getTime();
			}
		}, null, true);
		Vector oldActivities = find(PersonnelActivity.class, new Filter() {
			public boolean matches(Persistable p) {
				return ((PersonnelActivity) p).getExpectedEndTime() < olderThan.getTime();
			}
		}, null, true);
		for (int i = 0; i < oldActivities.size(); i++) {
			old.addElement(oldActivities.elementAt(i));
		}
		for (int i = 0; i < old.size(); i++) {
			FloggyUtil.deletePersistable((Persistable) old.elementAt(i));
		}
	}

	private static Vector find(Class persistableClass, Filter filter, Comparator comparator, boolean lazy) {
		Vector found = new Vector();
		try {
			ObjectSet set = PersistableManager.getInstance().find(persistableClass, filter, comparator, lazy);
			for (int i = 0; i < set.size(); i++) {
				found.addElement(set.get(i));
			}
		} catch (FloggyException ex) {
			EventLog.addError("Failed to read the stored visits.", ex);
		}
		return found;
	}
}
