package se.jalrizo.mobile.dm800.data;

import java.util.Date;
import java.util.Vector;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.PersistableManager;

/** A planned or unplanned visit to a person. */
public class Visit implements Persistable {
	public String id;
	public String name;
	/** Key of the visited person; pInfo is that person once linked or loaded. */
	public String personKey;
	public PersonInfo pInfo;
	public Date startTime;
	public Date timeStarted;
	public Date timeFinished;
	public String exceptionGuid;
	/** Service elements: the services performed on the visit. */
	public Vector performedServices = new Vector();

	public String getKey() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPersonName() {
		return pInfo != null ? pInfo.getName() : null;
	}

	public Date getStartTime() {
		return startTime;
	}

	public boolean isStarted() {
		return timeStarted != null;
	}

	public boolean isFinished() {
		return timeFinished != null;
	}

	public boolean hasException() {
		return exceptionGuid != null;
	}

	/** A visit found lazily lacks its person until loadFully(). */
	public boolean isFullyLoaded() {
		return pInfo != null || personKey == null;
	}

	public void loadFully() throws FloggyException {
		PersistableManager pm = PersistableManager.getInstance();
		pm.load(this, pm.getId(this), false);
	}
}
