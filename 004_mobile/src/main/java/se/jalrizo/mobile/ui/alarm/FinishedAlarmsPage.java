package se.jalrizo.mobile.ui.alarm;

import org.kalmeo.kuix.widget.Screen;

import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.ui.AbstractBasePage;

/**
 * The finished alarms. Not written yet: the page refuses to open.
 */
public class FinishedAlarmsPage extends AbstractBasePage {

	public static FinishedAlarmsPage get() {
		return TmMIDlet.get().getFinishedAlarmsPage();
	}

	protected void populateScreen(Screen screen) {
		throw new IllegalStateException("the finished alarms page is not written yet");
	}
}
