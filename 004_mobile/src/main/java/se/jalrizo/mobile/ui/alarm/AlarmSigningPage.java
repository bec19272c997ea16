package se.jalrizo.mobile.ui.alarm;

import org.kalmeo.kuix.widget.Screen;

import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.ui.AbstractBasePage;

/**
 * Signs an alarm off. Not written yet: the page refuses to open.
 */
public class AlarmSigningPage extends AbstractBasePage {

	AlarmInfo alarmInfo;

	public static AlarmSigningPage get() {
		return TmMIDlet.get().getAlarmSigningPage();
	}

	public void setAlarmInfo(AlarmInfo alarmInfo) {
		this.alarmInfo = alarmInfo;
	}

	protected void populateScreen(Screen screen) {
		throw new IllegalStateException("the alarm signing page is not written yet");
	}
}
