package se.jalrizo.mobile;

import java.util.Vector;

import se.jalrizo.mobile.dm800.RequiredDataRequest;
import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.RequiredData;
import se.jalrizo.mobile.dm800.data.Visit;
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

	public static synchronized VisitHandler get() {
		if (instance == null) {
			instance = new VisitHandler();
		}
		return instance;
	}

	/** Asks the server for the team's data; onRequiredData gets the answer. */
	public void requestRequiredData(String teamId) {
		SessionHandler.get().getClient().send(new RequiredDataRequest(teamId));
	}

	/** Keeps the team's data and opens the work page: planned visits in action mode, else alarms. */
	void onRequiredData(RequiredData data) {
		plannedVisits = data.plannedVisits;
		personInfoList = data.personInfoList;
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

	/** The planned visits to this person, in order. */
	public Vector findPlannedVisitsByPersonInfo(PersonInfo pInfo) {
		Vector found = new Vector();
		for (int i = 0; i < plannedVisits.size(); i++) {
			Object o = plannedVisits.elementAt(i);
			if (o instanceof Visit && ((Visit) o).pInfo == pInfo) {
				found.addElement(o);
			}
		}
		return found;
	}

	/** Finished visits kept on the phone; keeping them is not written yet, so there are none. */
	public Vector getStoredVisits() {
		return new Vector();
	}

	/** Keeping the work data on the phone is not written yet. */
	public void storeRequiredData() {
	}

	/** Keeping the person data on the phone is not written yet. */
	public void storePersonInfoData() {
	}

	/** Asking the server for fresh person data is not written yet. */
	public void schedulePersonInfoUpdate() {
	}
}
