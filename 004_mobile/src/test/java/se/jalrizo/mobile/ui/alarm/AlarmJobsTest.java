/*
 * Runs the MIDlet through the Phone helpers (keys, menus, and waits on titles and popups) and
 * follows an alarm from start to finish: opening it after choosing an alarm team, then taking,
 * rejecting, calling, signing and visiting it, and reloading the stored alarms after a restart.
 * Every byte printed to System.out is also appended to printed. Each test records the buffer's
 * length in mark when it starts, so received() only matches server output produced during that
 * test. Texts that MicroEmulator shows through Message, among them tel: requests, collect in
 * requests. All tests share one running phone and the AlarmHandler singleton, so each test returns
 * to the login page in @After.
 */
package se.jalrizo.mobile.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static se.jalrizo.mobile.Phone.*;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.util.worker.Worker;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import midlettest.MidletHarness;
import se.jalrizo.mobile.AlarmHandler;
import se.jalrizo.mobile.TmCmd;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.Service;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmWorkerTask;

/**
 * The alarm jobs: TmMIDlet in MicroEmulator against the DM800 server stand-in, which posts an
 * alarm once the user nils has chosen an alarm team (T3: from the own central, T4: from another
 * sender). What the server receives is read from what it prints. Each test starts and ends on the
 * login page.
 */
public class AlarmJobsTest {

	/**
	 * A StringBuffer, because the tee appends from whichever thread prints while the test thread
	 * reads. It grows for the whole class run and is never cleared.
	 */
	static final StringBuffer printed = new StringBuffer();
	/**
	 * Texts of MicroEmulator messages, one per line; calls show up here as tel: URLs.
	 */
	static final StringBuffer requests = new StringBuffer();
	/**
	 * Length of printed when the current test began; received() searches only from this point on.
	 */
	int mark;

	@BeforeClass
	public static void startPhone() throws Exception {
		final PrintStream console = System.out;
		// Tees standard output: every byte still reaches the real console and is also kept in
		// printed. The true argument turns on autoflush.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				console.write(b);
				// Each byte becomes one char, so a multi-byte character is stored as several
				// chars; the tags matched here are ASCII.
				printed.append((char) b);
			}
		}, true));
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				requests.append(text).append('\n');
			}
		});
		// The tee and the listener are installed before start(), so output printed during start-up
		// is captured too.
		start();
	}

	@Before
	public void onLoginPage() {
		waitForTitle(Texts.TITLE_LOGIN);
		// Taken once the login page is up, so output from earlier tests lies before the mark.
		mark = printed.length();
	}

	@After
	public void backToLoginPage() {
		returnToLoginPage();
	}

	@Test
	public void incomingAlarmShowsThePersonHealthVisitsAndLatestAlarms() {
		openAlarm(false);
		String rows = rows(screen());
		assertTrue(rows, rows.contains("Telefonnummer: 0701234567") && rows.contains("Alarm button pressed")
				&& rows.contains("Diabetes") && rows.contains(Texts.LABEL_PLANNED_VISITS)
				&& rows.contains("19:00 Evening help") && rows.contains(Texts.LABEL_LATEST_VISITS)
				&& rows.contains(Texts.LABEL_LATEST_ALARMS));
		// An unhandled alarm offers only taking it on the left soft key and rejecting it on the
		// right.
		assertEquals("[Ta larmet]", commands(true).toString());
		assertEquals("[Avvisa]", commands(false).toString());
	}

	@Test
	public void takenAlarmReachesTheServerAndIsMonitored() {
		AlarmInfo alarm = takeAlarm(false);
		assertEquals("Monitored", alarm.status);
		assertNotNull(alarm.timeAnswered);
		// Once the alarm is taken, Tillbaka is on the right and Ring is among the left commands.
		assertTrue(commands(false).contains("Tillbaka"));
		assertTrue(commands(true).contains("Ring"));
	}

	@Test
	public void rejectedAlarmReachesTheServerAndThePreviousPageReturns() {
		openAlarm(false);
		// The right soft key rejects the alarm; the monitored list returns and the server prints
		// the Rejected status for 1001.
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		received("<AlarmNr>1001</AlarmNr><Status>Rejected</Status>");
	}

	@Test
	public void callAsksHowItWentAndEachAnswerRunsItsHandler() {
		AlarmInfo alarm = takeAlarm(false);
		gameKey(Canvas.FIRE); // the phone number link
		waitForPopup(Texts.ALERT_CALL_FINISHED_CORRECTLY);
		// The call itself shows up as a tel: request carrying the person's number.
		assertTrue(requests.toString(), requests.toString().contains("tel:0701234567"));
		// Answering the popup with the left key sends Completed and moves the alarm to the
		// finished list.
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		received("<AlarmNr>1001</AlarmNr><Status>Completed</Status>");
		assertTrue(AlarmHandler.get().getFinishedAlarms().contains(alarm));
		menu(Texts.TITLE_FINISHED_ALARMS); // a call from a finished alarm leaves it finished
		waitForTitle(Texts.TITLE_FINISHED_ALARMS);
		// Steps from the first row down to the alarm's index, assuming the list shows rows in the
		// order of getFinishedAlarms().
		for (int i = AlarmHandler.get().getFinishedAlarms().indexOf(alarm); i > 0; i--) {
			gameKey(Canvas.DOWN);
		}
		key(SOFT_LEFT);
		waitForTitle("Greta Holm");
		gameKey(Canvas.FIRE);
		waitForPopup(Texts.ALERT_CALL_FINISHED_CORRECTLY);
		// The right-key answer on an already finished alarm leaves it Completed and in the
		// finished list.
		key(SOFT_RIGHT);
		waitFor(() -> popup() == null);
		assertEquals("Completed", alarm.status);
		assertTrue(AlarmHandler.get().getFinishedAlarms().contains(alarm));

		// A second round takes alarm 1001 again, and this time calls through the left soft key's
		// menu instead of the number link.
		returnToLoginPage();
		waitForTitle(Texts.TITLE_LOGIN);
		alarm = takeAlarm(false);
		key(SOFT_LEFT); // Sign and Call share the left soft key's menu
		gameKey(Canvas.DOWN);
		key(SOFT_LEFT);
		waitForPopup(Texts.ALERT_CALL_FINISHED_CORRECTLY);
		// The right-key answer sends CallFailed; the alarm stays monitored and the right command
		// becomes Bevaka.
		key(SOFT_RIGHT);
		received("<AlarmNr>1001</AlarmNr><Status>CallFailed</Status>");
		waitFor(() -> commands(false).toString().equals("[Bevaka]"));
		assertTrue(AlarmHandler.get().getMonitoredAlarms().contains(alarm));

		// With no phone number, the link gives the missing-number alert instead of a call.
		alarm.personInfo.phoneNo = null;
		show(alarm);
		gameKey(Canvas.FIRE);
		waitForPopup(Texts.ALERT_MISSING_PHONE_NUMBER);
	}

	@Test
	public void alarmVisitReportsPresenceServicesAndEnd() {
		AlarmInfo alarm = takeAlarm(true);
		assertEquals("[Starta besök]", commands(true).toString());
		key(SOFT_LEFT);
		// Starting the visit sends a report keyed by the person's SSN, with RegType 31 and the
		// logged-in personnel.
		received("<SSN>19350505-5678</SSN></PersonKey>");
		received("<RegType>31</RegType><PersonnelID>P400</PersonnelID><PersonnelName>Nils Ek</PersonnelName>");
		gameKey(Canvas.DOWN);
		gameKey(Canvas.FIRE); // ticks Shower
		// Waits until the tick is recorded, so the end report carries it.
		waitFor(() -> alarm.performedServices.size() == 1);
		key(SOFT_LEFT); // End Visit, within 30 seconds
		waitForPopup(Texts.ALERT_ENDVISIT_CONFIRMATION);
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		// The services report lists the ticked S1 with an empty DateTime and is followed by a
		// RegType 33 report; the alarm then moves from monitored to finished.
		received("<RegType>36</RegType><PersonnelID>P400</PersonnelID><PersonnelName>Nils Ek</PersonnelName><Service><DateTime/><ServiceID>S1</ServiceID></Service>");
		received("<RegType>33</RegType>");
		assertTrue(AlarmHandler.get().getFinishedAlarms().contains(alarm));
		assertFalse(AlarmHandler.get().getMonitoredAlarms().contains(alarm));
	}

	@Test
	public void signedAlarmReachesTheServerAndIsListedAmongTheFinished() {
		AlarmInfo alarm = takeAlarm(false);
		key(SOFT_LEFT);
		key(SOFT_LEFT); // the menu's first entry: Sign
		waitFor(() -> AlarmSigningPage.get().isShown());
		assertTrue(rows(screen()).contains("Alarm button pressed"));
		assertEquals("[Signera]", commands(true).toString());
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		// The signing report is keyed by the alarm code instead of an SSN, and its RegType is
		// empty.
		received("<TaskMessage><PersonKey><AlarmCode>4711</AlarmCode></PersonKey><AlarmNr>1001</AlarmNr><RegType/><PersonnelID>P400</PersonnelID><PersonnelName>Nils Ek</PersonnelName>");
		assertEquals("Completed", alarm.status);

		menu(Texts.TITLE_FINISHED_ALARMS);
		waitForTitle(Texts.TITLE_FINISHED_ALARMS);
		assertTrue(rows(screen()).contains("Greta Holm Alarm button pressed"));
		key(SOFT_LEFT); // Show, then Back twice: the monitored alarms again
		waitForTitle("Greta Holm");
		// Tillbaka in the menu leads back to the finished list, and the right key then leads to
		// the monitored list.
		menu("Tillbaka");
		waitForTitle(Texts.TITLE_FINISHED_ALARMS);
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
	}

	@Test
	public void afterARestartTheAlarmListsShowTheSameRowsAndEachOpens() throws Exception {
		openAlarm(false);
		// A hand-made entry among the person's latest alarms is placed on the shown AlarmInfo
		// before the alarm is taken, so the stored alarm must keep it across the restart.
		AlarmInfo latest = new AlarmInfo(); // one of the person's latest alarms, as the server sends them
		latest.timeAnswered = new Date(0);
		latest.message = "Fall sensor";
		AlarmPage.get().alarmInfo.latestAlarms = new Vector();
		AlarmPage.get().alarmInfo.latestAlarms.addElement(latest);
		key(SOFT_LEFT);
		received("<AlarmNr>1001</AlarmNr><Status>Monitored</Status>");
		waitFor(() -> commands(false).contains("Tillbaka"));
		menu("Tillbaka");
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		// Both list texts are captured before the restart and must read the same afterwards.
		String monitored = rows(screen());
		menu(Texts.TITLE_FINISHED_ALARMS);
		waitForTitle(Texts.TITLE_FINISHED_ALARMS);
		String finished = rows(screen());

		restart();
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		assertEquals(monitored, rows(screen()));
		// Moves size - 1 rows down to the last row, which is the alarm just taken, since takeAlarm
		// found it as the last monitored element.
		for (int i = AlarmHandler.get().getMonitoredAlarms().size(); i > 1; i--) {
			gameKey(Canvas.DOWN);
		}
		key(SOFT_LEFT); // Show: the alarm just taken
		waitForTitle("Greta Holm");
		// The latest-alarms entry came back from storage with its message intact.
		assertEquals("Fall sensor", ((AlarmInfo) AlarmPage.get().alarmInfo.latestAlarms.elementAt(0)).message);
		menu("Tillbaka");
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		menu(Texts.TITLE_FINISHED_ALARMS);
		waitForTitle(Texts.TITLE_FINISHED_ALARMS);
		assertEquals(finished, rows(screen()));
	}

	@Test
	public void aFailedCallOnAnAlarmNotTakenIsNotMonitoredAfterARestart() throws Exception {
		openAlarm(true);
		gameKey(Canvas.FIRE); // the phone number link, before the alarm is taken
		waitForPopup(Texts.ALERT_CALL_FINISHED_CORRECTLY);
		key(SOFT_RIGHT);
		// CallFailed is sent for alarm 1002 even though it was never taken.
		received("<AlarmNr>1002</AlarmNr><Status>CallFailed</Status>");
		waitFor(() -> commands(false).toString().equals("[Bevaka]"));
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		String monitored = rows(screen());
		restart();
		menu(Texts.TITLE_FINISHED_ALARMS);
		waitForTitle(Texts.TITLE_FINISHED_ALARMS);
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		// An unchanged monitored list after the restart shows that the failed call did not store
		// the untaken alarm as monitored.
		assertEquals(monitored, rows(screen()));
	}

	@Test
	public void monitoredAlarmsListOpensAnAlarm() {
		AlarmInfo alarm = takeAlarm(false);
		menu("Tillbaka"); // beside the door commands
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		assertTrue(rows(screen()).contains("Greta Holm Alarm button pressed"));
		Vector monitored = AlarmHandler.get().getMonitoredAlarms();
		// Steps from the first row down to the alarm's index in getMonitoredAlarms(), assuming the
		// rows follow that order.
		for (int i = monitored.indexOf(alarm); i > 0; i--) {
			gameKey(Canvas.DOWN);
		}
		key(SOFT_LEFT); // Show
		waitForTitle("Greta Holm");
		// Show opens the very AlarmInfo that AlarmHandler holds.
		assertSame(alarm, AlarmPage.get().alarmInfo);
	}

	@Test
	public void eachStatusGivesItsView() {
		// openAlarm only brings AlarmPage up; each assertView below reloads the page with a
		// hand-made alarm.
		openAlarm(false);
		assertView(alarm("Unhandled", true, false), "[Ta larmet]", "[Avvisa]");
		// A null status is shown with Signera and Bevaka.
		assertView(alarm(null, true, false), "[Signera]", "[Bevaka]");
		assertView(alarm("Monitored", true, false), "[Signera, Ring]", "[Tillbaka]");
		assertView(alarm("Completed", true, false), "[Ring]", "[Tillbaka]");
		// fromCentral false sets a senderId: with no services such an alarm offers nothing on the
		// left, and with services it offers Starta besök.
		assertView(alarm("Monitored", false, false), "[]", "[Tillbaka]");
		AlarmInfo withServices = alarm("Monitored", false, true);
		assertView(withServices, "[Starta besök]", "[Tillbaka]");
		// a planned visit's StartVisit(key), from the NFC popup, does not start the alarm's visit
		Worker.instance.pushTask(new TmWorkerTask() {
			public boolean runProtected() {
				Kuix.callActionMethod(TmCmd.getActionString(TmCmd.StartVisit, "V1"));
				return true;
			}
		});
		// Sleeps 300 ms so the worker can run the action, then checks that the alarm's visit still
		// has no start time.
		MidletHarness.sleep(300);
		assertNull(withServices.timeVisitStarted);
		AlarmInfo completed = alarm("Completed", false, true);
		completed.timeVisitStarted = completed.timeClosed = new Date();
		assertView(completed, "[]", "[Tillbaka]");
		// A closed visit shows both tabs, with the brackets on Info.
		assertTrue(rows(screen()).contains("[" + Texts.TAB_INFO + "] " + Texts.TAB_PERFORMED));
	}

	@Test
	public void endingTheVisitWithin30SecondsAsksFirst() {
		openAlarm(false);
		AlarmInfo recent = alarm("Monitored", false, false);
		// Started 20 s ago, which is under 30 s, so ending it asks first; the alarm below, started
		// 31 s ago, ends without asking.
		recent.timeVisitStarted = new Date(System.currentTimeMillis() - 20000);
		assertView(recent, "[Avsluta besök]", "[]");
		key(SOFT_LEFT);
		waitForPopup(Texts.ALERT_ENDVISIT_CONFIRMATION);
		key(SOFT_RIGHT); // No: the visit goes on
		assertNull(popup());
		assertNull(recent.timeClosed);

		AlarmInfo older = alarm("Monitored", false, false);
		older.timeVisitStarted = new Date(System.currentTimeMillis() - 31000);
		assertView(older, "[Avsluta besök]", "[]");
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_MONITORED_ALARMS);
		assertNotNull(older.timeClosed);
		// The end report carries the SSN of the hand-made person.
		received("<SSN>19990909-0000</SSN></PersonKey>");
	}

	/** A restart: the next AlarmHandler reads the stored alarms. */
	private static void restart() throws Exception {
		// The field is private, so setAccessible is needed; because it is static, set takes null
		// as the target.
		java.lang.reflect.Field handler = AlarmHandler.class.getDeclaredField("instance");
		handler.setAccessible(true);
		handler.set(null, null);
	}

	/** Logs in as nils and chooses the team whose alarm the server posts; the alarm shows. */
	private static void openAlarm(boolean otherSender) {
		login("nils", "nils123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		// One step down picks the second team, whose alarm comes from the other sender; the page
		// title is the alarm's person.
		if (otherSender) {
			gameKey(Canvas.DOWN);
		}
		key(SOFT_LEFT);
		waitForTitle(otherSender ? "Olof Sand" : "Greta Holm");
	}

	/** Opens and takes the alarm; the server hears of it and it is the newest monitored alarm. */
	private AlarmInfo takeAlarm(boolean otherSender) {
		openAlarm(otherSender);
		key(SOFT_LEFT);
		// Alarm 1001 belongs to the first alarm team and 1002 to the other sender's team.
		received("<AlarmNr>" + (otherSender ? "1002" : "1001") + "</AlarmNr><Status>Monitored</Status>");
		waitFor(() -> commands(false).contains("Tillbaka"));
		Vector monitored = AlarmHandler.get().getMonitoredAlarms();
		// The taken alarm is the last monitored element and must be the one the page shows.
		AlarmInfo alarm = (AlarmInfo) monitored.lastElement();
		assertSame(alarm, AlarmPage.get().alarmInfo);
		return alarm;
	}

	/**
	 * Builds a detached alarm for view checks: number 9, answered now, and a person with an SSN
	 * and phone number. fromCentral false adds a senderId. withServices adds service S1 and an
	 * empty performed list; otherwise both lists keep AlarmInfo's defaults.
	 */
	private static AlarmInfo alarm(String status, boolean fromCentral, boolean withServices) {
		AlarmInfo a = new AlarmInfo();
		a.status = status;
		a.alarmNr = "9";
		a.timeAnswered = new Date();
		a.personInfo = new PersonInfo();
		a.personInfo.ssn = "19990909-0000";
		a.personInfo.name = "Test Person";
		a.personInfo.phoneNo = "0700000000";
		if (!fromCentral) {
			a.senderId = "S-1";
		}
		if (withServices) {
			Service s = new Service();
			s.id = "S1";
			s.name = "Shower";
			a.serviceList = new Vector();
			a.serviceList.addElement(s);
			a.performedServices = new Vector();
		}
		return a;
	}

	private static void show(final AlarmInfo alarm) {
		// The screen shown before is kept, so the wait cannot pass on the old page.
		final Screen before = screen();
		Worker.instance.pushTask(new TmWorkerTask() {
			public boolean runProtected() {
				AlarmPage.get().disposeScreen();
				AlarmPage.get().loadAndShowAlarm(alarm);
				return true;
			}
		});
		// Waits for a different Screen showing this alarm, with no popup left open.
		waitFor(() -> screen() != before && AlarmPage.get().alarmInfo == alarm && AlarmPage.get().isShown() && popup() == null);
	}

	private static void assertView(AlarmInfo alarm, String left, String right) {
		show(alarm);
		assertEquals(left, commands(true).toString());
		assertEquals(right, commands(false).toString());
	}

	/** Waits until the server has printed the text since the test began. */
	private void received(final String text) {
		// Waits up to 15 seconds, searching only the text printed after mark.
		waitFor(() -> printed.substring(mark).contains(text));
	}

	private static void waitFor(MidletHarness.Condition c) {
		MidletHarness.waitFor(c, 15000);
	}
}
