package se.jalrizo.mobile.ui.visit;

import java.util.Vector;

import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.ui.AbstractBasePage;

/**
 * The page that carries out a visit. Only the visit it shows is written yet; the page refuses to
 * open.
 */
public class VisitPage extends AbstractBasePage {

	private Visit visit;

	public static VisitPage get() {
		return TmMIDlet.get().getVisitPage();
	}

	public Visit getVisit() {
		return visit;
	}

	public void setVisit(Visit visit) {
		this.visit = visit;
	}

	protected void populateScreen(Screen screen) {
		throw new IllegalStateException("the visit page is not written yet");
	}

	public void endVisit(boolean confirmed) {
		throw new IllegalStateException("ending visits is not written yet");
	}

	public void loadAndShowVisit(Visit visit) {
		throw new IllegalStateException("the visit page is not written yet");
	}

	public static Widget getServicesCheckboxes(Vector allServices, String groupId, Vector selected, Object unused) {
		throw new IllegalStateException("service check boxes are not written yet");
	}
}
