/*
 * Timer-driven tick for the game canvas. While the canvas is executing and neither pause flag is
 * set, it animates the screen and then does one of three things: hands a card update to the
 * dealer, closes a frame sequence, or advances the frame counter.
 */
package logic;

import java.io.IOException;
import java.util.TimerTask;

import javax.microedition.media.MediaException;

final class GameTickTask extends TimerTask {

	private final TongitsGameCanvas canvas;

	final public void run() {

		if (canvas.executing && ! canvas.gamePaused && ! canvas.userPaused) {

			canvas.animateScreen();

			// A card update runs when the frame count has reached the limit and the current card
			// index is not 80, or whenever the phase is 1. The return skips the frame bookkeeping
			// for this tick. For example, with a limit of 10, a count of 10 and a card index of
			// 80, the tick falls through to the reset below.
			if ( 
			(TongitsGameCanvas.getFrameCount(canvas) >= TongitsGameCanvas.getFrameLimit(canvas) && TongitsGameCanvas.getCurrentCardIndex(canvas) != 80) || TongitsGameCanvas.getPhase(canvas) == 1) {

				try {

					TongitsGameCanvas.getCardDealer(canvas).updateCards(TongitsGameCanvas.getCurrentCardIndex(canvas));
				} catch (MediaException e) {

					canvas.errorMsg(e);
				} catch (IOException e) {

					canvas.errorMsg(e);
				}

				// This still runs when updateCards threw, because both catches only report the
				// error.
				TongitsGameCanvas.finishCardUpdate(canvas);
				return;
			}

			if (TongitsGameCanvas.getFrameCount(canvas) == TongitsGameCanvas.getFrameLimit(canvas)) {

				TongitsGameCanvas.setFrameCount(canvas, 0);
				TongitsGameCanvas.endFrameSequence(canvas);
				return;
			}

			TongitsGameCanvas.advanceFrame(canvas);
		}
	}

	GameTickTask(TongitsGameCanvas tongitsGameCanvas) {

		canvas = tongitsGameCanvas;
	}
}
