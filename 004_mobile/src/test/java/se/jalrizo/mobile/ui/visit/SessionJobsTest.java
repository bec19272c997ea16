/*
 * Drives the MIDlet through the Phone helpers to check the session: the login page, and logins
 * that succeed, are refused or find no server. It also covers choosing a team into planned visits
 * or monitored alarms, logout with its confirmation, the about popup, and how Kuix action strings
 * reach the shown page or fall through to the MIDlet. Tests share one running phone and
 * SessionHandler, so each waits for the login page first and returns to it afterwards.
 */
package se.jalrizo.mobile.ui.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static se.jalrizo.mobile.Phone.*;

import javax.microedition.contactless.DiscoveryManager;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.util.worker.Worker;

import midlettest.MidletHarness;
import se.jalrizo.mobile.SessionHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmWorkerTask;

/**
 * The jobs of the session, from the login page and back: TmMIDlet in MicroEmulator against the
 * DM800 server stand-in on a loopback port. Each test starts and ends on the login page.
 */
public class SessionJobsTest {

	@BeforeClass
	public static void startPhone() throws Exception {
		start();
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
	public void startShowsTheLoginPage() {
		String rows = rows(screen());
		assertTrue(rows, rows.contains(Texts.LABEL_USERNAME) && rows.contains(Texts.LABEL_PASSWORD)
				&& rows.contains(Texts.LABEL_PHONE_NUMBER));
		assertEquals("[Logga in]", commands(true).toString());
		assertFalse(SessionHandler.get().isLoggedIn());
	}

	@Test
	public void loginListsTheUsersTeams() {
		login("anna", "anna123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		// Teams are listed in order, with the focused row marked by "> ".
		assertEquals("> Team North\n  Team South\n", rows(screen()));
		// The right soft key cancels the team choice, which logs out.
		key(SOFT_RIGHT);
	}

	@Test
	public void wrongPasswordGivesAnAlertOnTheLoginPage() {
		login("anna", "wrong");
		waitForPopup(Texts.ALERT_LOGIN_FAILED);
		assertEquals(Texts.TITLE_LOGIN, title());
		key(SOFT_LEFT);
		assertNull(popup());
		assertFalse(SessionHandler.get().isLoggedIn());
	}

	@Test
	public void unreachableServerGivesAnAlertOnTheLoginPage() throws Exception {
		// Saved so the finally block can restore it and later tests reach the real server.
		String address = SessionHandler.get().getClient().getAddress();
		int closedPort;
		// Binding port 0 and closing the socket at once yields a port with nothing listening, so
		// the login's connection attempt fails.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		// a refused login leaves the link open: close it, so the next login connects anew
		SessionHandler.get().getClient().disconnect();
		SessionHandler.get().getClient().setAddress("127.0.0.1:" + closedPort);
		try {
			login("anna", "anna123");
			waitForPopup(Texts.ALERT_NO_CONNECTION);
			assertEquals(Texts.TITLE_LOGIN, title());
			assertFalse(SessionHandler.get().isLoggedIn());
			// Dismisses the no-connection alert.
			key(SOFT_LEFT);
		} finally {
			SessionHandler.get().getClient().setAddress(address);
		}
	}

	@Test
	public void cancelRightAfterLoginLogsOut() {
		login("erik", "erik123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		assertTrue(SessionHandler.get().isLoggedIn());
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_LOGIN);
		assertFalse(SessionHandler.get().isLoggedIn());
	}

	@Test
	public void selectTeamOpensPlannedVisitsWhoseMenuReachesTheAlarmsAndALogoutForgetsTheTeam() {
		login("anna", "anna123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
		String rows = rows(screen());
		assertTrue(rows, rows.contains("Greta Holm Morning help") && rows.contains("Olof Sand Lunch")
				&& rows.contains("Team meeting") && rows.contains("Evening help"));
		menu(Texts.TITLE_MONITORED_ALARMS);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		// The user has no monitored alarms, so the list shows the empty-list text.
		assertTrue(rows(screen()).contains(Texts.VALUE_NO_MONITORED_ALARMS));
		menu(Texts.TITLE_PLANNED_VISITS);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
		logOut();

		login("erik", "erik123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		// This user chose no team, so a tag of the other team's person is unknown here.
		DiscoveryManager.getInstance().presentTag("04A1B2C3D4"); // Greta Holm's, of Team North
		waitForPopup("Okänd tagg 04A1B2C3D4");
		gameKey(Canvas.DOWN);
		gameKey(Canvas.FIRE); // Back
		// The right soft key on the team page logs out.
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_LOGIN);
	}

	@Test
	public void alarmModeOpensTheMonitoredAlarmsAndLogsOutAfterConfirmation() {
		login("lisa", "lisa123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		// In alarm mode the right commands offer no way to the planned visits.
		assertFalse(commands(false).contains(Texts.TITLE_PLANNED_VISITS));
		menu("Logga ut");
		waitForPopup(Texts.ALERT_LOGOUT_CONFIRMATION);
		// The right key declines the confirmation, keeping both the session and the page.
		key(SOFT_RIGHT);
		assertEquals(Texts.TITLE_MONITORED_ALARMS, title());
		assertTrue(SessionHandler.get().isLoggedIn());
		logOut();
		assertFalse(SessionHandler.get().isLoggedIn());
	}

	@Test
	public void aboutShowsTheNameAndVersion() {
		menu(Texts.getCommandLabel(TmCmd.ShowAbout));
		waitForPopup("Care client 1.0.0");
		key(SOFT_LEFT);
		assertNull(popup());
	}

	@Test
	public void actionArgumentsReachTheShownPageThenTheMidlet() {
		login("anna", "anna123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
		PlannedVisitsPage planned = PlannedVisitsPage.get();
		// Each row's focus action sets selectedId, and the first row is focused on entry.
		assertEquals("V1", planned.selectedId);
		gameKey(Canvas.DOWN);
		assertEquals("V2", planned.selectedId);
		// A visit row offers Visa on the left.
		assertEquals("[Visa]", commands(true).toString());
		gameKey(Canvas.DOWN);
		// the activity's focus action takes ShowVisit away and leaves the visit key
		assertEquals("V2", planned.selectedId);
		assertTrue(commands(true).isEmpty());

		// no page consumes ShowAbout here, so it reaches the MIDlet's frame below
		dispatch(TmCmd.ShowAbout);
		waitForPopup("Care client 1.0.0");
		key(SOFT_LEFT);

		menu(Texts.TITLE_MONITORED_ALARMS);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		dispatch(TmCmd.getActionString("VisitListItemFocus", "V3"));
		assertEquals("a page no longer shown gets no actions", "V2", planned.selectedId);
		logOut();
	}

	private static void dispatch(final String action) {
		// Runs the action through Kuix's Worker and then sleeps 300 ms rather than waiting on a
		// condition, because an action that reaches no page leaves nothing visible to wait for.
		Worker.instance.pushTask(new TmWorkerTask() {
			public boolean runProtected() {
				Kuix.callActionMethod(action);
				return true;
			}
		});
		MidletHarness.sleep(300);
	}
}
