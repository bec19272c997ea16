/*
 * Builds every page when the platform constructs the MIDlet and sets the static instance then, so
 * get() returns null before construction. startApp does its setup only while Kuix has no canvas,
 * so a later call returns at once, and it shows the login page from a Worker task. onMessage
 * returns false for each action it handles and true for any other. destroyApp stops the key-lock
 * timer and then closes the Floggy storage.
 */
package se.jalrizo.mobile;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.PersistableManager;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.KuixCanvas;
import org.kalmeo.util.frame.Frame;
import org.kalmeo.util.worker.Worker;

import se.jalrizo.mobile.ui.LoginPage;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.TmWorkerTask;
import se.jalrizo.mobile.ui.alarm.AlarmPage;
import se.jalrizo.mobile.ui.alarm.AlarmSigningPage;
import se.jalrizo.mobile.ui.alarm.FinishedAlarmsPage;
import se.jalrizo.mobile.ui.alarm.MonitoredAlarmsPage;
import se.jalrizo.mobile.ui.visit.FinishedVisitsPage;
import se.jalrizo.mobile.ui.visit.PersonInfoListPage;
import se.jalrizo.mobile.ui.visit.PlannedVisitsPage;
import se.jalrizo.mobile.ui.visit.TeamPage;
import se.jalrizo.mobile.ui.visit.VisitPage;

/**
 * The MIDlet: sets up the canvas, the NFC listener and the key-lock timer, and shows the login
 * page. It is also the bottom frame, for the actions that no page handles. It holds one instance
 * of each page.
 */
public class TmMIDlet extends MIDlet implements Frame {

	/**
	 * Set by the constructor; other classes reach the MIDlet and its pages through get().
	 */
	private static TmMIDlet instance;

	/**
	 * Field initializers run before the constructor body, so every page exists before Kuix is
	 * initialized in startApp.
	 */
	private final LoginPage loginPage = new LoginPage();
	private final TeamPage teamPage = new TeamPage();
	private final PlannedVisitsPage plannedVisitsPage = new PlannedVisitsPage();
	private final FinishedVisitsPage finishedVisitsPage = new FinishedVisitsPage();
	private final VisitPage visitPage = new VisitPage();
	private final PersonInfoListPage personInfoListPage = new PersonInfoListPage();
	private final MonitoredAlarmsPage monitoredAlarmsPage = new MonitoredAlarmsPage();
	private final AlarmPage alarmPage = new AlarmPage();
	private final AlarmSigningPage alarmSigningPage = new AlarmSigningPage();
	private final FinishedAlarmsPage finishedAlarmsPage = new FinishedAlarmsPage();

	public TmMIDlet() {
		instance = this;
	}

	public static TmMIDlet get() {
		return instance;
	}

	protected void startApp() {
		// A canvas already set by an earlier Kuix.initialize makes this call return, so the NFC
		// listener and the key-activity timer are not started a second time.
		if (Kuix.getCanvas() != null) {
			return;
		}
		Kuix.initialize(Display.getDisplay(this), new KuixCanvas());
		// This MIDlet is pushed before any page, so it lies beneath the page frames and receives
		// the actions they pass on.
		Kuix.getFrameHandler().pushFrame(this);
		NfcHandler.startListener();
		KeyLockHandler.scheduleKeyActivityTimerTask();
		// The login page is shown from a task on Worker.instance rather than directly inside
		// startApp.
		Worker.instance.pushTask(new TmWorkerTask() {
			public boolean runProtected() {
				getLoginPage().show();
				return true;
			}
		});
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// Any failure to close the storage is logged, not thrown, so destroyApp still returns
		// normally.
		KeyLockHandler.cancelKeyLockTimerTask();
		try {
			PersistableManager.getInstance().shutdown();
		} catch (FloggyException ex) {
			EventLog.addError("Failed to shut down the storage.", ex);
		}
	}

	/** The suite's MIDlet-Version. */
	public String getVersion() {
		return getAppProperty("MIDlet-Version");
	}

	/** MIDP 2.0 takes Display.setCurrent(null) as the request to go to the background. */
	public boolean isMinimizeSupported() {
		return true;
	}

	public void ShowAboutAlert() {
		// The alert shows the suite name and version on one line and the vendor on the next.
		TmAlerts.alert(getAppProperty("MIDlet-Name") + " " + getVersion() + "\n" + getAppProperty("MIDlet-Vendor"));
	}

	/**
	 * StartVisit is handled only when it carries at least one argument; without one it falls
	 * through and returns true.
	 */
	public boolean onMessage(Object identifier, Object[] arguments) {
		if (TmCmd.ShowAbout.equals(identifier)) {
			ShowAboutAlert();
			return false;
		} else if (TmCmd.StartVisit.equals(identifier) && arguments.length > 0) {
			// Only the first argument is used, turned into text with toString; any further ones
			// are ignored.
			getVisitPage().startPlannedVisit(arguments[0].toString());
			return false;
		} else if (TmCmd.NewUnplannedVisit.equals(identifier)) {
			// Without a person key the person is chosen from the list first.
			if (arguments.length > 0) {
				getVisitPage().newUnplannedVisit(arguments[0].toString());
			} else {
				// With no argument this takes the same path as ShowCallPage below: the person list
				// starts loading.
				getPersonInfoListPage().showLoading();
			}
			return false;
		} else if (TmCmd.ShowCallPage.equals(identifier)) {
			getPersonInfoListPage().showLoading();
			return false;
		} else if (TmCmd.HideApplication.equals(identifier)) {
			Display.getDisplay(this).setCurrent(null);
			return false;
		} else if (TmCmd.ShowLockPopup.equals(identifier)) {
			KeyLockHandler.showLockPopup();
			return false;
		} else if (TmCmd.HideLockPopup.equals(identifier)) {
			KeyLockHandler.hideLockPopup();
			return false;
		} else if (TmCmd.ShowRightButtonLockPopup.equals(identifier)) {
			KeyLockHandler.showRightButtonLockPopup();
			return false;
		} else if (TmCmd.ShowRightButtonUnlockPopup.equals(identifier)) {
			KeyLockHandler.showRightButtonUnlockPopup();
			return false;
		} else if (TmCmd.ToggleKeyLock.equals(identifier)) {
			// The state is flipped first and read again afterwards, so the alert names the new
			// state: on if it was off, off if it was on.
			KeyLockHandler.enableKeyLock(!KeyLockHandler.isKeyLockEnabled());
			TmAlerts.alert(KeyLockHandler.isKeyLockEnabled() ? Texts.ALERT_KEYLOCK_ON : Texts.ALERT_KEYLOCK_OFF);
			return false;
		}
		// Each action handled above returns false; true is returned for every identifier not
		// matched here.
		return true;
	}

	public void onRemoved() {
	}

	public LoginPage getLoginPage() {
		return loginPage;
	}

	public TeamPage getTeamPage() {
		return teamPage;
	}

	public PlannedVisitsPage getPlannedVisitsPage() {
		return plannedVisitsPage;
	}

	public FinishedVisitsPage getFinishedVisitsPage() {
		return finishedVisitsPage;
	}

	public VisitPage getVisitPage() {
		return visitPage;
	}

	public PersonInfoListPage getPersonInfoListPage() {
		return personInfoListPage;
	}

	public MonitoredAlarmsPage getMonitoredAlarmsPage() {
		return monitoredAlarmsPage;
	}

	public AlarmPage getAlarmPage() {
		return alarmPage;
	}

	public AlarmSigningPage getAlarmSigningPage() {
		return alarmSigningPage;
	}

	public FinishedAlarmsPage getFinishedAlarmsPage() {
		return finishedAlarmsPage;
	}
}
