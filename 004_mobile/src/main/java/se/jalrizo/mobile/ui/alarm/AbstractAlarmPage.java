package se.jalrizo.mobile.ui.alarm;

import java.util.Date;
import java.util.Vector;

import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.AlarmHandler;
import se.jalrizo.mobile.PhoniroHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.ui.AbstractBasePage;
import se.jalrizo.mobile.ui.Container;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.util.CalendarUtil;

/**
 * The base of the pages that show one alarm: the person's name as the title and the phone number
 * (a Call link on pages that call), and the builders of the alarm's items.
 */
public abstract class AbstractAlarmPage extends AbstractBasePage {

	protected AlarmInfo alarmInfo;

	abstract boolean showPhoneNumbersAsLinks();

	/** The alarm to show; it is the current alarm too. */
	public void setAlarmInfo(AlarmInfo alarmInfo) {
		this.alarmInfo = alarmInfo;
		AlarmHandler.get().setCurrentAlarm(alarmInfo);
	}

	public void populateScreen(Screen screen) {
		PersonInfo person = alarmInfo.personInfo;
		setTitle(person.getName() != null ? person.getName() : Texts.VALUE_NOT_AVAILABLE);
		if (showPhoneNumbersAsLinks()) {
			// without a number the link calls the person's (missing) number
			ListItem link = new ListItem();
			link.add(new Text().setText(Texts.LABEL_PHONE_NUMBER + ": "
					+ (person.phoneNo != null ? person.phoneNo : Texts.VALUE_NOT_AVAILABLE)));
			link.setOnAction(person.phoneNo != null ? TmCmd.getActionString(TmCmd.Call, person.phoneNo) : TmCmd.Call);
			screen.add(link);
		} else {
			Container c = new Container();
			c.parseAuthorStyle("layout: inlinelayout(false,left)");
			addLabelAndValueItemToWidget(c, Texts.LABEL_PHONE_NUMBER, person.phoneNo);
			screen.add(c);
		}
	}

	/** After a call, asks how it went: yes raises CallFinishedCorrectly, no CallFailed. */
	void askCallResult() {
		TmAlerts.alertConfirmation(Texts.ALERT_CALL_FINISHED_CORRECTLY, TmCmd.CallFinishedCorrectly, TmCmd.CallFailed);
	}

	Widget newLabelItem(String label) {
		Text text = new Text();
		text.parseAuthorStyle("font-style: bold;");
		return text.setText(label);
	}

	/** The value, or the not-available text for none. */
	Widget newValueItem(String value) {
		return new TextArea().setText(value != null ? value : Texts.VALUE_NOT_AVAILABLE);
	}

	Widget newUnderlinedLabelItem(String label) {
		Text text = new Text();
		text.parseAuthorStyle("font-style: bold; text-decoration: underline;");
		return text.setText(label);
	}

	Widget newPlannedVisitsContainer(Vector visits) {
		return newListContainer(Texts.LABEL_PLANNED_VISITS, visits);
	}

	Widget newLatestVisitsContainer(Vector visits) {
		return newListContainer(Texts.LABEL_LATEST_VISITS, visits);
	}

	Widget newLatestAlarmContainer(Vector alarms) {
		return newListContainer(Texts.LABEL_LATEST_ALARMS, alarms);
	}

	void addLabelAndValueItemToWidget(Widget widget, String label, String value) {
		widget.add(newLabelItem(label));
		widget.add(newValueItem(value));
	}

	/** The door commands, when the person's door has a lock. */
	void addPhoniroLockUnlockCommands(PersonInfo personInfo) {
		if (PhoniroHandler.get().hasLock(personInfo.getKey())) {
			addRightCommand(TmCmd.UnlockDoor);
			addRightCommand(TmCmd.LockDoor);
		}
	}

	/** A label over one row per visit (time and name) or alarm (time and message); null is none. */
	private Widget newListContainer(String label, Vector items) {
		Container c = new Container(true);
		c.add(newUnderlinedLabelItem(label));
		if (items == null || items.isEmpty()) {
			c.add(newValueItem(null));
		}
		for (int i = 0; items != null && i < items.size(); i++) {
			Object o = items.elementAt(i);
			if (o instanceof Visit) {
				c.add(newRow(((Visit) o).getStartTime(), ((Visit) o).getName()));
			} else if (o instanceof AlarmInfo) {
				c.add(newRow(((AlarmInfo) o).timeAnswered, ((AlarmInfo) o).message));
			}
		}
		return c;
	}

	private static Widget newRow(Date date, String text) {
		return new TextArea().setText((date != null ? CalendarUtil.getFormattedDateTime(date) + " " : "")
				+ (text != null ? text : ""));
	}
}
