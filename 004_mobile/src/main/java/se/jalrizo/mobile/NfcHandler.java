/*
 * Listens for NDEF tags through the contactless API and turns each detection into visit actions.
 * startListener creates the single instance that handleTagDetection writes the last UID and time
 * into, so it must run before any detection is handled. The listener callback only logs the tag
 * and pushes the handling to the Kuix worker. Handling records the tag and stops if no one is
 * logged in. If a visit page is shown, it may end that visit. Otherwise it looks up the person by
 * RFID and shows a blocking popup with buttons for planned visits, a new unplanned visit and back.
 */
package se.jalrizo.mobile;

import java.util.Date;
import java.util.Vector;

import javax.microedition.contactless.DiscoveryManager;
import javax.microedition.contactless.TargetListener;
import javax.microedition.contactless.TargetProperties;
import javax.microedition.contactless.TargetType;

import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.worker.Worker;

import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.ui.PopupWithButtons;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.TmWorkerTask;
import se.jalrizo.mobile.ui.UiUtil;
import se.jalrizo.mobile.ui.visit.VisitPage;
import se.jalrizo.mobile.util.CalendarUtil;
import se.jalrizo.mobile.util.StringUtil;

public class NfcHandler
{

String lastDetectedUid;
Date lastDetectionTime;
public String getLastDetectedUid() {
	return lastDetectedUid;
}
public Date getLastDetectionTime() {
	return lastDetectionTime;
}

/**
 * Presence is tested by loading the API class; any Throwable, such as a missing class error,
 * counts as absent.
 */
public static boolean isNfcPresent()
{
	try {
		Class.forName("javax.microedition.contactless.DiscoveryManager");
		return true;
	} catch(Throwable t) {
		return false;
	}
}

static NfcHandler onlyInstance;
public static void startListener()
{
	// Each call replaces the shared instance, so earlier UID and time values are lost.
	onlyInstance = new NfcHandler();

	EventLog.add("Starting NFC listener...");
	try {
		class NfcListener implements TargetListener
		{
			String lastDetectedUid;
			public void targetDetected(final TargetProperties[] prop)
			{
				// Only the first detected target is used. The handling is pushed to the worker
				// instead of running in the callback, with this detection's own UID.
				final String uid = lastDetectedUid = prop[0].getUid();
				EventLog.add("Tag detected:" + lastDetectedUid);
				Worker.instance.pushTask(new TmWorkerTask() 
				{ public boolean runProtected() {
					handleTagDetection(uid);
					return true;
				}});
			}
	    }
		// Only NDEF tags are registered; any failure here is logged, not thrown to the caller.
		DiscoveryManager.getInstance().addTargetListener(new NfcListener(), TargetType.NDEF_TAG);
		EventLog.add("Started NFC listener!");
	} catch (IllegalStateException ex) {
		EventLog.addError("Failed to start the NFC listener.", ex);
	} catch (Throwable t) {
		EventLog.addError("Failed to start the NFC listener.", t);
	}
}



public static void handleTagDetection(final String detectedUid)
{
	EventLog.add("Handling Tag: " + detectedUid);
	onlyInstance.lastDetectedUid = detectedUid;
	onlyInstance.lastDetectionTime = CalendarUtil.getTime();
	// The UID and time are recorded even when nobody is logged in.
	if(!SessionHandler.get().isLoggedIn()) {
		return;
	}
	if(VisitPage.get().isShown()) {
		Visit shownVisit = VisitPage.get().getVisit();
		// The shown visit is ended only when the tag belongs to its person and the visit is
		// running. In every other case on the visit page, the detection returns without a popup.
		if(detectedUid.equals(shownVisit.pInfo.rfid) && shownVisit.isStarted() && !shownVisit.isFinished()) {
			EventLog.add("A matching visit is already started. Ending the visit.");
			VisitPage.get().endVisit(false);
		}
		return;
	}
	EventLog.add("Searching for PersonInfo with tag...");
	PersonInfo pInfo = VisitHandler.get().findPersonInfoByRFID(onlyInstance.lastDetectedUid);

	
	Widget c = new PopupWithButtons();
	if(pInfo != null) {
		c.add(new TextArea().setText(new StringBuffer(Texts.ALERT_KNOWN_NFC_TAG_DETECTED_1).append(' ').append(pInfo.getName()).append(' ').append(Texts.ALERT_NFC_TAG_DETECTED_2).toString()));
	} else {
		c.add(new TextArea().setText(new StringBuffer(Texts.ALERT_UNKNOWN_NFC_TAG_DETECTED_1).append(' ').append(detectedUid).append(' ').append(Texts.ALERT_NFC_TAG_DETECTED_2).toString()));
	}
	if(pInfo != null) {
		EventLog.add("Found PersonInfo with tag.");
		Vector /* <Visit> */ plannedVisits = VisitHandler.get().findPlannedVisitsByPersonInfo(pInfo);
		// At most two planned visits get buttons, the elements at index 0 and 1.
		if(plannedVisits.size() > 0) {
			EventLog.add("Found a planned visit.");
			Visit v = (Visit)plannedVisits.elementAt(0);
			c.add(UiUtil.createButton(getVisitButtonName(v), TmCmd.getActionString(TmCmd.StartVisit, v.getKey())));
		} else {
			EventLog.add("Didn't find any planned visits.");
		}
		if(plannedVisits.size() > 1) {
			EventLog.add("Found more than one visit.");
			Visit v = (Visit)plannedVisits.elementAt(1);
			c.add(UiUtil.createButton(getVisitButtonName(v), TmCmd.getActionString(TmCmd.StartVisit, v.getKey())));
		}
		// The unplanned-visit action carries the person's key. Without a match, the action is sent
		// without a key.
		c.add(UiUtil.createButton(Texts.CMD_NEW_UNPLANNED_VISIT, TmCmd.getActionString(TmCmd.NewUnplannedVisit, pInfo.getKey())));
	} else {
		EventLog.add("Didn't find any matching PersonInfo.");
		c.add(UiUtil.createButton(Texts.CMD_NEW_UNPLANNED_VISIT, TmCmd.NewUnplannedVisit));
	}
	// The back button has no action, so it only closes the popup.
	c.add(UiUtil.createButton(Texts.CMD_BACK, null));
	// The popup is shown blocking, from the worker task that runs this handling.
	TmAlerts.alertBlocking(c);
}

private static String getVisitButtonName(Visit v)
{
	StringBuffer sb = new StringBuffer(CalendarUtil.getFormattedTime(v.getStartTime())).append(" ").append(v.getName());
	// Button labels are limited to 20 characters, so long names are shortened by StringUtil.limit.
	return StringUtil.limit(sb.toString(), 20);
}

}
