package se.jalrizo.mobile.ui;

import javax.microedition.io.ConnectionNotFoundException;

import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.EventLog;
import se.jalrizo.mobile.TmMIDlet;

public class UiUtil {

	/** A button for an alert: it closes the alert, then fires the action (if any). */
	public static Widget createButton(String label, String action) {
		ListItem button = new ListItem();
		button.add(new Text().setText(label));
		button.setOnAction(action);
		return button;
	}

	/** Calls the number through the phone. */
	public static void call(String phoneNumber) {
		try {
			TmMIDlet.get().platformRequest("tel:" + phoneNumber);
		} catch (ConnectionNotFoundException ex) {
			EventLog.addError("Could not call " + phoneNumber, ex);
		}
	}
}
