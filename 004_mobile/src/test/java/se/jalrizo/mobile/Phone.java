package se.jalrizo.mobile;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.worker.Worker;

import dm800server.Dm800Server;
import midlettest.MidletHarness;
import se.jalrizo.mobile.ui.LoginPage;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.TmWorkerTask;

/**
 * Test helper: starts the DM800 server stand-in and TmMIDlet pointed at it, reads what the canvas
 * shows and presses the phone's keys.
 */
public final class Phone {

	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
	public static Dm800Server server;

	private Phone() {
	}

	public static void start() throws Exception {
		server = new Dm800Server(0, new File("../stubs/src/main/resources/dm800server/example-data.xml")).start();
		File jad = File.createTempFile("TmMIDlet", ".jad");
		jad.deleteOnExit();
		try (FileWriter w = new FileWriter(jad)) {
			for (Object line : java.nio.file.Files.readAllLines(new File("TmMIDlet.jad").toPath())) {
				w.write(line.toString().startsWith("Dm800-Address") ? "Dm800-Address: 127.0.0.1:" + server.getPort() : line.toString());
				w.write('\n');
			}
		}
		MidletHarness.start("se.jalrizo.mobile.TmMIDlet", "--propertiesjad", jad.getPath());
		waitForTitle(Texts.TITLE_LOGIN);
	}

	public static Screen screen() {
		return Kuix.getCanvas().getDesktop().getCurrentScreen();
	}

	public static String title() {
		return screen() == null ? null : screen().getTitle();
	}

	/** The rows the widget shows, joined by newlines. */
	public static String rows(Widget w) {
		if (w == null) {
			return "";
		}
		Vector rows = new Vector();
		w.addRows(rows);
		StringBuilder sb = new StringBuilder();
		for (Object r : rows) {
			sb.append(r).append('\n');
		}
		return sb.toString();
	}

	public static PopupBox popup() {
		return Kuix.getCanvas().getDesktop().getTopPopup();
	}

	/** The labels of the soft key's commands. */
	public static Vector<String> commands(boolean left) {
		Vector<String> labels = new Vector<>();
		for (Object c : screen().getCommands(left)) {
			labels.add(((String[]) c)[0]);
		}
		return labels;
	}

	public static void waitForTitle(String title) {
		MidletHarness.waitFor(() -> title.equals(title()) && popup() == null, 15000);
	}

	public static void waitForPopup(String text) {
		MidletHarness.waitFor(() -> rows(popup()).contains(text), 15000);
	}

	public static void key(int keyCode) {
		MidletHarness.key(keyCode);
		MidletHarness.sleep(150);
	}

	public static void gameKey(int gameAction) {
		key(Kuix.getCanvas().getKeyCode(gameAction));
	}

	/** Opens the right soft key's menu (its commands in order) and picks the entry with this label. */
	public static void menu(String label) {
		Vector<String> labels = commands(false);
		int i = labels.indexOf(label);
		if (i < 0) {
			throw new AssertionError("no menu entry " + label + " in " + labels);
		}
		key(SOFT_RIGHT);
		if (labels.size() > 1) {
			for (int j = 0; j < i; j++) {
				gameKey(Canvas.DOWN);
			}
			key(SOFT_LEFT);
		}
	}

	/** Types the text into the focused field through the phone's text box, then moves down. */
	public static void type(String text) {
		gameKey(Canvas.FIRE);
		MidletHarness.waitFor(() -> MidletHarness.current() instanceof TextBox, 5000);
		((TextBox) MidletHarness.current()).setString(text);
		MidletHarness.command("OK");
		MidletHarness.waitFor(() -> MidletHarness.current() == Kuix.getCanvas(), 5000);
		gameKey(Canvas.DOWN);
	}

	/** A failed test leaves the session where it stopped: hides the alert and logs out. */
	public static void returnToLoginPage() {
		Worker.instance.pushTask(new TmWorkerTask() {
			public boolean runProtected() {
				TmAlerts.hideCurrentAlert();
				if (!LoginPage.get().isShown()) {
					SessionHandler.get().logoutUser();
				}
				return true;
			}
		});
	}

	/** Logs in from the login page. */
	public static void login(String user, String password) {
		gameKey(Canvas.UP);
		gameKey(Canvas.UP);
		type(user);
		type(password);
		type("0701112233");
		key(SOFT_LEFT);
	}

	/** Logs out from a list page's menu, confirming, and waits for the login page. */
	public static void logOut() {
		menu("Logga ut");
		waitForPopup(Texts.ALERT_LOGOUT_CONFIRMATION);
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_LOGIN);
	}
}
