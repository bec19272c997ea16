package se.jalrizo.mobile.ui;

import java.util.Date;

import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.util.CalendarUtil;

/**
 * Shows a date and time; nothing when there is none.
 */
public class DateTimeWidget extends Widget {

	public DateTimeWidget(Date date) {
		if (date != null) {
			add(new Text().setText(CalendarUtil.getFormattedDateTime(date)));
		}
	}
}
