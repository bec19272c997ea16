/*
 * Holds a card rank and names it. 1 gives Ace, 2 to 10 give their digits, 11 to 13 give Jack,
 * Queen and King, and any other value gives "error".
 */
package logic;

final class Rank {
	
	int rank;

	/**
	 * Constructor.
	 */
	Rank(int rank) {
		this.rank = rank;
	}

	/**
	 * Returns a string representation of the rank.
	 */
	public final String toString() {
		
		if ((this.rank > 1) && (this.rank < 11)) {
			return String.valueOf(this.rank);
		}
		if (this.rank == 1) {
			return "Ace";
		}
		if (this.rank == 11) {
			return "Jack";
		}
		if (this.rank == 12) {
			return "Queen";
		}
		if (this.rank == 13) {
			return "King";
		}
		
		return "error";
		
	}
}
