package logic;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import org.microemu.MIDletBridge;

import midlettest.MidletHarness;

/**
 * Job 3, calling: the player calls a draw and the lowest hand wins; a computer's draw call is
 * answered with the Fight or the Fold button; when the stock runs out, the lowest hand with a meld
 * down wins.
 */
public class CallingTest {

	/** Twelve high cards of which no three make a set or a run. */
	private static final int[] HIGH_A = {10, 1, 11, 2, 13, 3, 12, 1, 9, 4, 8, 2, 13, 4, 10, 3, 12, 2, 11, 4, 9, 1, 8, 3};
	private static final int[] HIGH_B = {10, 2, 11, 1, 13, 1, 12, 3, 9, 2, 8, 4, 13, 2, 10, 4, 12, 4, 11, 3, 9, 3, 8, 1};
	/** The player's meld on the table: four fives, to which no one can lay off. */
	private static final int[] FIVES = {5, 1, 5, 2, 5, 3, 5, 4};

	@BeforeClass
	public static void start() {
		Table.startOffline();
		Table.deal();
	}

	/**
	 * At the player's draw turn: draws, then holds these cards, the first computer (at the first
	 * level) and the second hold theirs, the table holds these melds; the player discards the last.
	 */
	private static void setUp(int[] hand, int[] firstComputer, int[][] table) throws Exception {
		Table.untilMyDrawTurn();
		Table.touch(12);
		int[][] melds = new int[9][];
		for (int r = 0; r < 9; r++) {
			melds[r] = table[r] == null ? new int[30] : table[r];
		}
		Table.set("allMadeHands", melds);
		Table.set("meldCounts", new int[3]);
		Table.set("computerHand", firstComputer);
		Table.set("opponentHand", Table.cards(HIGH_B));
		Table.set("handCards", hand);
		Table.set("compDifficultyA", 1);
		Table.discard(Table.count(hand) - 1);
	}

	@Test
	public void aDrawCalledWithTheLowestHandWins() throws Exception {
		int[][] table = new int[9][];
		table[0] = Table.meld(11, FIVES);
		setUp(Table.cards(1, 1, 1, 3, 2, 2, 3, 4), Table.cards(HIGH_A), table);
		Table.untilMyTurn();
		int chips = Table.lm.p1Money;
		assertTrue("the Draw button", TongitsLayerManager.getDrawButton(Table.lm).isVisible());
		Table.touch(13);
		Table.waitMyTurn();
		assertEquals(13, Table.lm.lastAction);
		assertEquals("You win the draw", Table.lm.getStatusMessage());
		assertTrue(Table.lm.p1Money > chips);
	}

	/**
	 * The first computer holds a meld down and a low hand, so it calls a draw on its turn. The player
	 * touches a hand card all the while; Fight and Fold then show with no card raised.
	 */
	private static void computerCallsADraw() throws Exception {
		int[][] table = new int[9][];
		table[0] = Table.meld(11, FIVES);
		table[3] = Table.meld(11, 6, 1, 6, 2, 6, 3, 6, 4);
		setUp(Table.cards(1, 4, 1, 2, 9, 2), Table.cards(1, 1, 2, 2, 3, 3), table);
		int[] card = Table.hit(40);
		MidletHarness.waitFor(() -> {
			if (Table.lm.lastAction == 14) {
				MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(card[0] + 2, card[1] + 2);
			}
			return TongitsLayerManager.getLabanButton(Table.lm).isVisible() && !Table.canvas.executing;
		}, 60000);
		MidletHarness.sleep(300);
		assertNotEquals("no card raised", 23, Table.lm.lastAction);
	}

	@Test
	public void aComputersDrawCallFoughtWithTheLowestHandIsWon() throws Exception {
		computerCallsADraw();
		int chips = Table.lm.p1Money;
		Table.touch(12);
		Table.waitMyTurn();
		assertEquals(13, Table.lm.lastAction);
		assertTrue(Table.lm.getStatusMessage(), Table.lm.getStatusMessage().startsWith("You win"));
		assertTrue(Table.lm.p1Money > chips);
	}

	@Test
	public void aComputersDrawCallFoldedIsLost() throws Exception {
		computerCallsADraw();
		int chips = Table.lm.p1Money;
		Table.touch(14);
		Table.waitMyTurn();
		assertEquals(13, Table.lm.lastAction);
		assertTrue(Table.lm.getStatusMessage(), Table.lm.getStatusMessage().startsWith(Table.canvas.p1Name + " win"));
		assertTrue(Table.lm.p1Money < chips);
	}

	/** The player's hand is the lowest but has no meld down; of the two that have, the first computer's is lower. */
	@Test
	public void whenTheStockRunsOutTheLowestHandWithAMeldDownWins() throws Exception {
		Table.untilMyDrawTurn();
		Arrays.fill(Table.lm.getCardsLeft(), 2, Table.lm.getCardsLeft().length, 0);
		int chips = Table.lm.p1Money + Table.lm.compMoney + Table.lm.p2Money + Table.lm.jackpot;
		int[][] table = new int[9][];
		table[3] = Table.meld(11, 6, 1, 6, 2, 6, 3, 6, 4);
		table[6] = Table.meld(11, FIVES);
		setUp(Table.cards(1, 4, 1, 2, 2, 2, 9, 2), Table.cards(2, 1, 3, 2, 4, 3), table);
		Table.waitMyTurn();
		assertEquals(13, Table.lm.lastAction);
		assertEquals(Table.canvas.p1Name + " wins - lowest total", Table.lm.getStatusMessage());
		assertEquals(chips, Table.lm.p1Money + Table.lm.compMoney + Table.lm.p2Money + Table.lm.jackpot);
	}
}
