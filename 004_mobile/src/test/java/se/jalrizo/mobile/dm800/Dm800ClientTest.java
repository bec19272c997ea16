/*
 * Drives Dm800Client against a Dm800Server that is started once for the class from the example
 * data file, with the MIDlet running in MidletHarness. Each test gets a new client whose listener
 * is a dynamic proxy. Data callbacks go into the received queue and error callbacks into the
 * errors queue. A test sends a request and then blocks on next() or errors.poll until the answer
 * arrives, taking answers in the order the client delivers them. The server and harness are shared
 * by every test, so records saved to storage in one test remain for the later ones.
 */
package se.jalrizo.mobile.dm800;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.sourceforge.floggy.persistence.PersistableManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import dm800server.Dm800Server;
import midlettest.MidletHarness;
import se.jalrizo.mobile.data.AlarmTaskMessage;
import se.jalrizo.mobile.data.VisitTaskMessage;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.LoginResponse;
import se.jalrizo.mobile.dm800.data.PersonnelActivity;
import se.jalrizo.mobile.dm800.data.RequiredData;
import se.jalrizo.mobile.dm800.data.Team;
import se.jalrizo.mobile.dm800.data.Visit;
import se.jalrizo.mobile.util.CalendarUtil;

/**
 * The DM800 link through the project's own Dm800Client against the server stand-in on a free
 * loopback port, with the stand-in's example data.
 */
public class Dm800ClientTest {
	/**
	 * Started once with port 0; tests reach it only through getPort().
	 */
	static Dm800Server server;
	/**
	 * Filled by the proxy's dm800ClientReceivedData calls; as a blocking queue it lets the test
	 * thread wait for each answer with a timeout.
	 */
	final LinkedBlockingQueue<Object> received = new LinkedBlockingQueue<>();
	final LinkedBlockingQueue<String> errors = new LinkedBlockingQueue<>();
	Dm800Client client;

	@BeforeClass
	public static void startServer() throws Exception {
		// The relative path is resolved against the working directory, so the tests must run from
		// the module directory.
		server = new Dm800Server(0, new File("../stubs/src/main/resources/dm800server/example-data.xml")).start();
		// the program in its host: the login request reads the MIDlet's version, Floggy the phone's stores
		MidletHarness.start("se.jalrizo.mobile.TmMIDlet");
	}

	@Before
	public void connect() {
		// The proxy handler routes by method name: the first argument of dm800ClientReceivedData
		// goes to received, the String of dm800ClientError goes to errors, and every other call is
		// ignored.
		client = new Dm800Client((Dm800Client.IDm800ClientListener)Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {Dm800Client.IDm800ClientListener.class}, (p, m, a) -> {
					if ("dm800ClientReceivedData".equals(m.getName())) {
						received.add(a[0]);
					} else if ("dm800ClientError".equals(m.getName())) {
						errors.add((String)a[0]);
					}
					return null;
				}));
		// The address uses the port the server actually bound, read after start().
		client.setAddress("127.0.0.1:" + server.getPort());
	}

	@After
	public void disconnect() {
		// In the refusal test this runs after that test's own disconnect, so the client is
		// disconnected twice there.
		client.disconnect();
	}

	/**
	 * Waits up to 10 seconds and then fails with "nothing received", so a missing reply fails the
	 * test instead of hanging it.
	 */
	Object next() throws InterruptedException {
		Object o = received.poll(10, TimeUnit.SECONDS);
		assertNotNull("nothing received", o);
		return o;
	}

	@Test
	public void loginAcceptedSetsClockGivesTeamsThenTeamDataAndAlarms() throws Exception {
		// Sets the phone clock 3 hours back (3 * 3600 * 1000 = 10,800,000 ms), so the later check
		// that the clock is within 5000 ms of host time can only pass if the login response reset
		// it.
		CalendarUtil.setDiff(new Date(System.currentTimeMillis() - 3 * 3600 * 1000L));
		client.send(new LoginRequest("anna", "anna123", "0700000000"));

		LoginResponse login = (LoginResponse)next();
		assertTrue(login.accepted);
		assertEquals("P100", login.personnelId);
		assertEquals("Anna Berg", login.personnelName);
		assertTrue(login.settings.isActionMode() && login.settings.isAlarmMode());
		assertEquals(86400, login.settings.timeToStoreFinishedVisits);
		assertEquals(2, login.teams.size());
		assertEquals("T2", ((Team)login.teams.elementAt(1)).id);
		// the server's DateTime set the clock back to now
		assertTrue(Math.abs(CalendarUtil.getTime().getTime() - System.currentTimeMillis()) < 5000);

		// The planned list mixes Visit and PersonnelActivity entries; assertSame checks that a
		// visit's pInfo is the very object held in personInfoList, not an equal copy.
		client.send(new RequiredDataRequest("T1"));
		RequiredData data = (RequiredData)next();
		assertEquals(2, data.personInfoList.size());
		assertEquals(3, data.serviceList.size());
		Vector planned = data.plannedVisits;
		assertEquals(4, planned.size());
		assertSame(data.personInfoList.elementAt(1), ((Visit)planned.elementAt(1)).pInfo);
		assertTrue(planned.elementAt(2) instanceof PersonnelActivity);
		// The expected start is today's date (the first 10 characters of getDateTimeString) at
		// 08:00:00, so the data's times fall on the current day.
		assertEquals(CalendarUtil.parseDate(CalendarUtil.getDateTimeString().substring(0, 10) + " 08:00:00"),
				((Visit)planned.elementAt(0)).getStartTime());

		// an alarm team's data is followed by its alarm
		client.send(new RequiredDataRequest("T3"));
		// T3's RequiredData comes first and its AlarmInfo second; reading them in the other order
		// fails the casts.
		assertEquals("T3", ((RequiredData)next()).teamId);
		AlarmInfo alarm = (AlarmInfo)next();
		assertEquals("1001", alarm.alarmNr);
		assertEquals("Unhandled", alarm.status);
		assertTrue(alarm.isDm80Alarm());
		assertEquals("1942", alarm.personInfo.doorCode);
		assertEquals(2, alarm.serviceList.size());
		assertEquals(0, alarm.performedServices.size());
	}

	@Test
	public void loginWithWrongPasswordIsRefused() throws Exception {
		client.send(new LoginRequest("anna", "wrong", "0700000000"));
		assertFalse(((LoginResponse)next()).accepted);
		// This one-second poll must return null: after a refused login the server sends nothing
		// further, not even alarms.
		assertTrue("no alarms without login", received.poll(1, TimeUnit.SECONDS) == null);
	}

	@Test
	public void refusedPostAndUnknownRequestReachTheErrorCallbackAndAnUnansweredRequestIsSentAgainAndAbortedOnce() throws Exception {
		// A Post whose body the server does not know; the refusal comes back through
		// dm800ClientError as text starting "Server refused".
		client.send(new Post() {
			public String getData() {
				return "<Unknown/>";
			}
		});
		assertTrue(errors.poll(10, TimeUnit.SECONDS).startsWith("Server refused"));
		// A one-element array, because the anonymous class can only capture effectively final
		// locals but must count onAbort calls.
		final int[] aborts = {0};
		client.send(new Request() {
			public String getData() {
				return "<Unknown/>";
			}

			// no Response comes: the request is sent again after its timeout, and a disconnect aborts it once
			public int getTimeout() {
				return 1;
			}

			public void onAbort() {
				aborts[0]++;
			}
		});
		// The first error answers the request and the second answers its resend. String.valueOf
		// turns a timed-out null into "null", so the assertion fails with a message instead of a
		// NullPointerException.
		assertTrue(errors.poll(10, TimeUnit.SECONDS).startsWith("Received error msg"));
		assertTrue("sent again", String.valueOf(errors.poll(10, TimeUnit.SECONDS)).startsWith("Received error msg"));
		client.disconnect();
		// Exactly one abort is expected, even though the request went out twice.
		assertEquals(1, aborts[0]);
	}

	@Test
	public void storedRecordsAreFoundAgainAndAnAcknowledgedTaskMessageIsDeleted() throws Exception {
		// Floggy's find with a null filter and a null comparator returns every stored object of
		// the class.
		PersistableManager pm = PersistableManager.getInstance();
		AlarmTaskMessage atm = new AlarmTaskMessage();
		atm.alarmNr = "1001";
		pm.save(atm);
		// The alarm message stays stored throughout, so the test can show that only the
		// acknowledged visit message is deleted.
		assertEquals("1001", ((AlarmTaskMessage)pm.find(AlarmTaskMessage.class, null, null).get(0)).alarmNr);

		VisitTaskMessage vtm = new VisitTaskMessage();
		vtm.ssn = "19400101-1234";
		vtm.operator = "Ann & Bo <night>"; // markup characters in a value: the server still reads the message
		vtm.status = 1;
		vtm.visitStartTime = CalendarUtil.getTime();
		// queued 30 days ago: DiffTime stays right past the 24.8 days of int milliseconds
		CalendarUtil.setDiff(new Date(System.currentTimeMillis() - 30 * 86400000L));
		// The queue time is stamped while the clock reads 30 days back, and the clock is then
		// reset. The expected time in queue is 30 * 86400 = 2,592,000 s, which is 2,592,000,000 ms
		// and so above Integer.MAX_VALUE (2,147,483,647); 2 s of slack is allowed.
		vtm.setWhenPutIntoQueueTime();
		CalendarUtil.setDiff(new Date());
		assertTrue(Math.abs(vtm.getTimeSpentInQueue() - 30 * 86400) <= 2);
		pm.save(vtm);
		assertEquals(1, pm.find(VisitTaskMessage.class, null, null).size());

		client.send(new TaskMessagePost(vtm));
		long end = System.currentTimeMillis() + 10000;
		// Polls every 50 ms for up to 10 seconds, because the acknowledgement arrives after send()
		// has returned.
		while (!vtm.isSuccessfullySent() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(vtm.isSuccessfullySent());
		// The acknowledged visit message is gone from storage, while the alarm message saved
		// earlier is still there.
		assertEquals(0, pm.find(VisitTaskMessage.class, null, null).size());
		assertEquals(1, pm.find(AlarmTaskMessage.class, null, null).size());
	}

	@Test
	public void alarmHandlingCarriesTheStatusGivenNotTheAlarmsStatusWhenSent() {
		AlarmInfo alarm = new AlarmInfo();
		alarm.status = "Completed";
		// Only the generated XML is checked here, and nothing is sent: the status argument must
		// win over the alarm's own Completed.
		assertTrue(new AlarmHandlingPost(alarm, "Monitored").getData().contains("<Status>Monitored</Status>"));
	}
}
