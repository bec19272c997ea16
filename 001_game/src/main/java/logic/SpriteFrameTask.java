/*
 * Timer task that steps its sprite to the next frame on each run. It does so only between a move()
 * call and the following stop(), and it starts stopped.
 */
package logic;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

import logic.players.SpriteAnimator;

final class SpriteFrameTask extends TimerTask implements SpriteAnimator {

	private Sprite sprite;
	private boolean running = false;

	public SpriteFrameTask(TongitsLayerManager manager, Sprite aSprite) {
		sprite = aSprite;
	}

	final public void run() {
		if (! running)
			return;

		sprite.nextFrame();
	}

	public void move() {
		running = true;
	}

	public void stop() {
		running = false;
	}

}
