/*
 * Tests the card rules of TongitsLayerManager by invoking its private methods through reflection
 * on a fresh manager for each test. Each manager is built by a game canvas of the MIDlet started
 * once for the class. The manager is also put in Table.lm, so Table.get, Table.set and Table.count
 * read and write the same instance. Hands are flat int arrays of rank and suit pairs, and table
 * melds are rows starting with type, rank, count and rank sum.
 */
package logic;

import static midlettest.MidletHarness.start;
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import game.Tongits;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The card rules of the merged TongitsLayerManager, on a manager that a game canvas of the
 * running MIDlet creates (offline, venue level 1). Cards are (rank 1-13, suit 1-4) pairs.
 */
public class TongitsLayerManagerTest {

	private static Tongits midlet;
	private TongitsLayerManager lm;

	@BeforeClass
	public static void startMidlet() {
		midlet = (Tongits) start("game.Tongits");
	}

	@Before
	public void newManager() {
		// A new canvas per test gives each test its own manager, so fields set by reflection in
		// one test do not carry into the next.
		lm = TongitsGameCanvas.getCardDealer(new TongitsGameCanvas(midlet, false, false, 1000, 1, false, 1));
		Table.lm = lm;
	}

	/**
	 * Picks a declared method by name and argument count; with two or more arguments the second
	 * parameter type must also match, with Integer taken as int. The first such method wins, and a
	 * null second argument would fail that check.
	 */
	private Object call(String name, Object... args) throws Exception {
		for (Method m : TongitsLayerManager.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length
					&& (args.length < 2 || m.getParameterTypes()[1] == (args[1] instanceof Integer ? int.class : args[1].getClass()))) {
				m.setAccessible(true);
				return m.invoke(lm, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void dealGivesThirteenTwelveTwelveAndFifteenInTheStock() throws Exception {
		call("dealCards");
		int[][] parts = { (int[]) Table.get("handCards"), (int[]) Table.get("computerHand"), (int[]) Table.get("opponentHand"),
				(int[]) Table.get("cardsLeft") };
		assertEquals(13, Table.count(parts[0]));
		assertEquals(12, Table.count(parts[1]));
		assertEquals(12, Table.count(parts[2]));
		assertEquals(15, Table.count(parts[3]));
		// Each card is keyed as rank*10+suit, for example king of clubs as 134; suits 1-4 keep
		// keys unique, so a failed add means a duplicate and 52 keys mean the whole deck.
		Set<Integer> seen = new HashSet<Integer>();
		for (int[] part : parts) {
			// The scan stops at the first zero rank, so dealt cards must be packed at the front of
			// each array.
			for (int i = 0; i < part.length && part[i] != 0; i += 2) {
				assertTrue("rank " + part[i], part[i] >= 1 && part[i] <= 13);
				assertTrue("suit " + part[i + 1], part[i + 1] >= 1 && part[i + 1] <= 4);
				assertTrue("dealt twice", seen.add(part[i] * 10 + part[i + 1]));
			}
		}
		assertEquals(52, seen.size());
	}

	@Test
	public void setsAndRunsAreFoundInAHand() throws Exception {
		int[] h = Table.cards(7, 1, 3, 4, 7, 2, 13, 2, 4, 4, 7, 3, 5, 4, 2, 3, 9, 1);
		int[][] melds = (int[][]) call("collectMelds", h);
		assertEquals(2, lm.getNumberOfTempMade());
		// The set of sevens scores 21 against the run's 12, so it comes first.
		assertArrayEquals(new int[] { 11, 7, 3, 21 }, new int[] { melds[0][0], melds[0][1], melds[0][2], melds[0][3] });
		assertArrayEquals(new int[] { 22, 3, 3, 12, 3, 4, 4, 4, 5, 4 },
				new int[] { melds[1][0], melds[1][1], melds[1][2], melds[1][3], melds[1][4], melds[1][5], melds[1][6],
						melds[1][7], melds[1][8], melds[1][9] });
		// A zero at index 4 of the third row shows that no third meld was collected.
		assertEquals(0, melds[2][4]);
	}

	@Test
	public void aCardIsLaidOffOnlyWhereItFits() throws Exception {
		lm.whoIsHost = 1;
		int[][] table = (int[][]) Table.get("allMadeHands");
		// Puts the run 4, 5, 6 of hearts into table row 3: type 22, lowest rank 4, count 3, rank
		// sum 15.
		System.arraycopy(new int[] { 22, 4, 3, 15, 4, 1, 5, 1, 6, 1 }, 0, table[3], 0, 10);
		// The seven of spades fails on suit and the eight of hearts leaves a gap, while the three
		// and the seven of hearts extend either end.
		assertFalse((Boolean) call("canPlaceOnMeld", 7, 2));
		assertFalse((Boolean) call("canPlaceOnMeld", 8, 1));
		assertTrue((Boolean) call("canPlaceOnMeld", 3, 1));
		assertTrue((Boolean) call("canPlaceOnMeld", 7, 1));
		assertEquals(0, lm.pickSapawLocationY);
		assertEquals(1, lm.pickSapawLocationX);
		int[] run = (int[]) call("addCardToMeld", table[3], 7, 1);
		assertEquals(4, run[2]);
		assertEquals(7, run[10]);
		// The eight fits only once the added seven is seen in the table row.
		assertTrue((Boolean) call("canPlaceOnMeld", 8, 1));

		int[] set = new int[30];
		System.arraycopy(new int[] { 11, 9, 3, 27, 9, 1, 9, 2, 9, 3 }, 0, set, 0, 10);
		call("addCardToMeld", set, 9, 4);
		assertEquals(4, set[2]);
		assertArrayEquals(new int[] { 9, 4 }, new int[] { set[10], set[11] });
		call("addCardToMeld", set, 9, 4);
		assertEquals("a set holds four at most", 4, set[2]);
	}

	@Test
	public void aLooseCardTwoAboveOrBelowARunIsOneDrawFromJoiningIt() throws Exception {
		call("dealCards");
		Table.set("allMadeHands", new int[9][30]);
		// The table and the discard pile start empty, so no needed card is out of play.
		Table.set("discardPile", Table.pile());
		assertTrue("two above the run's highest card", (Boolean) call("hasExtendableRun", Table.cards(3, 1, 4, 1, 5, 1, 7, 1, 13, 2)));
		assertTrue("two below its lowest", (Boolean) call("hasExtendableRun", Table.cards(3, 1, 4, 1, 5, 1, 1, 1, 13, 2)));
		Table.set("discardPile", Table.pile(6, 1));
		// The hand is the 3, 4, 5 of hearts with a loose card; a seven needs the six and an ace
		// needs the two.
		assertFalse("the card between is in the discard pile", (Boolean) call("hasExtendableRun", Table.cards(3, 1, 4, 1, 5, 1, 7, 1, 13, 2)));
	}

	@Test
	public void aHandTotalCountsOnlyCardsOutsideMeldsWithFaceCardsAsTen() throws Exception {
		Table.set("handCards", Table.cards(7, 1, 7, 2, 7, 3, 3, 4, 4, 4, 5, 4, 13, 2, 5, 1, 2, 3));
		Table.set("computerHand", Table.cards(12, 1, 11, 2, 1, 3));
		Table.set("opponentHand", Table.cards(2, 1, 3, 1, 4, 1, 9, 2));
		call("updateHandTotals");
		// The three sevens and the 3-4-5 of clubs are melds, leaving king (10), five and two; the
		// opponent's 2-3-4 of hearts leaves only the nine.
		assertEquals(10 + 5 + 2, lm.getPlayerHandTotal());
		assertEquals(10 + 10 + 1, lm.getComputerHandTotal());
		assertEquals(9, lm.getOpponentHandTotal());
	}

	@Test
	public void theComputerDiscardsItsHighestLooseCardAndKeepsMeldsAndPairs() throws Exception {
		call("dealCards");
		Table.set("allMadeHands", new int[9][30]);
		int[] h = Table.cards(7, 1, 7, 2, 7, 3, 3, 4, 4, 4, 5, 4, 2, 1, 2, 2, 5, 1, 9, 3, 13, 2);
		int[] discard = (int[]) call("chooseDiscard", h, 2);
		// The sevens and the clubs run are melds and the twos a pair, so the loose king beats the
		// loose nine as highest.
		assertArrayEquals(new int[] { 13, 2 }, discard);
		assertEquals(13, ((int[]) Table.get("dealtCounts"))[2]);
	}

	@Test
	public void aWonRoundIsPaidByBothLosersAndStartsTheJackpot() throws Exception {
		// Venue level 1: ante 40, base pay 20, 10 per ace, 20 for a seat without a meld.
		lm.whoIsHost = 1;
		lm.p1Money = 1000;
		lm.p2Money = 1000;
		lm.compMoney = 1000;
		Table.set("handCards", Table.cards(1, 1, 2, 3));
		call("settleRound", 1, 0);
		// Each loser pays the base 20, plus 10 for the winner's single ace, plus 20 for having no
		// meld: 20+10+20 = 50.
		assertEquals(50, lm.compPay);
		assertEquals(50, lm.oppPay);
		// Each of the three seats puts half the 40 ante into the jackpot: 3*20 = 60.
		assertEquals(60, lm.jackpot);
		assertEquals(0, Table.get("jackpotOwner"));
		assertEquals(1000 - 20 + 50 + 50, lm.p1Money);
		assertEquals(1000 - 20 - 50, lm.p2Money);
		assertEquals(1000 - 20 - 50, lm.compMoney);
	}
}
