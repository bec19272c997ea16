package logic;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import game.Tongits;
import midlettest.MidletHarness;

/**
 * Job 6: pause and resume from the game's commands and soft keys, the turn's time-out after them,
 * then back to the menu through the exit alert.
 */
public class PauseTest {

	@Test
	public void pauseResumeAndBackToTheMenu() throws Exception {
		Table.startOffline();
		Table.deal();
		MidletHarness.command("Pause game");
		assertTrue(Table.canvas.gamePaused && Table.canvas.userPaused);
		int[] card = Table.hit(40);
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(card[0] + 2, card[1] + 2);
		MidletHarness.sleep(500);
		assertEquals("a paused game takes no move", 2, Table.lm.lastAction);

		MidletHarness.command("Resume game");
		assertFalse(Table.canvas.gamePaused || Table.canvas.userPaused);
		Table.touch(40);
		assertEquals("the card is chosen", 23, Table.lm.lastAction);

		MidletHarness.key(-6); // the left soft key pauses, then resumes
		assertTrue(Table.canvas.gamePaused && Table.canvas.userPaused);
		MidletHarness.key(-6);
		assertFalse(Table.canvas.gamePaused || Table.canvas.userPaused);
		Table.lm.timeCounter = 35; // the player's own turn still times out after a pause and a resume
		MidletHarness.waitFor(() -> Table.lm.lastAction == 13, 5000);
		assertEquals("You run out of Time!", Table.get("fightMessage"));
		MidletHarness.key(-7); // the right soft key: back to menu
		assertEquals("Exit to Main Menu?", ((javax.microedition.lcdui.Alert) MidletHarness.current()).getTitle());
		MidletHarness.command("No");
		assertSame(Table.canvas, MidletHarness.current());
		MidletHarness.command("Back to menu");
		MidletHarness.command("Yes");
		Tongits midlet = (Tongits) MIDletBridge.getCurrentMIDlet();
		MidletHarness.waitFor(() -> MidletHarness.current() == midlet.getSvgMainMenuForm(), 10000);
		assertNull("the game is dropped", TongitsGameCanvas.getCardDealer(Table.canvas));
	}
}
