package se.jalrizo.mobile.ui;

import org.kalmeo.kuix.core.KuixCanvas;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.KeyLockHandler;

/**
 * Alerts, shown as popups through KeyLockHandler.showPopupBox. One alert is current at a time.
 */
public class TmAlerts {

	private static PopupBox currentAlert;

	/** An alert without buttons; it stays until hideCurrentAlert or the next page. */
	public static void alertBlocking(String msg) {
		alertBlocking(KeyLockHandler.createMsgText(msg));
	}

	/** An alert with this content, which may hold buttons (UiUtil.createButton). */
	public static void alertBlocking(Widget content) {
		show(-1, content, null, null, null);
	}

	/** An alert closed with OK. */
	public static void alert(String msg) {
		alert(msg, -1);
	}

	/** An alert closed with OK, or by itself after duration ms. */
	public static void alert(String msg, int duration) {
		show(duration, KeyLockHandler.createMsgText(msg), new String[] { Texts.CMD_OK },
				new int[] { KuixCanvas.KEY_SOFT_LEFT }, new String[] { null });
	}

	/** Asks yes or no; the answer's action (none for null) is fired. */
	public static void alertConfirmation(String msg, String yesAction, String noAction) {
		show(-1, KeyLockHandler.createMsgText(msg), new String[] { Texts.CMD_YES, Texts.CMD_NO },
				new int[] { KuixCanvas.KEY_SOFT_LEFT, KuixCanvas.KEY_SOFT_RIGHT }, new String[] { yesAction, noAction });
	}

	public static void hideCurrentAlert() {
		if (currentAlert != null) {
			currentAlert.remove();
			currentAlert = null;
		}
	}

	private static void show(int duration, Widget content, String[] buttons, int[] keys, String[] actions) {
		hideCurrentAlert();
		currentAlert = KeyLockHandler.showPopupBox("tmAlert", duration, content, -1, buttons, keys, actions, null);
	}
}
