package logic;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 1: the deal, from the main menu through Boracay, by the OK and Deal buttons. */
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
	}

	@Test
	public void aDealtRoundHoldsEachOfThe52CardsOnce() {
		boolean[] seen = new boolean[14 * 5];
		int[][] piles = {Table.lm.getPlayerHand(), Table.lm.getComputerHand(), Table.lm.getOpponentHand(), Table.lm.getCardsLeft()};
		int total = 0;
		for (int[] pile : piles) {
			for (int i = 0; i < pile.length; i += 2) {
				if (pile[i] > 0) {
					assertTrue(pile[i] <= 13 && pile[i + 1] >= 1 && pile[i + 1] <= 4);
					assertFalse("dealt twice: " + pile[i] + "/" + pile[i + 1], seen[pile[i] * 5 + pile[i + 1]]);
					seen[pile[i] * 5 + pile[i + 1]] = true;
					total++;
				}
			}
		}
		assertEquals(52, total);
		assertEquals("each antes into the jackpot", 3 * 40, Table.lm.jackpot);
	}
}
