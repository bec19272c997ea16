/*
 * Base for players. It keeps the sprite, animator and shared GameInfo passed to the constructor,
 * and forwards the button and step-history lookups to that GameInfo on every call. Subclasses
 * still supply the name, status, readiness, moves and previous cards that Player requires.
 */
package logic.players;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import logic.GameInfo;

public abstract class AbstractPlayer implements Player {

	private Sprite sprite;
	private Sprite opponentSprite;
	private SpriteAnimator animator;
	private GameInfo info;

	public AbstractPlayer(Sprite aSprite, SpriteAnimator anAnimator, GameInfo anInfo) {
		sprite = aSprite;
		animator = anAnimator;
		info = anInfo;
		// Asked of GameInfo once, here, so info must be ready at construction; the cached opponent
		// sprite is never refreshed.
		opponentSprite = info.getOpponentSprite(sprite);
	}

	public Sprite getSprite() {
		return sprite;
	}

	public SpriteAnimator getAnimator() {
		return animator;
	}

	public TiledLayer getBunotButton() {
		return info.getBunotButton();
	}

	public TiledLayer getSortButton() {
		return info.getSortButton();
	}

	public TiledLayer getDampotButton() {
		return info.getDampotButton();
	}

	public TiledLayer getSapawButton() {
		return info.getSapawButton();
	}

	public TiledLayer getLabanButton() {
		return info.getLabanButton();
	}

	public TiledLayer getDealButton() {
		return info.getDealButton();
	}

	public TiledLayer getDrawButton() {
		return info.getDrawButton();
	}

	public TiledLayer getTaponButton() {
		return info.getTaponButton();
	}

	public TiledLayer getFoldButton() {
		return info.getFoldButton();
	}

	public TiledLayer getDownButton() {
		return info.getDownButton();
	}

	public Sprite getOpponentSprite() {
		return opponentSprite;
	}

	public int[] getStepsHistory() {
		return info.getStepsHistory();
	}
}
