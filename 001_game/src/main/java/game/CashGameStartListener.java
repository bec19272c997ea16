package game;

import java.rmi.RemoteException;

import javax.xml.rpc.JAXRPCException;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

/**
 * Starts a cash game, with credit mode off. When the trial has expired and demo mode is off, the server is
 * asked first and an expired game stops here.
 */
final class CashGameStartListener implements SVGActionListener {

	private final Tongits tongits;

	/**
	 * Listener for the cash game start session event.
	 */
	CashGameStartListener(Tongits game) {
		this.tongits = game;
	}

	public final void actionPerformed(final SVGComponent component) {

		// When the trial has expired and demo mode is off, ask the server whether the
		// game is in demo mode; without an online profile show the expired alert.

		if (Tongits.isTrialExpired(tongits) && !Tongits.isDemoMode(tongits)) {

			// A JAXRPCException ends the action. A RemoteException only reports and falls through
			// to the validity check with demo mode unchanged.
			try {
				Tongits.setDemoMode(tongits, tongits.getMobileClient()
						.gameIsDemoMode("9999"));
			} catch (RemoteException e) {
				tongits.errorMsg("Network connection problem: 16");
			} catch (JAXRPCException e) {
				tongits.errorMsg("No network connection: 16");
				return;
			}

			if (!Tongits.isOnline(tongits)) {
				tongits.switchDisplayable(null, tongits.getGameExpiredAlert());
				return;
			}

			// Cash game: credit mode off
			Tongits.setOnlineStarted(tongits, false);

			// Reset the table before the canvas and labels are shown, so the credit label shows
			// the value after the reset.
			Tongits.reloadUserRecord(tongits);

			tongits.switchDisplayable(null, tongits.getSvgSceneForm()
					.getSvgCanvas());
			Tongits.getMoneyLabel(tongits).setText("$" + Tongits.getChips(tongits));
			Tongits.getSceneLabel12(tongits).setText("");
			Tongits.getSceneLabel22(tongits).setText("");

			// Only a 320-pixel-wide screen gets the navigation hint. Any other width keeps both
			// labels empty.
			if (Tongits.getScreenWidth(tongits) == 320) {
				Tongits.getSceneLabel12(tongits).setText("   Press down");
				Tongits.getSceneLabel22(tongits).setText("   to navigate");
			}

		} else {
			// With the trial running or in demo mode no server check is made, and the canvas is shown before the
			// table is reset.
			tongits.switchDisplayable(null, tongits.getSvgSceneForm().
					getSvgCanvas());

			// Cash game: credit mode off
			Tongits.setOnlineStarted(tongits, false);

			Tongits.reloadUserRecord(tongits);
			Tongits.getMoneyLabel(tongits).setText("$" + Tongits.getChips(tongits));
			Tongits.getSceneLabel12(tongits).setText("");
			Tongits.getSceneLabel22(tongits).setText("");

			if (Tongits.getScreenWidth(tongits) == 320) {
				Tongits.getSceneLabel12(tongits).setText("   Press down");
				Tongits.getSceneLabel22(tongits).setText("   to navigate");
			}

		}
	}
}
