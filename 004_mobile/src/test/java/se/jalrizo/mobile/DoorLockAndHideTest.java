package se.jalrizo.mobile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.jalrizo.mobile.Phone.*;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import doorlock.DoorLocks;
import midlettest.MidletHarness;
import se.jalrizo.mobile.ui.Texts;

/**
 * The door locks from the alarm page and the list pages, and hiding the application, in TmMIDlet on
 * MicroEmulator against the DM800 server stand-in; the door-lock stand-in has a lock at Greta
 * Holm's door only.
 */
public class DoorLockAndHideTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		start();
		KeyLockHandler.setKeyLockTimeoutInSeconds(600);
	}

	@Before
	public void onLoginPage() {
		waitForTitle(Texts.TITLE_LOGIN);
	}

	/** A failed test leaves the session where it stopped: log out. */
	@After
	public void backToLoginPage() {
		returnToLoginPage();
	}

	@Test
	public void unlockAndLockTheDoorFromTheAlarmPage() {
		login("nils", "nils123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		key(SOFT_LEFT);
		waitForTitle("Greta Holm");
		assertFalse("an incoming alarm has no door commands", commands(false).contains("Lås upp dörren"));
		key(SOFT_LEFT); // take the alarm
		MidletHarness.waitFor(() -> commands(false).contains("Lås dörren"), 5000);
		menu("Lås upp dörren");
		waitForPopup(Texts.ALERT_DOOR_UNLOCKED);
		assertFalse(DoorLocks.isLocked("19400101-1234"));
		key(SOFT_LEFT);
		menu("Lås dörren");
		waitForPopup(Texts.ALERT_DOOR_LOCKED);
		assertTrue(DoorLocks.isLocked("19400101-1234"));
		key(SOFT_LEFT);
		menu(Texts.CMD_BACK);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		menu("Sök lås"); // the alarm team has no person list: the alarm names the person
		waitForPopup(Texts.ALERT_LOCKS_FOUND);
		assertTrue(rows(popup()), rows(popup()).contains("\nGreta Holm: " + Texts.VALUE_LOCKED + "\n"));
		key(SOFT_LEFT);
		logOut();
	}

	@Test
	public void searchForLocksFromTheListPageShowsEachDoorsState() {
		login("anna", "anna123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
		DoorLocks.setLocked("19400101-1234", false);
		menu("Sök lås");
		waitForPopup(Texts.ALERT_LOCKS_FOUND);
		assertTrue(rows(popup()), rows(popup()).contains("\nGreta Holm: " + Texts.VALUE_UNLOCKED + "\n"));
		key(SOFT_LEFT);
		DoorLocks.setLocked("19400101-1234", true);
		logOut();
	}

	@Test
	public void hideIsOfferedOnTheListPageAndLeavesTheSessionAsItWas() {
		login("anna", "anna123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
		menu("Dölj");
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
		assertTrue(SessionHandler.get().isLoggedIn());
		logOut();
	}
}
