package logic;

import game.Tongits;

/**
 * Drives the canvas at about one frame per frameDelay until a stop is requested.
 */
public class GameThread implements Runnable {

	/**
	 * The canvas driven by this thread.
	 */
	private TongitsGameCanvas canvas;
	/**
	 * The MIDlet, used for reporting errors.
	 */
	private Tongits game;
	/**
	 * This variable keeps track of the time at which the last screen update was
	 * performed. This variable is used to calculate sleep time for a game thread
	 * execution loop, so we do not waste time with busy loops.
	 */
	private long lastFrameTime;
	/**
	 * Default time between frames in milliseconds.
	 */
	private static long frameDelay = 25;
	/**
	 * This variable controls the continuation of game thread execution.
	 */
	private static boolean stopRequested;
	/**
	 * Boolean value which is used to determine whether the game is paused or not.
	 */
	private boolean paused;

	/**
	 * Constructor.
	 * 
	 * @param canvas
	 * @param game
	 */
	public GameThread(final TongitsGameCanvas canvas, final Tongits game) {
		this.canvas = canvas;
		this.game = game;
	} // constructor

	/**
	 * Requests game thread termination.
	 */
	public synchronized void requestStop() {
		stopRequested = true;
		// Wakes the frame wait, so the loop ends without sleeping out the frame.
		notify();
	} // requestStop()
	
	/**
	 * Pause the game thread.
	 */
	public synchronized void pauseGame() {
		paused = true;
		notify();
	} // pauseGame()
	
	/**
	 * Resume the game thread.
	 */
	public synchronized void resumeGame() {
		paused = false;
		notify();
	} // resumeGame()
	

	/**
	 * Game thread entry point, implementation of Runnable.
	 */
	public void run() {
		canvas.flushKeys();
		stopRequested = false;
		paused = false;

		try {
			// If init() fails, the thread returns before the loop. An exception from init or start
			// is reported and the loop still runs.
			if (canvas.init()) {
				canvas.start();
			}
			else {
				return;
			}
		}
		catch(final Exception e) {
			game.errorMsg(e);
		}
		
		canvas.flushKeys();
		stopRequested = false;

		while(!stopRequested) {
			
			lastFrameTime = System.currentTimeMillis();
			
			// Block while paused. resumeGame's or requestStop's notify ends the wait, and the loop
			// checks paused and stopRequested again.
			while(paused && !stopRequested)
			{
				synchronized(this) {
					try {
						wait();
					}
					catch(final Exception e) {
						game.errorMsg(e);				
					}
				}
			}
			
			canvas.checkKeys(lastFrameTime);
			canvas.updateScreen();
			
			synchronized(this) {
				try {
					final long processingTime = System.currentTimeMillis()
							- lastFrameTime;
					final long sleepTime;
					// Sleep for what is left of the frame. Never pass 0, because wait(0) would
					// wait with no time limit.
					if(processingTime < frameDelay) {
						sleepTime = frameDelay - processingTime;
					}
					else {
						sleepTime = 1;
					}
					wait(sleepTime);
				}
				catch(final Exception e) {
					game.errorMsg(e);				
				}
			}
		}
	} // run()
}
