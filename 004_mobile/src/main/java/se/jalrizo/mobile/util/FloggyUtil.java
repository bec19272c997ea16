package se.jalrizo.mobile.util;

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
}
