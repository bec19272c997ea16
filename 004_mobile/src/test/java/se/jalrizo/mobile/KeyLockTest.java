package se.jalrizo.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static se.jalrizo.mobile.Phone.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.util.worker.Worker;

import midlettest.MidletHarness;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmWorkerTask;

/**
 * The key lock in TmMIDlet on MicroEmulator: the idle timer, the unlock keys and the stored
 * setting. The tests shorten the idle time to two seconds only while they wait for the lock.
 */
public class KeyLockTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		start();
	}

	/** Unlocked, with an idle time long enough that no lock comes while a test presses keys. */
	@Before
	public void unlocked() {
		KeyLockHandler.setKeyLockTimeoutInSeconds(600);
		Worker.instance.pushTask(new TmWorkerTask() {
			public boolean runProtected() {
				while (popup() != null) {
					popup().remove();
				}
				return true;
			}
		});
		MidletHarness.waitFor(() -> popup() == null, 5000);
	}

	/** Waits for the lock that comes after two idle seconds, then lengthens the idle time again. */
	private static void idleUntilLocked() {
		KeyLockHandler.setKeyLockTimeoutInSeconds(2);
		KeyLockHandler.scheduleKeyActivityTimerTask();
		waitForPopup(Texts.ALERT_PRESS_STAR_TO_UNLOCK);
		KeyLockHandler.setKeyLockTimeoutInSeconds(600);
	}

	private static void assertLocked() {
		assertTrue(rows(popup()), rows(popup()).contains(Texts.ALERT_PRESS_STAR_TO_UNLOCK));
	}

	@Test
	public void idleLocksTheKeysAndStarThenRightUnlocks() {
		idleUntilLocked();
		key(Canvas.KEY_POUND);
		key(SOFT_LEFT);
		key(SOFT_RIGHT);
		assertLocked();
		key(Canvas.KEY_STAR);
		waitForPopup(Texts.ALERT_PRESS_RIGHT_TO_UNLOCK);
		key(SOFT_RIGHT);
		assertNull(popup());
		assertEquals(Texts.TITLE_LOGIN, title());
	}

	@Test
	public void starThenRightLocksTheKeysByHand() {
		key(Canvas.KEY_STAR);
		waitForPopup(Texts.ALERT_PRESS_TO_LOCK);
		key(SOFT_RIGHT);
		assertLocked();
	}

	@Test
	public void rightKeyUnlocksOnlyWithinFiveSecondsOfStar() {
		idleUntilLocked();
		key(Canvas.KEY_STAR);
		waitForPopup(Texts.ALERT_PRESS_RIGHT_TO_UNLOCK);
		MidletHarness.sleep(5500);
		assertLocked();
		key(SOFT_RIGHT);
		assertLocked();

		key(Canvas.KEY_STAR);
		MidletHarness.sleep(4000);
		key(SOFT_RIGHT);
		assertNull(popup());
	}

	@Test
	public void keyLockSwitchedOffStaysOffAfterARestart() {
		menu("Knapplås på/av");
		waitForPopup(Texts.ALERT_KEYLOCK_OFF);
		key(SOFT_LEFT);
		KeyLockHandler.loadStoredKeyLockSetting(); // as the next start reads it
		assertFalse(KeyLockHandler.isKeyLockEnabled());
		KeyLockHandler.setKeyLockTimeoutInSeconds(1);
		KeyLockHandler.scheduleKeyActivityTimerTask();
		MidletHarness.sleep(3000);
		assertNull("no lock while it is off", popup());

		KeyLockHandler.setKeyLockTimeoutInSeconds(600);
		menu("Knapplås på/av");
		waitForPopup(Texts.ALERT_KEYLOCK_ON);
		key(SOFT_LEFT);
		KeyLockHandler.loadStoredKeyLockSetting();
		assertTrue(KeyLockHandler.isKeyLockEnabled());
	}

	@Test
	public void zeroTimeoutSwitchesTheLockOffButKeepsTheIdleCheck() {
		KeyLockHandler.setKeyLockTimeoutInSeconds(0);
		KeyLockHandler.scheduleKeyActivityTimerTask();
		assertFalse(KeyLockHandler.isKeyLockEnabled());
		assertTrue(KeyLockHandler.isTimerTaskActive());
	}
}
