package se.jalrizo.mobile.storage;

import java.util.Date;

/**
 * The finished visits kept on the phone. Keeping them is not written yet, so there is nothing to
 * delete.
 */
public class VisitStorage {

	private static VisitStorage instance;

	public static synchronized VisitStorage get() {
		if (instance == null) {
			instance = new VisitStorage();
		}
		return instance;
	}

	public void deleteOldEntries(Date olderThan) {
	}
}
