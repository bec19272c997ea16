/*
 * Local player whose moves come straight from key state. move turns GameCanvas key bits into a
 * TongitsLayerManager action, and isReadyToMove always answers 1, so this player is never waited
 * on. previousCards stays a zero-filled array of ten, and resetMySteps does nothing.
 */
package logic.players;

import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import logic.GameInfo;
import logic.TongitsLayerManager;

public class OwnerPlayer extends AbstractPlayer {

	private int[] previousCards = new int[10];

	public OwnerPlayer(Sprite aSprite, SpriteAnimator anAnimator, GameInfo anInfo) {
		super(aSprite, anAnimator, anInfo);
	}

	public String getName() {
		return "You";
	}

	public String getStatus() {
		return "Web Status";
	}

	public byte isReadyToMove(int aValue, int aSize) {
		return 1;
	}

	public int[] getPreviousCards() {
		return previousCards;
	}

	public void resetMySteps() {
	}

	// maps the pressed key bits to an action id
	public int move(int aValue) {

		// The checks run in the order left, right, up, down, fire, so the first set bit wins; LEFT
		// and FIRE together give MOVE_LEFT.
		if ((aValue & GameCanvas.LEFT_PRESSED) != 0) {

			return TongitsLayerManager.MOVE_LEFT;
		}

		if ((aValue & GameCanvas.RIGHT_PRESSED) != 0) {

			return TongitsLayerManager.MOVE_RIGTH;
		}

		if ((aValue & GameCanvas.UP_PRESSED) != 0) {

			return TongitsLayerManager.MOVE_UP;
		}

		if ((aValue & GameCanvas.DOWN_PRESSED) != 0) {

			return TongitsLayerManager.MOVE_DOWN;
		}

		if ((aValue & GameCanvas.FIRE_PRESSED) != 0) {

			return TongitsLayerManager.ENTER;
		}

		return TongitsLayerManager.MOVE_NONE;
	}

}
