package logic.players;

/**
 * Starts and stops a sprite's frame cycling, as SpriteFrameTask does.
 */
public interface SpriteAnimator {

	// aka. Start
	public void move();
	// aka. Stop
	public void stop();
}
