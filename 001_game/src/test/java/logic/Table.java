package logic;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.netbeans.microedition.svg.SVGForm;

import midlettest.MidletHarness;

/**
 * Test helper: starts the game from its main menu into an offline table in Boracay, then plays it
 * as the player does, by touching what the canvas paints and pressing keys.
 */
final class Table {

	static TongitsGameCanvas canvas;
	static TongitsLayerManager lm;

	private Table() {
	}

	/** Starts the game, then Play offline and Boracay up to the READY state. */
	static void startOffline() {
		MidletHarness.start("game.Tongits", "--device", "phone320x240/device.xml");
		startOfflineFromMenu();
	}

	/** From the main menu: Play offline, Boracay, up to the READY state with its OK button. */
	static void startOfflineFromMenu() {
		MidletHarness.waitFor(() -> MidletHarness.current() instanceof SVGForm, 20000);
		Displayable menu = MidletHarness.current();
		key(Canvas.FIRE);
		MidletHarness.waitFor(() -> MidletHarness.current() instanceof SVGForm && MidletHarness.current() != menu, 10000);
		key(Canvas.FIRE);
		MidletHarness.waitFor(() -> MidletHarness.current() instanceof TongitsGameCanvas, 20000);
		canvas = (TongitsGameCanvas) MidletHarness.current();
		lm = TongitsGameCanvas.getCardDealer(canvas);
		MidletHarness.waitFor(() -> hit(99) != null, 20000);
	}

	/** Antes with OK and deals; returns once the player's first turn is shown. */
	static void deal() {
		touch(99);
		touch(11);
		waitMyTurn();
	}

	/** Waits until the computers are done and the player may act. */
	static void waitMyTurn() {
		MidletHarness.waitFor(() -> !canvas.executing && (lm.lastAction == 2 || lm.lastAction == 13), 60000);
		MidletHarness.sleep(200);
	}

	/** Plays on until it is the player's turn in a round, dealing the next round when one ends. */
	static void untilMyTurn() {
		waitMyTurn();
		while (lm.lastAction == 13) {
			nextRound();
		}
	}

	/** After a round: OK, then Deal (a first Deal closes the score board if it shows). */
	static void nextRound() {
		touch(99);
		while (lm.lastAction == 0) {
			touch(11);
		}
		waitMyTurn();
	}

	/** Plays on, discarding the first card, until the player's turn starts with a draw. */
	static void untilMyDrawTurn() {
		untilMyTurn();
		while (hit(12) == null || lm.getLeftButton() != TongitsLayerManager.MOVE_UP) {
			discard(0);
			untilMyTurn();
		}
	}

	/** Selects the hand card at this index and dumps it, laying it off if it must be. */
	static void discard(int index) {
		touch(40 + index);
		touch(14);
		for (int r = 0; r < 9 && lm.lastAction == 9; r++) {
			if (hit(60 + r) != null) {
				touch(60 + r);
			}
		}
	}

	/** A hand or meld row of 26 ints from (rank, suit) pairs; suits 1 hearts, 2 spades, 3 diamonds, 4 clubs. */
	static int[] cards(int... pairs) {
		int[] hand = new int[26];
		System.arraycopy(pairs, 0, hand, 0, pairs.length);
		return hand;
	}

	/** A discard pile of the game's own size (20 cards) from (rank, suit) pairs. */
	static int[] pile(int... pairs) {
		return Arrays.copyOf(cards(pairs), 40);
	}

	/** Puts this card on top of the stock, to be drawn next. */
	static void topOfStock(int rank, int suit) {
		int[] stock = lm.getCardsLeft();
		int left = count(stock);
		stock[2 * left - 2] = rank;
		stock[2 * left - 1] = suit;
	}

	/** A table row: type 11 for a set or 22 for a run, then the count and the cards from index 4. */
	static int[] meld(int type, int... pairs) {
		int[] row = new int[30];
		row[0] = type;
		row[1] = pairs[0];
		row[2] = pairs.length / 2;
		System.arraycopy(pairs, 0, row, 4, pairs.length);
		return row;
	}

	/** The index of a card in the player's hand, or -1. */
	static int indexOf(int rank, int suit) {
		int[] hand = lm.getPlayerHand();
		for (int i = 0; i < hand.length; i += 2) {
			if (hand[i] == rank && hand[i + 1] == suit) {
				return i / 2;
			}
		}
		return -1;
	}

	/** Touches the area painted for this requestMove code, waiting for it to be painted and for no card to move. */
	static void touch(int code) {
		MidletHarness.waitFor(() -> hit(code) != null && !canvas.executing, 10000);
		int[] h = hit(code);
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerPressed(h[0] + h[2] / 2, h[1] + h[3] / 2);
		MIDletBridge.getMIDletAccess().getDisplayAccess().pointerReleased(h[0] + h[2] / 2, h[1] + h[3] / 2);
		MidletHarness.waitForEvents();
		MidletHarness.waitFor(() -> canvas.touchCode == 0 && !canvas.executing, 20000);
		MidletHarness.sleep(300);
		MidletHarness.waitFor(() -> !canvas.executing, 20000);
	}

	static int[] hit(int code) {
		int[] h = canvas.hits;
		for (int i = h.length - 5; i >= 0; i -= 5) {
			if (h[i + 4] == code) {
				return new int[] {h[i], h[i + 1], h[i + 2], h[i + 3]};
			}
		}
		return null;
	}

	static void key(int gameAction) {
		MidletHarness.key(MidletHarness.current() instanceof Canvas ? ((Canvas) MidletHarness.current()).getKeyCode(gameAction) : 0);
		MidletHarness.sleep(200);
	}

	/** The number of cards in a hand or pile of (rank, suit) pairs. */
	static int count(int[] cards) {
		int n = 0;
		for (int i = 0; i < cards.length; i += 2) {
			n += cards[i] > 0 ? 1 : 0;
		}
		return n;
	}

	static Object get(String field) throws Exception {
		Field f = TongitsLayerManager.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(lm);
	}

	static void set(String field, Object value) throws Exception {
		Field f = TongitsLayerManager.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(lm, value);
	}

	static Object call(String method, Class<?>[] types, Object... args) throws Exception {
		Method m = TongitsLayerManager.class.getDeclaredMethod(method, types);
		m.setAccessible(true);
		return m.invoke(lm, args);
	}
}
