package logic;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 1: the deal, from the main menu through Boracay, by the OK and Deal buttons. That the deal
 * holds each card once is TongitsLayerManagerTest's.
 */
public class DealTest {

	@BeforeClass
	public static void deal() {
		Table.startOffline();
		Table.deal();
	}

	@Test
	public void theDealGivesEveryoneTheirHandAndShowsTheStock() {
		assertEquals("the dealer holds 13", 13, Table.count(Table.lm.getPlayerHand()));
		assertEquals(12, Table.count(Table.lm.getComputerHand()));
		assertEquals(12, Table.count(Table.lm.getOpponentHand()));
		assertEquals(15, Table.count(Table.lm.getCardsLeft()));
		for (int i = 0; i < 13; i++) {
			assertNotNull("hand card " + i + " painted", Table.hit(40 + i));
		}
		assertNotNull("the dealer discards first", Table.hit(14));
		assertEquals("each antes into the jackpot", 3 * 40, Table.lm.jackpot);
	}
}
