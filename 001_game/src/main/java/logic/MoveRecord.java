package logic;

final class MoveRecord {

	Suit target;
	Rank source;

	private boolean done;

	MoveRecord() {
	}

	MoveRecord(Suit suitGroup, Rank card) {
		target = suitGroup;
		source = card;
		done = false;
	}

	/**
	 * Gives "source:target " with a trailing space; both fields must be set, and the no-argument
	 * constructor leaves them null.
	 */
	public String toString() {
		return 
			new StringBuffer().
				append(source.toString()).
				append(":").
				append(target.toString()).
				append(" ").
				toString();
	}

	public boolean getDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = false;
	}

}
