package game;

import java.rmi.RemoteException;

import javax.xml.rpc.JAXRPCException;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

/**
 * Starts a cash game, with credit mode off. When online and demo mode is not active, the server is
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

		// When online and not in demo mode, ask the server whether the
		// game may still be played; show the expired alert if not.

		if (Tongits.isOnlineAvailable(tongits) && !Tongits.isDemoActive(tongits)) {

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

			if (!Tongits.isGameValid(tongits)) {
				tongits.switchDisplayable(null, tongits.getGameExpiredAlert());
				return;
			}

			// Cash game: credit mode off
			Tongits.setCreditMode(tongits, false);

			// Reset the table before the canvas and labels are shown, so the credit label shows
			// the value after the reset.
			Tongits.resetTable(tongits);

			tongits.switchDisplayable(null, tongits.getSvgSceneForm()
					.getSvgCanvas());
			Tongits.getCreditLabel(tongits).setText("$" + Tongits.getCredit(tongits));
			Tongits.getHintLabelOne(tongits).setText("");
			Tongits.getHintLabelTwo(tongits).setText("");

			// Only a 320-pixel-high screen gets the navigation hint. Any other height keeps both
			// labels empty.
			if (Tongits.getScreenHeight(tongits) == 320) {
				Tongits.getHintLabelOne(tongits).setText("   Press down");
				Tongits.getHintLabelTwo(tongits).setText("   to navigate");
			}

		} else {
			// Offline or in demo mode no server check is made, and the canvas is shown before the
			// table is reset.
			tongits.switchDisplayable(null, tongits.getSvgSceneForm().
					getSvgCanvas());

			// Cash game: credit mode off
			Tongits.setCreditMode(tongits, false);

			Tongits.resetTable(tongits);
			Tongits.getCreditLabel(tongits).setText("$" + Tongits.getCredit(tongits));
			Tongits.getHintLabelOne(tongits).setText("");
			Tongits.getHintLabelTwo(tongits).setText("");

			if (Tongits.getScreenHeight(tongits) == 320) {
				Tongits.getHintLabelOne(tongits).setText("   Press down");
				Tongits.getHintLabelTwo(tongits).setText("   to navigate");
			}

		}
	}
}
