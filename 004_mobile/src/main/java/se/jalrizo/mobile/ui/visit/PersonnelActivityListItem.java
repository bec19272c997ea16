/*
 * Builds one list row for a personnel activity: a date-time widget from its start time, next to a
 * padded block. The block holds the name in bold, or a not-available text when the name is null,
 * and holds the description only when it is non-empty.
 */
package se.jalrizo.mobile.ui.visit;

import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.TextArea;

import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.dm800.data.PersonnelActivity;
import se.jalrizo.mobile.ui.Container;
import se.jalrizo.mobile.ui.DateTimeWidget;
import se.jalrizo.mobile.ui.Texts;

public class PersonnelActivityListItem extends ListItem {
	public PersonnelActivity activity;

	public PersonnelActivityListItem(PersonnelActivity activity) {
		super();
		setId(activity.getKey());
		this.activity = activity;

		Container infoContainer = new Container(true);
		infoContainer.parseAuthorStyle("padding: 0 10 0 0");

		Text name = new Text();
		name.parseAuthorStyle("font-style: bold;");
		infoContainer.add(name);

		if (activity.name != null) {
			name.setText(activity.name);
		} else {
			name.setText(Texts.VALUE_NOT_AVAILABLE);
		}
		if ((activity.description != null) && (activity.description.length() > 0)) {
			TextArea desc = new TextArea();
			desc.setText(activity.description);
			infoContainer.add(desc);
		}

		// The focus action carries the activity key, and PlannedVisitsPage answers this message by
		// removing the ShowVisit command.
		setOnFocus(TmCmd.getActionString("PersonnelActivityItemFocus", activity.getKey()));
		add(new DateTimeWidget(activity.startTime));
		add(infoContainer);
	}

}
