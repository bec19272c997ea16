package logic;

import static org.junit.Assert.*;

import java.io.File;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

import game.Tongits;
import game.UserData;
import midlettest.MidletHarness;
import server.ZalraLiaServer;

/**
 * Job 7, the trial: each launch without an online profile is counted, a round played offline is
 * not, and the twenty-first launch gets the expiry alert instead of a game. The record store is
 * kept in files so that it outlives a launch.
 */
public class TrialTest {

	@Test
	public void launchesAreCountedAndAnExpiredTrialGetsTheAlert() throws Exception {
		ZalraLiaServer server = new ZalraLiaServer(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// System.nanoTime makes the id new on each run, so a store left by an earlier run cannot
		// alter the count.
		String id = "trialtest" + System.nanoTime();
		String[] args = {"--device", "phone320x240/device.xml", "--rms", "file", "--id", id};
		try {
			MidletHarness.start("game.Tongits", args);
			assertEquals("the first launch", 1, new UserData().getGameCounter());
			Table.startOfflineFromMenu();
			Table.deal();
			TongitsTest.setUpTongits();
			TongitsTest.drawTheTongitsCard();
			assertEquals("a round is not a launch", 1, new UserData().getGameCounter());

			new UserData().saveUserData(0, Table.lm.p1Money, "20");
			MIDlet first = MIDletBridge.getCurrentMIDlet();
			MidletHarness.command("Back to menu");
			MidletHarness.command("Yes");
			MidletHarness.start("game.Tongits", args);
			// Comparing against the saved first instance makes sure the checks below use the
			// relaunched MIDlet.
			MidletHarness.waitFor(() -> MIDletBridge.getCurrentMIDlet() != first, 20000);
			Tongits midlet = (Tongits) MIDletBridge.getCurrentMIDlet();
			MidletHarness.waitFor(() -> MidletHarness.current() == midlet.getSvgMainMenuForm(), 20000);
			Table.key(Canvas.FIRE);
			MidletHarness.waitFor(() -> MidletHarness.current() instanceof Alert, 10000);
			assertEquals("Game trial has expired:", ((Alert) MidletHarness.current()).getTitle());
			assertTrue("the server was asked for demo mode", server.calls().toString().contains("gameIsDemoMode"));
			assertEquals(20, new UserData().getGameCounter());
		} finally {
			server.stop();
			delete(new File(System.getProperty("user.home"), ".microemulator/" + id));
		}
	}

	/**
	 * Deletes depth first, because a folder is removed only once empty; listFiles gives null for a
	 * plain file, which ends the recursion.
	 */
	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}
}
