package se.jalrizo.mobile.dm800.data;

import java.util.Date;
import java.util.Vector;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.PersistableManager;

/** An alarm pushed by the server, from the own central (DM80) or from another sender. */
public class AlarmInfo implements Persistable {
	public String alarmCode;
	public String alarmNr;
	/** "Unhandled", "Monitored", "Completed", ... */
	public String status;
	public String senderId;
	public String senderIpAddress;
	public String senderPort;
	public String message;
	public PersonInfo personInfo;
	public Vector plannedVisits;
	public Vector latestVisits;
	public Vector latestAlarms;
	/** Services that can be performed; null means none are offered. */
	public Vector serviceList;
	public Vector performedServices;
	public Date timeAnswered;
	public Date timeClosed;
	public Date timeVisitStarted;

	/** Alarms from other senders carry the sender's id, address and port. */
	public boolean isDm80Alarm() {
		return senderId == null;
	}

	public boolean isVisitStarted() {
		return timeVisitStarted != null;
	}

	/** An alarm found lazily lacks its person until loadFully(). */
	public boolean isFullyLoaded() {
		return personInfo != null;
	}

	public void loadFully() throws FloggyException {
		PersistableManager pm = PersistableManager.getInstance();
		pm.load(this, pm.getId(this), false);
	}
}
