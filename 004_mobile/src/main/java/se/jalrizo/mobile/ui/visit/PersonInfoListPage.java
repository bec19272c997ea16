/*
 * Lists VisitHandler's persons, one row each, showing the bold name over the phone number. Each
 * row's id is the person's key. Focusing a row sends PersonInfoItemFocus with that key, and
 * onMessage stores it in selectedKey. NewUnplannedVisit and Call then act on the person in
 * selectedKey. With no persons, the page shows the no-persons text and offers only Back.
 */
package se.jalrizo.mobile.ui.visit;

import org.kalmeo.kuix.widget.List;
import org.kalmeo.kuix.widget.ListItem;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.ScrollPane;
import org.kalmeo.kuix.widget.Text;

import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.TmMIDlet;
import se.jalrizo.mobile.VisitHandler;
import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.ui.AbstractBasePage;
import se.jalrizo.mobile.ui.Container;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.UiUtil;

/**
 * The team's persons with their phone numbers: the chosen one gets a new unplanned visit, or a
 * call. It is also the call page.
 */
public class PersonInfoListPage extends AbstractBasePage {

	/** Key of the focused person, set by PersonInfoItemFocus. */
	String selectedKey;

	public static PersonInfoListPage get() {
		return TmMIDlet.get().getPersonInfoListPage();
	}

	protected void populateScreen(Screen screen) {
		setTitle(Texts.TITLE_PERSONS);
		ScrollPane sp = new ScrollPane();
		screen.add(sp);
		List list = new List();
		for (int i = 0; i < VisitHandler.get().getPersonInfoList().size(); i++) {
			PersonInfo p = (PersonInfo) VisitHandler.get().getPersonInfoList().elementAt(i);
			ListItem li = new ListItem();
			li.setId(p.getKey());
			Container c = new Container(true);
			Text name = new Text();
			name.parseAuthorStyle("font-style: bold;");
			name.setText(p.getName());
			c.add(name);
			c.add(new Text().setText(p.phoneNo != null ? p.phoneNo : Texts.VALUE_NOT_AVAILABLE));
			li.add(c);
			// The person key travels as the action's first argument, which onMessage reads into
			// selectedKey.
			li.setOnFocus(TmCmd.getActionString("PersonInfoItemFocus", p.getKey()));
			list.add(li);
		}
		// getChild is non-null only when at least one row was added, so the person commands are
		// offered only when there is someone to choose.
		if (list.getChild() != null) {
			sp.add(list);
			list.getChild().requestFocus();
			addLeftCommand(TmCmd.NewUnplannedVisit);
			addRightCommand(TmCmd.Call);
		} else {
			sp.add(new Text().setText(Texts.VALUE_NO_PERSONS));
		}
		// Back is added in both branches, so an empty list still has a way out.
		addRightCommand(TmCmd.Back);
	}

	public boolean onMessage(Object identifier, Object[] arguments) {
		// NewUnplannedVisit is taken here only without arguments; one that carries arguments falls
		// through to the base page.
		boolean hasArgument = arguments != null && arguments.length > 0;
		if ("PersonInfoItemFocus".equals(identifier)) {
			selectedKey = arguments[0].toString();
			return false;
		} else if (TmCmd.NewUnplannedVisit.equals(identifier) && !hasArgument) {
			VisitPage.get().newUnplannedVisit(selectedKey);
			return false;
		} else if (TmCmd.Call.equals(identifier)) {
			PersonInfo p = VisitHandler.get().findPersonInfoByKey(selectedKey);
			// A key that finds no person, or a null or empty number, leads to the missing-number
			// alert instead of a call.
			if (p != null && p.phoneNo != null && p.phoneNo.length() > 0) {
				UiUtil.call(p.phoneNo);
			} else {
				TmAlerts.alert(Texts.ALERT_MISSING_PHONE_NUMBER);
			}
			return false;
		}
		return super.onMessage(identifier, arguments);
	}
}
