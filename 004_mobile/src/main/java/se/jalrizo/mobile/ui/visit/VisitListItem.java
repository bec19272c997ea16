/*
 * Builds one list row for a visit: a date-time widget from its start time, beside a block with the
 * person's name in bold or a not-available text. The block also shows the visit name when it is
 * non-empty.
 */
package se.jalrizo.mobile.ui.visit;

import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.TextArea;

import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.ui.Container;
import se.jalrizo.mobile.ui.DateTimeWidget;
import se.jalrizo.mobile.ui.Texts;

public class VisitListItem extends ListItem {
	public Visit visit;

	public VisitListItem(Visit visit) {
		super();
		setId(visit.getKey());
		this.visit = visit;

		// The "exception" style marks finished visits that have an exception and visits that are
		// started but not yet finished. Unstarted visits, and finished ones without an exception,
		// keep the default style.
		if ((visit.isFinished() && visit.hasException()) || (visit.isStarted() && !visit.isFinished())) {
			setStyleClass("exception");
		}

		Container infoContainer = new Container(true);

		Text name = new Text();
		name.parseAuthorStyle("font-style: bold;");
		infoContainer.add(name);

		String nameStr = visit.getPersonName();
		if (nameStr != null) {
			name.setText(nameStr);
		} else {
			name.setText(Texts.VALUE_NOT_AVAILABLE);
		}

		String visitName = visit.getName();
		if ((visitName != null) && (visitName.length() > 0)) {
			TextArea visitNameText = new TextArea();
			visitNameText.setText(visit.getName());
			infoContainer.add(visitNameText);
		}

		setOnFocus(TmCmd.getActionString("VisitListItemFocus", visit.getKey()));
		add(new DateTimeWidget(visit.getStartTime()));
		add(infoContainer);
	}

}
