package logic;

import java.util.Random;

/**
 * A 52-card deck dealt in order from dealIndex. Dealing past the last card reshuffles.
 */
public class Deck {

	private MoveRecord cards[];
	private int dealIndex;
	private Random random = new Random();

	/**
	 * 
	 * Constructor
	 */
	public Deck() {
		cards = new MoveRecord[52];

		for (int i = 0; i < cards.length; i++) {
			// Suits run 1 to 4 and ranks 1 to 13. For example, i = 14 gives suit 2, rank 2.
			cards[i] = new MoveRecord(new Suit(i / 13 + 1), new Rank(i % 13 + 1));
		}
		dealIndex = 0;
	} // constructor

	/**
	 * 
	 * Random Pairwise Swap
	 */
	public void shuffle() {
		// Each position swaps with a random index from 0 to 51, which may be the position itself.
		for (int i = 0; i < cards.length; i++) {
			int r = getRandomInt(52);
			MoveRecord temp = cards[i];
			cards[i] = cards[r];
			cards[r] = temp;
		}

		// Set all cards to "not yet discarded"
		for (int i = 0; i < cards.length; i++) {
			cards[i].setDone(false);
		}

		dealIndex = 0;
	} // shuffle()

	public int cardsLeft() {
		return 52 - dealIndex;
	} // cardsLeft()

	/**
	 * Deals the next card, reshuffling once the deck is used up.
	 */
	public MoveRecord dealCard() {
		MoveRecord nextCard = new MoveRecord();

		// When all 52 cards are dealt, reshuffle before dealing, so the deck never runs out.
		if (dealIndex == 52) {
			shuffle();
		}
		dealIndex = dealIndex + 1;
		nextCard = cards[dealIndex - 1];
		return nextCard;
	} // dealCard()

	/**
	 * @return A string representation of the deck.
	 */
	public String toString() {
		String s = "";

		for (int i = 0; i < 52; ++i) {
			// A line break follows every fifth card.
			if ((i + 1) % 5 == 0) {
				s = s + cards[i] + "\n";
			} else {
				s = s + cards[i];
			}
		}
		return s;
	}

	/**
	 * Return a non-negative random number below upperBound
	 * 
	 * @param upperBound
	 */
	public int getRandomInt(int upperBound) {
		// Java's % keeps the sign of nextInt(), so a negative remainder is shifted up. For
		// example, -7 % 52 = -7 becomes 45.
		int num = random.nextInt() % upperBound;
		if (num < 0) {
			num = num + upperBound;
		}
		return num;
	}
} // class Deck
