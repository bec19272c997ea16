package se.jalrizo.mobile.ui.visit;

import org.kalmeo.kuix.widget.Screen;

import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.ui.AbstractBasePage;

/**
 * The list of persons. Not written yet: the page refuses to open.
 */
public class PersonInfoListPage extends AbstractBasePage {

	public static PersonInfoListPage get() {
		return TmMIDlet.get().getPersonInfoListPage();
	}

	protected void populateScreen(Screen screen) {
		throw new IllegalStateException("the person list is not written yet");
	}
}
