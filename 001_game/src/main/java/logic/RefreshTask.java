/*
 * Timer task that redraws the canvas on each run. Only gamePaused stops it; executing and
 * userPaused are not checked.
 */
package logic;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	private final TongitsGameCanvas canvas;

	final public void run() {
		if (! canvas.gamePaused) {
			TongitsGameCanvas.refreshScreen(canvas);
		}
	}

	RefreshTask(TongitsGameCanvas tongitsGameCanvas) {
		canvas = tongitsGameCanvas;
	}

}
