package se.jalrizo.mobile.util;

import net.sourceforge.floggy.persistence.Comparator;
import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.PersistableManager;

import se.jalrizo.mobile.EventLog;

public class FloggyUtil {

	/**
	 * Removes the object's record; an object that was never stored is left alone.
	 */
	public static void deletePersistable(Persistable p) {
		try {
			PersistableManager.getInstance().delete(p);
		} catch (FloggyException ex) {
			EventLog.addError("Failed to delete " + p, ex);
		}
	}

	/** A Comparator's answer for two keys: the smaller first. */
	public static int order(long k1, long k2) {
		return k1 < k2 ? Comparator.PRECEDES : k1 > k2 ? Comparator.FOLLOWS : Comparator.EQUIVALENT;
	}
}
