package logic;

final class MoveRecord {

	// Read as card.suit.rank (the rank 1 to 13) and card.rank.rank (the suit 1 to 4).
	Suit rank;
	Rank suit;

	private boolean done;

	MoveRecord() {
	}

	MoveRecord(Suit suitGroup, Rank card) {
		rank = suitGroup;
		suit = card;
		done = false;
	}

	/**
	 * Gives "source:target " with a trailing space; both fields must be set, and the no-argument
	 * constructor leaves them null.
	 */
	public String toString() {
		return 
			new StringBuffer().
				append(suit.toString()).
				append(":").
				append(rank.toString()).
				append(" ").
				toString();
	}

	public boolean getDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

}
