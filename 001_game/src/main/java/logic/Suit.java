package logic;

/**
 * Card suit 1 to 4: 1 hearts, 2 spades, 3 diamonds, 4 clubs. The value is named rank, as
 * TongitsLayerManager reads it through MoveRecord.
 */
final class Suit {

	int rank;

	Suit(int rank) {
		this.rank = rank;
	}

	public final String toString() {
		final String[] names = { "error", "Hearts", "Spades", "Diamonds", "Clubs" };
		return names[(this.rank > 0 && this.rank < 5) ? this.rank : 0];
	}
}
