/*
 * Collects user name, password and phone number, and on Login puts up a blocking alert, then
 * passes the three texts to SessionHandler.loginUser. The fields are built once with the page.
 * Each show adds those same field objects to its new screen, so typed values survive going away
 * and coming back.
 */
package se.jalrizo.mobile.ui;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Text;
import org.kalmeo.kuix.widget.TextField;

import se.jalrizo.mobile.SessionHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.TmMIDlet;

/**
 * The start page: user name, password and phone number, then Login. The fields keep their values
 * between shows.
 */
public class LoginPage extends AbstractBasePage {

	/**
	 * Field initializers run once per page object, so populateScreen re-adds these widgets rather
	 * than making new ones.
	 */
	private final TextField userName = newField(Texts.LABEL_USERNAME, 0);
	private final TextField password = newField(Texts.LABEL_PASSWORD, javax.microedition.lcdui.TextField.PASSWORD);
	private final TextField phoneNumber = newField(Texts.LABEL_PHONE_NUMBER, javax.microedition.lcdui.TextField.PHONENUMBER);

	public static LoginPage get() {
		return TmMIDlet.get().getLoginPage();
	}

	private static TextField newField(String label, int constraints) {
		TextField field = new TextField();
		field.setTitle(label);
		field.setConstraints(constraints);
		return field;
	}

	protected void populateScreen(Screen screen) {
		setTitle(Texts.TITLE_LOGIN);
		screen.add(new Text().setText(Texts.LABEL_USERNAME));
		screen.add(userName);
		screen.add(new Text().setText(Texts.LABEL_PASSWORD));
		screen.add(password);
		screen.add(new Text().setText(Texts.LABEL_PHONE_NUMBER));
		screen.add(phoneNumber);
		userName.requestFocus();

		addLeftCommand(TmCmd.Login);
		addRightCommand(TmCmd.ShowAbout);
		addRightCommand(TmCmd.ToggleKeyLock);
	}

	public boolean onMessage(Object identifier, Object[] arguments) {
		if (TmCmd.Login.equals(identifier)) {
			// The alert stays until it is hidden or another page is shown. The revalidate asks the
			// canvas to lay it out so it can appear before the login call runs.
			TmAlerts.alertBlocking(Texts.ALERT_LOGGING_IN);
			Kuix.getCanvas().revalidateAsSoonAsPossible();
			SessionHandler.get().loginUser(userName.getText(), password.getText(), phoneNumber.getText());
			// False marks Login as consumed, so super never sees it.
			return false;
		}
		return super.onMessage(identifier, arguments);
	}
}
