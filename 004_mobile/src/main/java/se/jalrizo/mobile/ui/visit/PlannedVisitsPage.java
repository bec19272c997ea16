/*
 * Builds the start screen of planned work, which lists visits and still-running personnel
 * activities, and routes the commands offered from it. populateScreen fills one list from the
 * visit handler's planned entries. It adds right commands depending on minimize support, alarm
 * mode and whether any person info exists. Focus messages from the rows switch the ShowVisit
 * command on for visits and off for activities, and visit focus also stores selectedId. ShowVisit
 * looks up the row by that id, loads the visit fully and shows VisitPage from a worker task.
 */
package se.jalrizo.mobile.ui.visit;

import java.util.Enumeration;

import net.sourceforge.floggy.persistence.FloggyException;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.FocusableWidget;
import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.ScrollPane;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.util.worker.Worker;

import se.jalrizo.mobile.PhoniroHandler;
import se.jalrizo.mobile.SessionHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.VisitHandler;
import se.jalrizo.mobile.dm800.data.PersonnelActivity;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.ui.AbstractBasePage;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.TmWorkerTask;
import se.jalrizo.mobile.ui.alarm.MonitoredAlarmsPage;
import se.jalrizo.mobile.util.CalendarUtil;

public class PlannedVisitsPage extends AbstractBasePage {

	/**
	 * Key of the last focused visit row, taken from the argument of the "VisitListItemFocus"
	 * message. The key equals the row's widget id, so screen.getWidget can find the row by it.
	 */
	String selectedId;

	public static PlannedVisitsPage get() {
		return TmMIDlet.get().getPlannedVisitsPage();
	}

	protected void populateScreen(Screen screen) {
		setTitle(Texts.TITLE_PLANNED_VISITS);

		ScrollPane sp = new ScrollPane();
		sp.setUseMarkers(false);
		sp.setShowScrollBar(false);

		screen.add(sp);

		List scheduledVisitList = new List();

		for (Enumeration e = VisitHandler.get().getPlannedVisits().elements(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (o instanceof Visit) {
				Visit visit = (Visit) o;
				VisitListItem li = new VisitListItem(visit);
				scheduledVisitList.add(li);
			} else if (o instanceof PersonnelActivity) {
				PersonnelActivity act = (PersonnelActivity) o;
				// Activities whose expected end time is not later than now are left out. For
				// example, an expected end of 1000 ms against a current time of 2000 ms skips the
				// row.
				if (act.getExpectedEndTime() > CalendarUtil.getTime().getTime()) {
					PersonnelActivityListItem li = new PersonnelActivityListItem(act);
					scheduledVisitList.add(li);
				}
			}
		}
		// The list goes into the pane only when it has at least one row; otherwise the pane gets
		// the no-planned-visits text.
		FocusableWidget firstItem = (FocusableWidget) scheduledVisitList.getChild();
		if (firstItem != null) {
			sp.add(scheduledVisitList);
			firstItem.requestFocus();
		} else {
			Text noVisits = new Text();
			noVisits.setText(Texts.VALUE_NO_PLANNED_VISITS);
			sp.add(noVisits);
		}

		if (TmMIDlet.get().isMinimizeSupported()) {
			addRightCommand(TmCmd.HideApplication);
		}

		if (SessionHandler.get().getSettings().isAlarmMode()) {
			addRightCommand(TmCmd.ShowMonitoredAlarms);
		}

		addPhoniroSearchCommands();

		addRightCommand(TmCmd.ShowCallPage);
		if (!VisitHandler.get().getPersonInfoList().isEmpty()) {
			addRightCommand(TmCmd.NewUnplannedVisit);
		}
		addRightCommand(TmCmd.ShowFinishedVisits);
		addRightCommand(TmCmd.Logout);

	}

	public boolean onMessage(Object identifier, Object[] arguments) {
		if (TmCmd.ShowVisit.equals(identifier)) {
			VisitListItem item = ((VisitListItem) screen.getWidget(selectedId));
			// The instanceof test also rules out a row whose visit field is null.
			if (item.visit instanceof Visit) {
				Visit visit = item.visit;
				// A visit not yet fully loaded is loaded here. On a FloggyException the command is
				// dropped and no page is shown.
				if (!visit.isFullyLoaded()) {
					try {
						visit.loadFully();
					} catch (FloggyException ex) {
						return false;
					}
				}

				VisitPage.get().setVisit(visit);

				// The blocking loading alert is raised and the canvas revalidated before the
				// worker task shows VisitPage, so the handler returns with the alert already up.
				TmAlerts.alertBlocking(Texts.ALERT_LOADING_DATA);
				Kuix.getCanvas().revalidateAsSoonAsPossible();

				Worker.instance.pushTask(new TmWorkerTask() {
					public boolean runProtected() {
						VisitPage.get().show();
						return true;
					}
				});
			}

			return false;

		} else if (TmCmd.ShowFinishedVisits.equals(identifier)) {

			TmAlerts.alertBlocking(Texts.ALERT_LOADING_DATA);
			Kuix.getCanvas().revalidateAsSoonAsPossible();

			Worker.instance.pushTask(new TmWorkerTask() {
				public boolean runProtected() {
					FinishedVisitsPage.get().show();
					return true;
				}
			});

			return false;
		} else if (TmCmd.Logout.equals(identifier)) {

			TmAlerts.alertConfirmation(Texts.ALERT_LOGOUT_CONFIRMATION,
			        TmCmd.ReallyLogout, null);

			return false;
		} else if (TmCmd.ReallyLogout.equals(identifier)) {
			disposeScreen();
			SessionHandler.get().logoutUser();
			return false;
		} else if (TmCmd.SearchForLocks.equals(identifier)
		        || TmCmd.SearchForLocksShortcut.equals(identifier)) {
			TmAlerts.alert(Texts.ALERT_SEARCHING, 10000);
			PhoniroHandler.get().search();
			return false;
		} else if ("VisitListItemFocus".equals(identifier)) {
			selectedId = arguments[0].toString();
			addLeftCommand(TmCmd.ShowVisit);
			return false;
		} else if ("PersonnelActivityItemFocus".equals(identifier)) {
			removeCommand(TmCmd.ShowVisit);
			return false;
		} else if (TmCmd.ShowMonitoredAlarms.equals(identifier)) {
			MonitoredAlarmsPage.get().show();
			return false;
		}
		return super.onMessage(identifier, arguments);
	}
}
