/*
 * Contract for a player: name, status, sprite and animator, polled readiness, per-key moves and
 * previous cards.
 */
package logic.players;

import javax.microedition.lcdui.game.Sprite;

public interface Player {

	String getName();

	String getStatus();

	Sprite getSprite();
	SpriteAnimator getAnimator();

	byte isReadyToMove(int aValue, int aSize);

	int move(int aValue);

	int[] getPreviousCards();
	void resetMySteps();
}
