/*
 * Builds one alarm row: the answer time as a date-time widget, then a vertical container with the
 * bold person name and the message. The alarm stays in a public field so the row can be traced
 * back to it.
 */
package se.jalrizo.mobile.ui.alarm;

import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.TextArea;

import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.ui.Container;
import se.jalrizo.mobile.ui.DateTimeWidget;
import se.jalrizo.mobile.ui.Texts;

/**
 * A list row for one alarm: when it was answered, the person and the message.
 */
public class AlarmListItem extends ListItem {
	public AlarmInfo alarmInfo;

	public AlarmListItem(AlarmInfo alarmInfo) {
		super();
		this.alarmInfo = alarmInfo;

		Container infoContainer = new Container(true);
		Text name = new Text();
		name.parseAuthorStyle("font-style: bold;");
		// A missing person, or one without a name, shows the not-available text.
		name.setText(alarmInfo.personInfo != null && alarmInfo.personInfo.getName() != null
				? alarmInfo.personInfo.getName() : Texts.VALUE_NOT_AVAILABLE);
		infoContainer.add(name);
		// A null or empty message adds no text area, so the row holds the name alone.
		if (alarmInfo.message != null && alarmInfo.message.length() > 0) {
			infoContainer.add(new TextArea().setText(alarmInfo.message));
		}

		add(new DateTimeWidget(alarmInfo.timeAnswered));
		add(infoContainer);
	}
}
