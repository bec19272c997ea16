package logic;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import org.microemu.MIDletBridge;

import midlettest.MidletHarness;

/**
 * Job 2, a turn, and the rules it rests on: drawing, sorting and discarding, taking the discard
 * into a meld (accepted or refused), laying a meld down, laying off on a set and on a run, each
 * turn's own time-out clock, and a touch on the hand while a computer has the turn or a card moves.
 * Each test starts at the player's next draw turn and sets the hand it needs.
 */
public class TurnTest {

	/** Twelve cards of which no three make a set or a run. */
	private static final int[] JUNK = {2, 1, 5, 2, 9, 3, 12, 4, 3, 2, 7, 1, 11, 3, 13, 1, 4, 4, 8, 2, 10, 1, 6, 3};

	@BeforeClass
	public static void start() {
		Table.startOffline();
		Table.deal();
	}

	/** The table the test set, and the computers' melds that were down before it. */
	private static int[][] table, computersMelds;

	private static void myDrawTurnWith(int[] hand) throws Exception {
		Table.untilMyDrawTurn();
		computersMelds = Arrays.copyOfRange(Table.lm.getAllMadeHands(), 3, 9);
		table = new int[9][30];
		Table.set("allMadeHands", table);
		Table.set("handCards", hand);
	}

	/**
	 * Puts the computers' melds back while the round goes on: with them gone, no hand may have a meld
	 * down at the end of the stock, and the game then settles no round.
	 */
	@After
	public void putBackTheComputersMelds() {
		if (table != null && Table.lm.getAllMadeHands() == table) {
			System.arraycopy(computersMelds, 0, table, 3, 6);
		}
		table = null;
	}

	@Test
	public void drawSortAndDiscardThenTheComputersPlay() throws Exception {
		myDrawTurnWith(Table.cards(JUNK));
		int[] stock = Table.lm.getCardsLeft();
		int left = Table.count(stock);
		int rank = stock[2 * left - 2], suit = stock[2 * left - 1];
		Table.touch(12);
		assertEquals(13, Table.count(Table.lm.getPlayerHand()));
		assertEquals(left - 1, Table.count(Table.lm.getCardsLeft()));
		assertTrue("the top of the stock is drawn", Table.indexOf(rank, suit) >= 0);

		for (int i = 0; i < 2 && !bySuit(Table.lm.getPlayerHand()); i++) {
			Table.touch(13);
		}
		assertTrue("sorted by suit", bySuit(Table.lm.getPlayerHand()));

		int[] hand = Table.lm.getPlayerHand();
		int dumped = hand[0], dumpedSuit = hand[1];
		Table.discard(0);
		int[] pile = Table.lm.getDumpCard();
		int top = 2 * Table.count(pile) - 2;
		assertEquals(12, Table.count(Table.lm.getPlayerHand()));
		assertEquals(dumped, pile[top]);
		assertEquals(dumpedSuit, pile[top + 1]);

		putBackTheComputersMelds();
		Table.untilMyTurn();
		assertTrue("the computers drew", Table.count(Table.lm.getCardsLeft()) < left - 1
				|| Table.lm.getDumpCard()[top] != dumped || Table.lm.lastAction == 13);
	}

	@Test
	public void eachTurnCountsItsOwnTime() {
		Table.untilMyDrawTurn();
		Table.touch(12);
		Table.discard(0);
		Table.untilMyTurn();
		assertTrue("the computers' turns are not counted in mine", Table.lm.timeCounter < 3);
	}

	@Test
	public void aTouchOnTheHandDuringAComputersTurnIsIgnored() {
		do {
			Table.untilMyDrawTurn();
			Table.touch(12);
			Table.discard(0);
		} while (!aComputerWaitsWithNoCardMoving());
		Table.touch(40);
		assertNotEquals("the touch is ignored", 23, Table.lm.lastAction);
	}

	@Test
	public void aTouchWhileACardMovesIsDropped() {
		Table.untilMyDrawTurn();
		int[] card = Table.hit(40);
		Table.touch(12);
		Table.discard(0);
		long end = System.currentTimeMillis() + 60000;
		while ((Table.canvas.executing || !(Table.lm.lastAction == 2 || Table.lm.lastAction == 13 || Table.lm.lastAction == 23))
				&& System.currentTimeMillis() < end) {
			if (Table.canvas.executing) {
				// The emulator hands a touch on later: the card is held (a tick is 40 ms) until the touch is handled.
				Table.canvas.userPaused = true;
				MidletHarness.sleep(50);
				if (Table.canvas.executing) {
					MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(card[0] + 2, card[1] + 2);
					MidletHarness.waitForEvents();
				}
				Table.canvas.userPaused = false;
			}
			MidletHarness.sleep(5);
		}
		MidletHarness.sleep(300);
		assertNotEquals("the player's turn starts with no card raised", 23, Table.lm.lastAction);
	}

	/** Whether a computer's turn shows, with no card moving, within the next five seconds. */
	private static boolean aComputerWaitsWithNoCardMoving() {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			if ((Table.lm.lastAction == 10 || Table.lm.lastAction == 14) && !Table.canvas.executing) {
				return true;
			}
			MidletHarness.sleep(5);
		}
		return false;
	}

	private static boolean bySuit(int[] hand) {
		String order = "1423";
		int last = 0;
		for (int i = 1; i < hand.length; i += 2) {
			if (hand[i - 1] > 0) {
				int place = order.indexOf('0' + hand[i]);
				if (place < last) {
					return false;
				}
				last = place;
			}
		}
		return true;
	}

	@Test
	public void takingTheDiscardThatMakesASetLaysTheSetDown() throws Exception {
		int[] hand = Table.cards(JUNK);
		hand[11 * 2] = 7;
		hand[11 * 2 + 1] = 2;
		myDrawTurnWith(hand);
		Table.set("discardPile", Table.pile(7, 3));
		TongitsLayerManager.getDampotButton(Table.lm).setVisible(true);
		Table.touch(14);
		int[] set = Table.lm.getAllMadeHands()[0];
		assertEquals(11, set[0]);
		assertEquals(3, set[2]);
		assertEquals(7, set[4]);
		assertEquals(0, Table.count(Table.lm.getDumpCard()));
		assertEquals(10, Table.count(Table.lm.getPlayerHand()));
	}

	@Test
	public void takingADiscardThatMakesNoMeldIsRefused() throws Exception {
		myDrawTurnWith(Table.cards(JUNK));
		Table.set("discardPile", Table.pile(1, 3));
		TongitsLayerManager.getDampotButton(Table.lm).setVisible(true);
		Table.touch(14);
		assertEquals("Card cannot MADE", Table.lm.getStatusMessage());
		assertEquals(1, Table.lm.getDumpCard()[0]);
		assertEquals(12, Table.count(Table.lm.getPlayerHand()));
		assertNull("the take button is gone", Table.hit(14));
	}

	@Test
	public void layingDownAMeldFromTheHand() throws Exception {
		int[] hand = Table.cards(JUNK);
		hand[0] = 4;
		hand[2] = 5;
		hand[3] = 1;
		hand[12] = 6;
		hand[13] = 1;
		myDrawTurnWith(hand);
		Table.topOfStock(1, 3);
		Table.touch(12);
		Table.touch(15);
		Table.touch(75);
		int[] meld = Table.lm.getAllMadeHands()[0];
		assertEquals("the run of hearts, four to seven, is down", 22, meld[0]);
		assertEquals(4, meld[2]);
		assertEquals(9, Table.count(Table.lm.getPlayerHand()));
		for (int i = 4; i < 4 + 2 * meld[2]; i += 2) {
			assertEquals(-1, Table.indexOf(meld[i], meld[i + 1]));
		}
	}

	@Test
	public void layingOffOnASetAndOnARun() throws Exception {
		int[] hand = Table.cards(JUNK);
		hand[4] = 9;
		hand[5] = 4;
		hand[10] = 7;
		hand[11] = 4;
		hand[18] = 1;
		myDrawTurnWith(hand);
		Table.lm.getAllMadeHands()[3] = Table.meld(11, 9, 1, 9, 2, 9, 3);
		Table.lm.getAllMadeHands()[6] = Table.meld(22, 4, 4, 5, 4, 6, 4);
		Table.topOfStock(13, 2); // the king of spades, so no second 9 or 7 of clubs is drawn
		Table.touch(12);
		Table.touch(12);
		Table.touch(40 + Table.indexOf(9, 4));
		Table.touch(63);
		assertEquals(4, Table.lm.getAllMadeHands()[3][2]);
		assertEquals(-1, Table.indexOf(9, 4));

		Table.touch(12);
		Table.touch(40 + Table.indexOf(7, 4));
		Table.touch(66);
		int[] run = Table.lm.getAllMadeHands()[6];
		assertEquals(4, run[2]);
		assertEquals(7, run[10]);
		assertEquals(-1, Table.indexOf(7, 4));
	}
}
