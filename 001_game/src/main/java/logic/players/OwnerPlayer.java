package logic.players;

import javax.microedition.lcdui.game.Sprite;

import logic.GameInfo;

public class OwnerPlayer extends AbstractPlayer {

	/**
	 * Ten slots never written by this class, so they stay zero.
	 */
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

	/**
	 * The local player always reports ready.
	 */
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

		// Bits are checked in this order and the first match wins, e.g. 0x24 gives 4, not 2; no
		// listed bit gives 0.
		if ((aValue & 4) != 0) {

			return 4;
		}

		if ((aValue & 0x20) != 0) {

			return 2;
		}

		if ((aValue & 2) != 0) {

			return 1;
		}

		if ((aValue & 0x40) != 0) {

			return 3;
		}

		if ((aValue & 0x100) != 0) {

			return 5;
		}

		return 0;
	}

}
