package logic;

import java.io.IOException;
import java.util.Random;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays one sound clip at a time. The player, the pause flag and the volume are static, so every
 * instance shares them.
 */
public class SoundMaker implements PlayerListener {

	private static Player player;
	
	private static boolean paused;
	
	/**
	 * Default volume 60 on the VolumeControl scale of 0 to 100.
	 */
	private static int volume = 60;
	
	private Random random = new Random();

	/**
	 * Pause all sounds.
	 */
	public synchronized void pauseGame() {
		// Pausing also stops and frees the current player. Resuming only clears the flag and does
		// not restart the clip.
		if (!paused) {
			paused = true;
		}

		try {
			if (player != null) {
				player.stop();
				player.deallocate();
				player = null;
			}
		}catch (MediaException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Resume all sounds.
	 */
	public synchronized void resumeGame() {
		if (paused) {
			paused = false;
		}
	}

	/**
	 * Set the sound volume.
	 * 
	 * @param vol
	 */
	static void setVolume(int vol) {
		// Takes effect at the next playSound, because the level is set only when a player is
		// created.
		volume = vol;
	}

	/**
	 * Stop and close the current player and set it to null.
	 */
	static synchronized void releasePlayer() {
		// Any exception is ignored, including a null player when nothing is playing.
		try {
			// First stop and close the sound
			player.stop();
			player.close();
			player = null;
		}catch (Exception ex) {
			// ignored
		}
	}

	/**
	 * Player event callback; no event needs any action here.
	 * 
	 * @param player
	 *            The player instance that signaled the event.
	 * @param event
	 *            Type of the event received.
	 * @param eventData
	 *            Any specific data for some types of events.
	 */
	public void playerUpdate(Player player, String event, Object eventData) {
		if (event.equals(PlayerListener.END_OF_MEDIA)) {
			// nothing to do when playback ends
		}
	}

	/**
	 * Play the sound for the given event.
	 * 
	 * @param status
	 *            which sound to play
	 * @param playerChoice
	 *            selects the voice variant
	 */
	public synchronized void playSound(final int status, final int playerChoice) {
		// Stop and close the previous player first, so a new sound cuts off the old one.
		try {
			// Stop currently playing player
			if (player != null) {
				player.stop();
				player.deallocate();
				player.close();
				player = null;
			}
		}catch (MediaException ex) {
			ex.printStackTrace();
		}

		// Play nothing while paused
		if (!this.paused) {
			try {

				// Status chooses the clip group. Status 2 picks one of 3 warning clips at random
				// and ignores playerChoice.
				if (status == 1) {
					player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/cashregister.amr"), "audio/amr");
				}
				else if (status == 2) {

					int chooser = nextRandomInt(3);

					if (chooser == 0) {
						player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/timerwarning.amr"), "audio/amr");
					}
					else if (chooser == 1) {
						player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/cucku.amr"), "audio/amr");
					}
					else if (chooser == 2) {
						player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/comeon.amr"), "audio/amr");
					}

				}
				else if (status == 3) {

					// A playerChoice of 0 picks one of 4 female clips at random. Any other value
					// picks one of 6 male clips.
					if (playerChoice == 0) {

						int chooser = this.nextRandomInt(4);

						if (chooser == 0) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/woman_yeey.amr"), "audio/amr");
						}
						else if (chooser == 1) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/woman_wow.amr"), "audio/amr");
						}
						else if (chooser == 2) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/woman_wow2.amr"), "audio/amr");
						}
						else if (chooser == 3) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/woman_mmm.amr"), "audio/amr");
						}

					}
					else {

						int chooser = this.nextRandomInt(6);

						if (chooser == 0) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/man_yummy.amr"), "audio/amr");
						}
						else if (chooser == 1) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/man_mmm.amr"), "audio/amr");
						}
						else if (chooser == 2) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/man_ohhh.amr"), "audio/amr");
						}
						else if (chooser == 3) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/man_woohoo.amr"), "audio/amr");
						}
						else if (chooser == 4) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/laugh.amr"), "audio/amr");
						}
						else if (chooser == 5) {
							player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/man_yes.amr"), "audio/amr");
						}

					}

				}
				else if (status == 4) {
					player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/jackpot.amr"), "audio/amr");
				}
				else if (status == 5) {
					player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/connected.amr"), "audio/amr");
				}
				else if (status == 6) {
					player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/wawawa.amr"), "audio/amr");
				}
				else if (status == 7) {
					player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/cardshuffle.amr"), "audio/amr");
				}
				else if (status == 8) {
					player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/cardsound.amr"), "audio/amr");
				}
				else if (status == 9) {
					player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/playerturn.amr"), "audio/amr");
				}
				else if (status == 10) {
					player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/bell.amr"), "audio/amr");
				}
				else if (status == 11) {
					player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/tada.amr"), "audio/amr");
				}
				else if (status == 12) {
					// For status 12, a playerChoice of 0 plays the female greeting and any other
					// value plays the male one.
					if (playerChoice == 0) {
						player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/f_hello.amr"), "audio/amr");
					}
					else {
						player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/m_hello.amr"), "audio/amr");
					}
				}
				else if (status == 13) {
					// For status 13, only playerChoice 0 or 1 selects a clip.
					if (playerChoice == 0) {
						player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/woman_yeey.amr"), "audio/amr");
					}
					else if (playerChoice == 1) {
						player = Manager.createPlayer(getClass().getResourceAsStream("/Sounds/pickdump/man_woohoo.amr"), "audio/amr");
					}
				}

				// Realize and prefetch the player before starting it.
				player.realize();
				player.prefetch();

				// Set the player volume.
				VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
				vc.setLevel(volume);

				player.start();

			}catch (MediaException ex) {
				ex.printStackTrace();
			}catch (IOException ex) {
				ex.printStackTrace();
			}	
		}
		
	} 

	/**
	 * Return a non-negative random number below upperBound.
	 * 
	 * @param upperBound
	 */
	private int nextRandomInt(int upperBound) {
		// Same sign fix as Deck.getRandomInt. For example, -5 % 3 = -2 becomes 1.
		int num = random.nextInt() % upperBound;
		if (num < 0) {
			num = num + upperBound;
		}
		return num;
	}

}
