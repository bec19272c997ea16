package se.jalrizo.mobile;

import java.util.Vector;

import net.sourceforge.floggy.persistence.Persistable;

import se.jalrizo.mobile.data.VisitTaskMessage;
import se.jalrizo.mobile.dm800.RequiredDataRequest;
import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.RequiredData;
import se.jalrizo.mobile.dm800.data.Service;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.storage.VisitStorage;
import se.jalrizo.mobile.ui.alarm.MonitoredAlarmsPage;
import se.jalrizo.mobile.ui.visit.PlannedVisitsPage;

/**
 * The chosen team's work data: its persons and its planned visits and activities, as the server
 * sent them.
 */
public class VisitHandler {

	private static VisitHandler instance;

	private Vector plannedVisits = new Vector();
	private Vector personInfoList = new Vector();
	private Vector serviceList = new Vector();
	private String teamId;
	private boolean personInfoUpdatePending;

	public static synchronized VisitHandler get() {
		if (instance == null) {
			instance = new VisitHandler();
		}
		return instance;
	}

	/** Asks the server for the team's data; onRequiredData gets the answer. */
	public void requestRequiredData(String teamId) {
		this.teamId = teamId;
		personInfoUpdatePending = false;
		SessionHandler.get().getClient().send(new RequiredDataRequest(teamId));
	}

	/** Forgets the team and its data, as at a logout. */
	void clear() {
		teamId = null;
		plannedVisits = new Vector();
		personInfoList = new Vector();
		serviceList = new Vector();
	}

	/** Keeps the team's data and opens the work page: planned visits in action mode, else alarms. */
	void onRequiredData(RequiredData data) {
		if (personInfoUpdatePending) {
			personInfoUpdatePending = false;
			updatePersonInfo(data.personInfoList);
			return;
		}
		plannedVisits = data.plannedVisits;
		personInfoList = data.personInfoList;
		serviceList = data.serviceList;
		if (SessionHandler.get().getSettings().isActionMode()) {
			PlannedVisitsPage.get().show();
		} else {
			MonitoredAlarmsPage.get().show();
		}
	}

	/** Visit and PersonnelActivity elements, in the server's order. */
	public Vector getPlannedVisits() {
		return plannedVisits;
	}

	/** PersonInfo elements. */
	public Vector getPersonInfoList() {
		return personInfoList;
	}

	/** The person with this NFC tag, or null. */
	public PersonInfo findPersonInfoByRFID(String uid) {
		for (int i = 0; i < personInfoList.size(); i++) {
			PersonInfo p = (PersonInfo) personInfoList.elementAt(i);
			if (uid != null && uid.equals(p.rfid)) {
				return p;
			}
		}
		return null;
	}

	/** The planned visits to this person not yet finished, in order. */
	public Vector findPlannedVisitsByPersonInfo(PersonInfo pInfo) {
		Vector found = new Vector();
		for (int i = 0; i < plannedVisits.size(); i++) {
			Object o = plannedVisits.elementAt(i);
			if (o instanceof Visit && ((Visit) o).pInfo == pInfo && !((Visit) o).isFinished()) {
				found.addElement(o);
			}
		}
		return found;
	}

	/** The planned visit with this key, or null. */
	public Visit findPlannedVisitByKey(String key) {
		for (int i = 0; i < plannedVisits.size(); i++) {
			Object o = plannedVisits.elementAt(i);
			if (o instanceof Visit && key != null && key.equals(((Visit) o).getKey())) {
				return (Visit) o;
			}
		}
		return null;
	}

	/** The person with this key, or null. */
	public PersonInfo findPersonInfoByKey(String key) {
		for (int i = 0; i < personInfoList.size(); i++) {
			PersonInfo p = (PersonInfo) personInfoList.elementAt(i);
			if (key != null && key.equals(p.getKey())) {
				return p;
			}
		}
		return null;
	}

	/** Service elements: the services a visit can report. */
	public Vector getServiceList() {
		return serviceList;
	}

	/**
	 * Queues the report of the visit's step: 1 started (RegType 31), 2 its services (36), 3 ended
	 * (33).
	 */
	public void reportVisit(Visit visit, int status) {
		VisitTaskMessage vtm = new VisitTaskMessage();
		vtm.ssn = visit.pInfo != null ? visit.pInfo.getKey() : visit.personKey;
		vtm.operator = SessionHandler.get().getPersonnelName();
		vtm.personnelId = SessionHandler.get().getPersonnelId();
		vtm.performedServices = new Vector();
		for (int i = 0; i < visit.performedServices.size(); i++) {
			vtm.performedServices.addElement(((Service) visit.performedServices.elementAt(i)).id);
		}
		vtm.exceptionGuid = visit.exceptionGuid;
		vtm.status = status;
		vtm.visitStartTime = visit.timeStarted;
		vtm.visitId = visit.getKey();
		TaskMessageHandler.get().queue(vtm);
	}

	/** Finished visits kept on the phone. */
	public Vector getStoredVisits() {
		return VisitStorage.get().getFinishedVisits();
	}

	/** Keeps the planned visits and activities on the phone. */
	public void storeRequiredData() {
		for (int i = 0; i < plannedVisits.size(); i++) {
			VisitStorage.get().save((Persistable) plannedVisits.elementAt(i));
		}
	}

	/** Keeps the persons on the phone. */
	public void storePersonInfoData() {
		for (int i = 0; i < personInfoList.size(); i++) {
			VisitStorage.get().save((Persistable) personInfoList.elementAt(i));
		}
	}

	/** Asks the server for the team's data again; its persons then update those held. */
	public void schedulePersonInfoUpdate() {
		if (teamId != null && !personInfoUpdatePending) {
			personInfoUpdatePending = true;
			SessionHandler.get().getClient().send(new RequiredDataRequest(teamId));
		}
	}

	private void updatePersonInfo(Vector fresh) {
		for (int i = 0; i < fresh.size(); i++) {
			PersonInfo f = (PersonInfo) fresh.elementAt(i);
			PersonInfo p = findPersonInfoByKey(f.getKey());
			if (p == null) {
				personInfoList.addElement(f);
			} else {
				p.name = f.name;
				p.rfid = f.rfid;
				p.phoneNo = f.phoneNo;
				p.doorCode = f.doorCode;
				p.keyInfo = f.keyInfo;
				p.routeDescription = f.routeDescription;
				p.importantNotes = f.importantNotes;
			}
		}
	}
}
