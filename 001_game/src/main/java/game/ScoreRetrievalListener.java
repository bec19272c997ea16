/*
 * Starts retrieving the score by showing the shared wait screen, setting its message and handing
 * it the MIDlet's score task.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ScoreRetrievalListener implements SVGActionListener {

	private final Tongits tongits;

	/**
	 * Listener for the score retrieval event.
	 */
	ScoreRetrievalListener(Tongits game) {
		this.tongits = game;
	}

	public final void actionPerformed(final SVGComponent component) {
		tongits.switchDisplayable(null, tongits.getCommonWaitScreen());
		Tongits.getCommonWaitScreen2(tongits).setText("Retrieving score from server...");
		Tongits.getCommonWaitScreen2(tongits).setTask(tongits.getScoreTask());
	}
}
