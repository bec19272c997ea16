package logic;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import game.Tongits;
import game.UserData;
import midlettest.MidletHarness;

/**
 * Job 5, settlement: after a win the score board shows and the chips are stored; a second win in
 * a row takes the jackpot; the stored chips are what the next game starts with.
 */
public class SettlementTest {

	@Test
	public void winsArePaidStoredAndTheJackpotGoesToTheSecondWinInARow() throws Exception {
		Table.startOffline();
		Table.deal();
		TongitsTest.setUpTongits();
		TongitsTest.drawTheTongitsCard();
		assertEquals(13, Table.lm.lastAction);
		Table.touch(99);
		assertTrue("the winner who dealt sees the score board", Table.lm.showScoreBoard);
		assertEquals(Table.lm.p1Money, new UserData().getOfflineMoney());

		int jackpot = Table.lm.jackpot;
		Table.touch(11);
		Table.touch(11);
		TongitsTest.setUpTongits();
		int chips = Table.lm.p1Money;
		TongitsTest.drawTheTongitsCard();
		assertEquals("the jackpot is taken", jackpot, Table.lm.pot);
		assertTrue(Table.lm.p1Money >= chips + jackpot);
		int stored = Table.lm.p1Money;
		assertEquals(stored, new UserData().getOfflineMoney());

		MidletHarness.command("Back to menu");
		MidletHarness.command("Yes");
		Tongits midlet = (Tongits) MIDletBridge.getCurrentMIDlet();
		MidletHarness.waitFor(() -> MidletHarness.current() == midlet.getSvgMainMenuForm(), 10000);
		Table.key(Canvas.FIRE);
		MidletHarness.waitFor(() -> MidletHarness.current() == midlet.getSvgSceneForm(), 10000);
		assertEquals("$" + stored, midlet.getSvgSceneImage().getDocument().getElementById("label_0").getTextContent());
	}
}
