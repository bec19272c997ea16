/*
 * Timer task that asks the game service to start a game with the computer name and difficulty. It
 * returns at once if the manager reports the game started or the cards dealt, or if the canvas is
 * paused. A status of 1 marks the cards dealt, which makes later runs return early.
 */
package logic;

import java.rmi.RemoteException;
import java.util.TimerTask;

import javax.xml.rpc.JAXRPCException;

final class StartGameTask extends TimerTask {

	private final TongitsLayerManager manager;

	final public void run() {
		if (
			TongitsLayerManager.isGameStarted(manager) ||
			TongitsLayerManager.isCardsDealt(manager) ||
			TongitsLayerManager.getGameCanvas(manager).gamePaused
		) {
			return;
		}

		// userStatus stays 0 when either exception is caught, so a network failure only reports
		// the error and leaves the cards undealt.
		int userStatus = 0;

		try {
			userStatus =
				TongitsLayerManager.getGameService(manager).
					startGame(
						TongitsLayerManager.getComputerName(manager),
						TongitsLayerManager.getDifficulty(manager),
						"qqqqqqqq"
					);

		} catch (RemoteException remoteException) {
			TongitsLayerManager.getGameCanvas(manager).errorMsg("Network connection problem: 40");
		} catch (JAXRPCException j) {
			TongitsLayerManager.getGameCanvas(manager).errorMsg("Network connection lost.");
		}

		if (userStatus == 1) {
			TongitsLayerManager.markCardsDealt(manager, true);
		}
	}

	StartGameTask(TongitsLayerManager tongitsLayerManager) {
		manager = tongitsLayerManager;
	}

}
