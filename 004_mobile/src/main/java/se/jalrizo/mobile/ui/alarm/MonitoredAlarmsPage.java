/*
 * Lists the alarms the alarm handler currently monitors, and offers the main menu from which the
 * user moves to other pages, logs out or searches for locks. The base list page calls
 * populateAlarmList to fill the list and getNoAlarmsIndicator for the empty case. onMessage turns
 * menu commands into page changes or handler calls, and logout goes through a confirmation first.
 */
package se.jalrizo.mobile.ui.alarm;

import java.util.Vector;

import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.AlarmHandler;
import se.jalrizo.mobile.PhoniroHandler;
import se.jalrizo.mobile.SessionHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.VisitHandler;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.visit.PersonInfoListPage;
import se.jalrizo.mobile.ui.visit.PlannedVisitsPage;

public class MonitoredAlarmsPage extends AbstractAlarmListPage {

    public static MonitoredAlarmsPage get() {
        return TmMIDlet.get().getMonitoredAlarmsPage();
    }

    /**
     * Some right commands depend on the current state: planned visits appear only in action mode,
     * the person-info list only when the visit handler holds entries, and hide only where
     * minimizing is supported.
     */
    public void populateScreen(final Screen screen) {
        setTitle(Texts.TITLE_MONITORED_ALARMS);
        super.populateScreen(screen);

        if (TmMIDlet.get().isMinimizeSupported()) {
            addRightCommand(TmCmd.HideApplication);
        }
        if (SessionHandler.get().getSettings().isActionMode()) {
            addRightCommand(TmCmd.ShowPlannedVisits);
        }
        addPhoniroSearchCommands();
        if (!VisitHandler.get().getPersonInfoList().isEmpty()) {
            addRightCommand(TmCmd.ShowPersonInfoList);
        }
        addRightCommand(TmCmd.ShowCallPage);
        addRightCommand(TmCmd.ShowFinishedAlarms);
        addRightCommand(TmCmd.Logout);
    }

    /**
     * Adds one list item per monitored alarm, in vector order; an empty vector adds nothing.
     */
    void populateAlarmList(List list) {
        Vector alarms = AlarmHandler.get().getMonitoredAlarms();
        for (int i = 0; i < alarms.size(); i++) {
            list.add(new AlarmListItem((AlarmInfo) alarms.elementAt(i)));
        }
    }

    Widget getNoAlarmsIndicator() {
        return new TextArea().setText(Texts.VALUE_NO_MONITORED_ALARMS);
    }

    public boolean onMessage(Object identifier, Object[] arguments) {
        // Logout only asks for confirmation. The alert carries ReallyLogout, which disposes this
        // screen before the session is ended.
        if (TmCmd.Logout.equals(identifier)) {
            TmAlerts.alertConfirmation(Texts.ALERT_LOGOUT_CONFIRMATION,
                    TmCmd.ReallyLogout, null);
            return false;
        } else if (TmCmd.ReallyLogout.equals(identifier)) {
            disposeScreen();
            SessionHandler.get().logoutUser();
            return false;
        } else if (TmCmd.ShowAbout.equals(identifier)) {
            TmMIDlet.get().ShowAboutAlert();
            return false;
        } else if (TmCmd.ShowFinishedAlarms.equals(identifier)) {
            FinishedAlarmsPage.get().show();
            return false;
        } else if (TmCmd.ShowPersonInfoList.equals(identifier)) {
            PersonInfoListPage.get().showLoading();
            return false;
        } else if (TmCmd.ShowPlannedVisits.equals(identifier)) {
            PlannedVisitsPage.get().show();
            return false;
        } else if (TmCmd.SearchForLocks.equals(identifier) ||
                TmCmd.SearchForLocksShortcut.equals(identifier)) {
            TmAlerts.alert(Texts.ALERT_SEARCHING, 10000);
            PhoniroHandler.get().search();
            return false;
        } else {
            return super.onMessage(identifier, arguments);
        }
    }

}
