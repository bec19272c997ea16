/*
 * Builds a scroll pane holding the subclass's alarm list, or the subclass's no-alarms widget when
 * the list stays empty. ShowAlarm is offered only with a list, and it passes the focused item's
 * alarm to AlarmPage.loadAndShowAlarm.
 */
package se.jalrizo.mobile.ui.alarm;

import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.ScrollPane;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.ui.AbstractBasePage;

/**
 * A list of alarms; ShowAlarm opens the focused one. With no alarms it shows the no-alarms
 * indicator instead.
 */
public abstract class AbstractAlarmListPage extends AbstractBasePage {

	/**
	 * Replaced on every populateScreen, so it always belongs to the current screen.
	 */
	List alarmList;

	abstract void populateAlarmList(List list);

	abstract Widget getNoAlarmsIndicator();

	public void populateScreen(Screen screen) {
		ScrollPane sp = new ScrollPane();
		sp.setUseMarkers(false);
		screen.add(sp);

		alarmList = new List();
		populateAlarmList(alarmList);
		// No child means populateAlarmList added nothing, so there is nothing to focus or show.
		if (alarmList.getChild() != null) {
			sp.add(alarmList);
			alarmList.getChild().requestFocus();
			addLeftCommand(TmCmd.ShowAlarm);
		} else {
			sp.add(getNoAlarmsIndicator());
		}
	}

	public boolean onMessage(Object identifier, Object[] arguments) {
		if (TmCmd.ShowAlarm.equals(identifier)) {
			Widget focused = alarmList.getFocusManager().getFocusedWidget();
			if (focused instanceof AlarmListItem) {
				AlarmPage.get().loadAndShowAlarm(((AlarmListItem) focused).alarmInfo);
			}
			// Consumed even when the focus is on something other than an AlarmListItem; then
			// nothing opens.
			return false;
		}
		return super.onMessage(identifier, arguments);
	}
}
