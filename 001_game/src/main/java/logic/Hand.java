package logic;

/**
 * Holds a fixed number of card slots, 10 by default.
 */
public class Hand {
	MoveRecord cards[];

	/**
	 * Constructor.
	 */
	public Hand() {
		this.cards = new MoveRecord[10];
	} // constructor

	/**
	 * Constructor with a given number of card slots.
	 */
	public Hand(int size) {
		this.cards = new MoveRecord[size];
	} // constructor

	/**
	 * Set the card at index i.
	 */
	public void setCard(int i, MoveRecord m) {
		this.cards[i] = m;
	} // setCard()

	public String toString() {
		String str = "";

		for (int i = 0; i < this.cards.length; i++) {
			// Slots are printed numbered from 1, and done cards are marked DISCARDED.
			str = str + "\t" + (i + 1) + ": ";
			str = str + this.cards[i];
			if (this.cards[i] != null && this.cards[i].getDone() == true) {
				str = str + " DISCARDED";
			}
			str = str + "\n";
		}
		return str;
	} // toString()

} // class Hand
