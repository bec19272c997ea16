package logic;

import java.util.TimerTask;

/**
 * Timer tick that counts idle time for the current turn and alerts once the counter reaches 20.
 */
final class IdleTimeoutTask extends TimerTask {

	private final TongitsLayerManager layerManager;
	
	IdleTimeoutTask(TongitsLayerManager manager) {
		
		this.layerManager = manager;
	
	}

	public final void run() {
		// Nothing happens while the canvas is executing or the user has paused.
		if (!TongitsLayerManager.getGameCanvas(layerManager).executing &&
				!TongitsLayerManager.getGameCanvas(layerManager).userPaused) {
			
			//Update time counter only while a turn is in progress and
			//the game isn't paused.
			if (layerManager.lastAction != 13 && layerManager.lastAction != 0 &&
				layerManager.lastAction != -1 && !layerManager.oppHasTimedOut &&
				(layerManager.online || (!layerManager.online && !TongitsLayerManager.getGameCanvas(layerManager).gamePaused && 
				layerManager.lastAction != 1))) {
				// Offline, the counter also stops when the game is paused or lastAction is 1.
				layerManager.timeCounter = layerManager.timeCounter + 1;
			}
			
			// The alert fires only on the tick where the counter equals 20, and only for the
			// matching pair of player and whoIsHost.
			if (layerManager.timeCounter == 20 && !TongitsLayerManager.isRoundOver(layerManager) &&
					((TongitsLayerManager.getCurrentPlayer(layerManager) == TongitsLayerManager.getPlayerOne(layerManager) && layerManager.whoIsHost == 1) ||
					(TongitsLayerManager.getCurrentPlayer(layerManager) == TongitsLayerManager.getPlayerTwo(layerManager) && layerManager.whoIsHost == 0)) &&
					!TongitsLayerManager.getGameCanvas(layerManager).gamePaused) {

				// Play sound and vibrate to alert the player when the
				// counter reaches 20
				TongitsLayerManager.getSoundMaker(layerManager).playSound(2, 3);

				TongitsLayerManager.getGameCanvas(layerManager).vibrate();
				
			} // if
			
		} // if
		
	} // run()

} // class IdleTimeoutTask
