/*
 * Checks the visit work in the MIDlet: the planned list, carrying out a visit with services,
 * finished visits, unplanned visits, NFC tags, reports queued while the server is down or stored
 * by an earlier run, the inactivity refresh, and calls. Standard output is teed line by line, and
 * each line starting "Received <TaskMessage>" is kept in reports. reports is cleared before each
 * test, so a test waits for a count and then matches each report's fields with assertReport. Every
 * login uses the same user, so every report carries the same personnel fields.
 */
package se.jalrizo.mobile.ui.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.jalrizo.mobile.Phone.*;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.contactless.DiscoveryManager;
import javax.microedition.lcdui.Canvas;

import net.sourceforge.floggy.persistence.PersistableManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import dm800server.Dm800Server;
import midlettest.MidletHarness;
import se.jalrizo.mobile.KeyLockHandler;
import se.jalrizo.mobile.VisitHandler;
import se.jalrizo.mobile.data.VisitTaskMessage;
import se.jalrizo.mobile.dm800.data.PersonInfo;
import se.jalrizo.mobile.dm800.data.PersonnelActivity;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.util.CalendarUtil;

/**
 * The visit jobs: TmMIDlet in MicroEmulator against the DM800 server stand-in on a loopback port,
 * whose printed TaskMessages are read back. Each test starts and ends on the login page.
 */
public class VisitJobsTest {

	/** The TaskMessages the server printed, in order. */
	static final Vector<String> reports = new Vector<>();
	/**
	 * Texts of MicroEmulator messages, where calls appear as tel: requests.
	 */
	static final Vector<String> phoneRequests = new Vector<>();

	@BeforeClass
	public static void startPhone() throws Exception {
		final PrintStream out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			// Collects the current line's bytes; each '\n' checks the line and then starts a new
			// one.
			StringBuilder line = new StringBuilder();

			public void write(int b) {
				out.write(b);
				if (b != '\n') {
					line.append((char) b);
				} else {
					// Only lines with the TaskMessage prefix are kept; all others are only echoed.
					if (line.toString().startsWith("Received <TaskMessage>")) {
						reports.add(line.toString());
					}
					line = new StringBuilder();
				}
			}
		}, true));
		Message.addListener((level, title, text, t) -> phoneRequests.add(text));
		start();
	}

	@Before
	public void onLoginPage() {
		waitForTitle(Texts.TITLE_LOGIN);
		// Cleared once the login page shows, so report indexes count from this test's first
		// report.
		reports.clear();
	}

	@After
	public void backToLoginPage() {
		returnToLoginPage();
	}

	@Test
	public void plannedVisitsListsTheTeamsVisitsAndActivitiesAndShowVisitOpensOne() {
		loginWithTeam(0);
		// Dates are stripped from the rows so the expectation holds on any day; the third row is
		// the activity.
		assertEquals("> 08:00 Greta Holm Morning help\n  12:00 Olof Sand Lunch\n  14:00 Team meeting Weekly meeting at the office\n"
				+ "  19:00 Greta Holm Evening help\n", rows(screen()).replaceAll("\\d{4}-\\d\\d-\\d\\d ", ""));
		key(SOFT_LEFT);
		waitForTitle("Greta Holm");
		assertTrue(rows(screen()).contains("Morning help"));
		assertEquals("[Starta besök]", commands(true).toString());
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
	}

	@Test
	public void activitiesPastTheirEndAreLeftOut() {
		loginWithTeam(1);
		String rows = rows(screen());
		assertTrue(rows, rows.contains("Karin Ek Morning help"));
		assertFalse(rows, rows.contains("Course day"));
	}

	@Test
	public void carryingOutAVisitReportsStartServicesAndEnd() {
		loginWithTeam(0);
		key(SOFT_LEFT);
		waitForTitle("Greta Holm");
		key(SOFT_LEFT);
		// Starting the visit yields one report with RegType 31 and no custom part.
		waitForReports(1);
		assertReport(0, "19400101-1234", "V1", "31", "");
		// replaceFirst drops the tab row's Info label, so only the services tab and its rows are
		// compared.
		assertEquals("Insatser\n> [ ] Shower\n  [ ] Medicine\n  [ ] Meal\n", rows(screen()).replaceFirst("Info \\[Insatser\\]", "Insatser"));
		// Fire ticks Shower. Down and fire tick Medicine. Down and fire twice tick and then untick
		// Meal, leaving the focus on it unticked.
		gameKey(Canvas.FIRE);
		gameKey(Canvas.DOWN);
		gameKey(Canvas.FIRE);
		gameKey(Canvas.DOWN);
		gameKey(Canvas.FIRE);
		gameKey(Canvas.FIRE);
		assertTrue(rows(screen()), rows(screen()).contains("[x] Shower\n  [x] Medicine\n> [ ] Meal"));
		assertEquals("[Avsluta besök]", commands(true).toString());
		// The reports that follow carry S1 and S2 with empty DateTime elements, and then a RegType
		// 33 report.
		endVisitConfirmed();
		waitForReports(3);
		assertReport(1, "19400101-1234", "V1", "36", "<Service><DateTime/><ServiceID>S1</ServiceID></Service>"
				+ "<Service><DateTime/><ServiceID>S2</ServiceID></Service>");
		assertReport(2, "19400101-1234", "V1", "33", "");
	}

	@Test
	public void finishedVisitsListsEndedVisitsOldestFirstAndReopensOne() {
		loginWithTeam(0);
		key(SOFT_LEFT);
		waitForTitle("Greta Holm");
		key(SOFT_LEFT);
		// The first visit ends with no services; the second visit is then started, its first
		// service is ticked, and it ends.
		endVisitConfirmed();
		gameKey(Canvas.DOWN);
		key(SOFT_LEFT);
		waitForTitle("Olof Sand");
		key(SOFT_LEFT);
		gameKey(Canvas.FIRE);
		endVisitConfirmed();
		menu(Texts.TITLE_FINISHED_VISITS);
		waitForTitle(Texts.TITLE_FINISHED_VISITS);
		String rows = rows(screen());
		// (?s) lets .* cross lines; the two ended visits must be the last two rows, with the one
		// ended first above.
		assertTrue(rows, rows.matches("(?s).*Greta Holm Morning help\n[^\n]*Olof Sand Lunch\n"));
		// split yields one entry per row, so length - 1 steps down reach the last row, the second
		// visit.
		for (int i = rows.split("\n").length; i > 1; i--) {
			gameKey(Canvas.DOWN);
		}
		key(SOFT_LEFT);
		waitForTitle("Olof Sand");
		// Right switches to the performed tab, which lists the one ticked service.
		gameKey(Canvas.RIGHT);
		assertEquals("Info [Utfört]\nShower\n", rows(screen()));
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_FINISHED_VISITS);
		key(SOFT_RIGHT);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
	}

	@Test
	public void unplannedVisitForAPersonChosenFromTheList() {
		loginWithTeam(0);
		menu(Texts.CMD_NEW_UNPLANNED_VISIT);
		waitForTitle(Texts.TITLE_PERSONS);
		assertEquals("> Greta Holm 0701234567\n  Olof Sand 0707654321\n", rows(screen()));
		gameKey(Canvas.DOWN);
		key(SOFT_LEFT);
		waitForTitle("Olof Sand");
		key(SOFT_LEFT);
		endVisitConfirmed();
		waitForReports(3);
		// with no visit id, the visit is known by its start time
		assertTrue(reports.get(0), reports.get(0).matches(".*<VisitID>\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d</VisitID>.*"));
		// A null visitId skips the VisitID check, which the pattern above covers instead.
		assertReport(0, "19350505-5678", null, "31", "");
		// No service was ticked, so the 36 report has an empty custom part.
		assertReport(1, "19350505-5678", null, "36", "");
		assertReport(2, "19350505-5678", null, "33", "");
	}

	@Test
	public void nfcTagsOfferVisitsAndTheVisitedPersonsTagEndsTheVisit() {
		loginWithTeam(0);
		DiscoveryManager.getInstance().presentTag("0499999999");
		waitForPopup("Okänd tagg 0499999999");
		assertEquals("Okänd tagg 0499999999 har lästs in.\n> Nytt oplanerat besök\n  Tillbaka\n", rows(popup()));
		// Fire on the first popup row opens the persons list for an unplanned visit.
		gameKey(Canvas.FIRE);
		waitForTitle(Texts.TITLE_PERSONS);
		menu(Texts.CMD_BACK);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);

		DiscoveryManager.getInstance().presentTag("04A1B2C3D4");
		waitForPopup("Tagg för Greta Holm");
		assertEquals("Tagg för Greta Holm har lästs in.\n> 08:00 Morning help\n  19:00 Evening help\n  Nytt oplanerat besök\n  Tillbaka\n",
				rows(popup()));
		// Down and fire pick the 19:00 visit, V3.
		gameKey(Canvas.DOWN);
		gameKey(Canvas.FIRE);
		waitForTitle("Greta Holm");
		waitForReports(1);
		assertReport(0, "19400101-1234", "V3", "31", "");
		// Another tag is read first; the visited person's tag then brings up the end confirmation.
		DiscoveryManager.getInstance().presentTag("04E5F60718");
		DiscoveryManager.getInstance().presentTag("04A1B2C3D4");
		waitForPopup(Texts.ALERT_ENDVISIT_CONFIRMATION);
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
		waitForReports(3);
		// Only the start and end reports are checked here.
		assertReport(2, "19400101-1234", "V3", "33", "");
	}

	@Test
	public void aReportMadeWhileTheServerIsDownIsSentOnceItIsBack() throws Exception {
		loginWithTeam(0);
		// The shared server comes from Phone; its port is kept so the new server comes back where
		// the client already points.
		int port = server.getPort();
		server.stop();
		gameKey(Canvas.DOWN);
		key(SOFT_LEFT);
		waitForTitle("Olof Sand");
		key(SOFT_LEFT);
		// During two seconds with the server down, no report may arrive.
		MidletHarness.sleep(2000);
		assertTrue(reports.isEmpty());
		// The restarted server must receive the queued start report within 20 seconds, and its
		// DiffTime must be at least 2, the seconds the report waited.
		server = new Dm800Server(port, new File("../stubs/src/main/resources/dm800server/example-data.xml")).start();
		MidletHarness.waitFor(() -> reports.size() == 1, 20000);
		assertReport(0, "19350505-5678", "V2", "31", "");
		assertTrue(reports.get(0), diffTime(0) >= 2);
	}

	@Test
	public void reportsStoredByAnEarlierRunAreSentAtLoginInTheOrderMadeThenRemoved() throws Exception {
		// A start report from an earlier run, stamped one hour ago: the clock is set back
		// 3,600,000 ms for setWhenPutIntoQueueTime and then reset to now.
		VisitTaskMessage left = new VisitTaskMessage();
		left.ssn = "19280303-9012";
		left.visitId = "V4";
		left.status = 1;
		left.personnelId = "P100";
		left.operator = "Anna Berg";
		left.performedServices = new Vector();
		CalendarUtil.setDiff(new Date(System.currentTimeMillis() - 3600000L));
		left.setWhenPutIntoQueueTime();
		CalendarUtil.setDiff(new Date());
		PersistableManager.getInstance().save(left);
		left.setWhenPutIntoQueueTime(); // its services and end, made in one moment
		// Saves the same object twice more, with status 2 and then 3; setting __id to -1 makes
		// Floggy store each save as a new record.
		for (left.status = 2; left.status <= 3; left.status++) {
			left.__id = -1;
			PersistableManager.getInstance().save(left);
		}
		loginWithTeam(1);
		waitForReports(3);
		// Statuses 1, 2 and 3 go out as RegType 31, 36 and 33, in the order they were saved.
		assertReport(0, "19280303-9012", "V4", "31", "");
		// DiffTime must be within a minute of 3600 seconds.
		assertTrue(reports.get(0), Math.abs(diffTime(0) - 3600) < 60);
		assertReport(1, "19280303-9012", "V4", "36", "");
		assertReport(2, "19280303-9012", "V4", "33", "");
		// Once sent, all stored visit reports are removed.
		MidletHarness.waitFor(() -> PersistableManager.getInstance().find(VisitTaskMessage.class, null, null).size() == 0, 5000);
	}

	@Test
	public void keyInactivityOnTheListStoresTheWorkDataRefreshesThePersonsAndPrunesOldVisits() throws Exception {
		loginWithTeam(0);
		PersistableManager pm = PersistableManager.getInstance();
		// A visit that finished two days ago, which the refresh must prune.
		Visit old = new Visit();
		old.id = "V0";
		old.startTime = new Date(System.currentTimeMillis() - 3 * 86400000L);
		old.timeFinished = new Date(System.currentTimeMillis() - 2 * 86400000L);
		pm.save(old);
		PersonInfo greta = VisitHandler.get().findPersonInfoByKey("19400101-1234");
		// The number is changed to "0" so the wait below can see the server's number restored.
		greta.phoneNo = "0";
		// The key lock is turned off around the call and turned back on in finally, even if the
		// call throws.
		KeyLockHandler.enableKeyLock(false);
		try {
			KeyLockHandler.onKeyInactivity(); // as the key-lock timer does when no key was pressed
		} finally {
			KeyLockHandler.enableKeyLock(true);
		}
		MidletHarness.waitFor(() -> "0701234567".equals(greta.phoneNo), 5000);
		assertEquals(Texts.TITLE_PLANNED_VISITS, title());
		// Exactly one activity is stored afterwards.
		assertEquals(1, pm.find(PersonnelActivity.class, null, null).size());
		Vector<String> stored = new Vector<>();
		// find is called again on every pass, reading storage anew each time.
		for (int i = 0; i < pm.find(Visit.class, null, null).size(); i++) {
			stored.add(((Visit) pm.find(Visit.class, null, null).get(i)).getKey());
		}
		assertTrue(stored.toString(), stored.containsAll(java.util.Arrays.asList("V1", "V2", "V3")) && !stored.contains("V0"));
	}

	@Test
	public void showCallPageReachesANumberAndCallsIt() {
		loginWithTeam(0);
		menu(Texts.getCommandLabel("ShowCallPage"));
		waitForTitle(Texts.TITLE_PERSONS);
		gameKey(Canvas.DOWN);
		phoneRequests.clear();
		// The phone requests are cleared just before the call, so only its tel: request is
		// matched.
		menu("Ring");
		MidletHarness.waitFor(() -> phoneRequests.toString().contains("tel:0707654321"), 5000);
	}

	/**
	 * team is the number of steps down from the first team on the team page.
	 */
	private static void loginWithTeam(int team) {
		login("anna", "anna123");
		waitForTitle(Texts.TITLE_GROUP_SELECTION);
		for (int i = 0; i < team; i++) {
			gameKey(Canvas.DOWN);
		}
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
	}

	/** Ends the shown visit, confirming that it lasted under 30 seconds. */
	private static void endVisitConfirmed() {
		key(SOFT_LEFT);
		waitForPopup(Texts.ALERT_ENDVISIT_CONFIRMATION);
		key(SOFT_LEFT);
		waitForTitle(Texts.TITLE_PLANNED_VISITS);
	}

	private static void waitForReports(int count) {
		MidletHarness.waitFor(() -> reports.size() >= count, 15000);
	}

	private static void assertReport(int i, String ssn, String visitId, String regType, String custom) {
		// Each (.*) is greedy but must still let the rest match, so group 4 holds everything
		// between the personnel name and the trailing empty DateTime, which is the services part.
		Matcher m = Pattern.compile("Received <TaskMessage><PersonKey><SSN>(.*)</SSN></PersonKey><VisitID>(.*)</VisitID><RegType>(.*)</RegType>"
				+ "<PersonnelID>P100</PersonnelID><PersonnelName>Anna Berg</PersonnelName>(.*)<DateTime/><DiffTime>\\d+</DiffTime></TaskMessage>")
				.matcher(reports.get(i));
		assertTrue(reports.get(i), m.matches());
		assertEquals(ssn, m.group(1));
		if (visitId != null) {
			assertEquals(visitId, m.group(2));
		}
		assertEquals(regType, m.group(3));
		// An empty custom string means the report listed no services.
		assertEquals(custom, m.group(4));
	}

	private static int diffTime(int i) {
		Matcher m = Pattern.compile("<DiffTime>(\\d+)</DiffTime>").matcher(reports.get(i));
		// The result of find is not checked, so a report without a DiffTime makes group() throw
		// IllegalStateException.
		m.find();
		return Integer.parseInt(m.group(1));
	}
}
