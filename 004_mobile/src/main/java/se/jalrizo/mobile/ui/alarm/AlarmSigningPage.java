/*
 * Builds on the base alarm page's screen by adding the alarm's message and answer time in one
 * inline row, with SignAlarm on the left key and Back on the right. SignAlarm hands the alarm to
 * AlarmHandler and opens the monitored alarms page, and any other message goes on to the base
 * page.
 */
package se.jalrizo.mobile.ui.alarm;

import org.kalmeo.kuix.widget.Screen;

import se.jalrizo.mobile.AlarmHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.ui.Container;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.util.CalendarUtil;

/**
 * Signs an alarm off: shows what is signed, and SignAlarm sends the alarm's AlarmTaskMessage and
 * returns to the monitored alarms.
 */
public class AlarmSigningPage extends AbstractAlarmPage {

	public static AlarmSigningPage get() {
		return TmMIDlet.get().getAlarmSigningPage();
	}

	boolean showPhoneNumbersAsLinks() {
		return false;
	}

	public void populateScreen(Screen screen) {
		super.populateScreen(screen);
		Container c = new Container();
		c.parseAuthorStyle("layout: inlinelayout(false,left)");
		addLabelAndValueItemToWidget(c, Texts.LABEL_ALARM_MESSAGE, alarmInfo.message);
		addLabelAndValueItemToWidget(c, Texts.LABEL_ANSWERED,
				alarmInfo.timeAnswered != null ? CalendarUtil.getFormattedDateTime(alarmInfo.timeAnswered) : null);
		screen.add(c);
		addLeftCommand(TmCmd.SignAlarm);
		addRightCommand(TmCmd.Back);
	}

	public boolean onMessage(Object identifier, Object[] arguments) {
		if (TmCmd.SignAlarm.equals(identifier)) {
			AlarmHandler.get().signAlarm(alarmInfo);
			MonitoredAlarmsPage.get().show();
			// Returning false stops the message here, so the base page never handles SignAlarm
			// too.
			return false;
		}
		return super.onMessage(identifier, arguments);
	}
}
