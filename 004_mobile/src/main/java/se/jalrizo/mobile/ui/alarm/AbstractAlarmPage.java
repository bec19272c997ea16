package se.jalrizo.mobile.ui.alarm;

import java.util.Vector;

import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.ui.AbstractBasePage;

/**
 * The base of the alarm page. Its views are not written yet: they refuse.
 */
public abstract class AbstractAlarmPage extends AbstractBasePage {

	protected AlarmInfo alarmInfo;

	abstract boolean showPhoneNumbersAsLinks();

	public void setAlarmInfo(AlarmInfo alarmInfo) {
		this.alarmInfo = alarmInfo;
	}

	public void populateScreen(Screen screen) {
		throw new IllegalStateException("the alarm page is not written yet");
	}

	Widget newLabelItem(String label) {
		throw new IllegalStateException("the alarm page is not written yet");
	}

	Widget newValueItem(String value) {
		throw new IllegalStateException("the alarm page is not written yet");
	}

	Widget newUnderlinedLabelItem(String label) {
		throw new IllegalStateException("the alarm page is not written yet");
	}

	Widget newPlannedVisitsContainer(Vector visits) {
		throw new IllegalStateException("the alarm page is not written yet");
	}

	Widget newLatestVisitsContainer(Vector visits) {
		throw new IllegalStateException("the alarm page is not written yet");
	}

	Widget newLatestAlarmContainer(Vector alarms) {
		throw new IllegalStateException("the alarm page is not written yet");
	}

	void addLabelAndValueItemToWidget(Widget widget, String label, String value) {
		throw new IllegalStateException("the alarm page is not written yet");
	}

	void addPhoniroLockUnlockCommands(PersonInfo personInfo) {
		throw new IllegalStateException("the alarm page is not written yet");
	}
}
