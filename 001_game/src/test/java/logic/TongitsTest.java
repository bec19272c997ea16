package logic;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 4, Tongits: the player who melds the whole hand but the discard wins the round; and the
 * payments of that win in Boracay (ante 40, basic 20, tongits 40, no-meld penalty 20).
 */
public class TongitsTest {

	@BeforeClass
	public static void start() {
		Table.startOffline();
		Table.deal();
	}

	/**
	 * At the player's draw turn: three melds, two and three of diamonds and a nine; the four of
	 * diamonds on top of the stock. No one has a meld down.
	 */
	static void setUpTongits() throws Exception {
		Table.untilMyDrawTurn();
		Table.set("allMadeHands", new int[9][30]);
		Table.set("handCards", Table.cards(4, 1, 5, 1, 6, 1, 8, 2, 8, 3, 8, 4, 11, 4, 12, 4, 13, 4, 2, 3, 3, 3, 9, 2));
		Table.topOfStock(4, 3);
	}

	static void drawTheTongitsCard() throws Exception {
		Table.touch(12);
		Table.waitMyTurn();
	}

	@Test
	public void meldingAllButTheDiscardWinsTheRound() throws Exception {
		setUpTongits();
		drawTheTongitsCard();
		assertEquals(13, Table.lm.lastAction);
		assertEquals("You win - Tongits!", Table.lm.getStatusMessage());
		assertNotNull("OK to go on", Table.hit(99));
	}

	@Test
	public void aTongitsWinIsPaidByBothOthers() throws Exception {
		setUpTongits();
		Table.set("jackpotOwner", 3);
		int p1 = Table.lm.p1Money, p2 = Table.lm.p2Money, comp = Table.lm.compMoney, jackpot = Table.lm.jackpot;
		drawTheTongitsCard();
		int paid = 20 + 40 + 20;
		assertEquals(paid, Table.lm.compPay);
		assertEquals(paid, Table.lm.oppPay);
		assertEquals("half an ante to the jackpot, paid by each", p1 - 20 + 2 * paid, Table.lm.p1Money);
		assertEquals(p2 - 20 - paid, Table.lm.p2Money);
		assertEquals(comp - 20 - paid, Table.lm.compMoney);
		assertEquals(jackpot + 60, Table.lm.jackpot);
	}
}
