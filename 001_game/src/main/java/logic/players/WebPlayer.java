/*
 * Remote opponent driven through a web service. isReadyToMove offers the local step history
 * through postMove, then polls getOppMove and splits the reply on commas into Integers, which it
 * decodes into cards. move pops queued values after a half-second sleep. isReadyToMove answers 1
 * for ready, 0 for not ready, and 2 or 3 for the two network exceptions.
 */
package logic.players;

import TorsaLor.TongitsTorsaLorService;

import java.rmi.RemoteException;
import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;
import javax.xml.rpc.JAXRPCException;

import logic.GameInfo;

public class WebPlayer extends AbstractPlayer {

	private TongitsTorsaLorService service;
	private String playerId;
	private Vector pendingMoves;
	/**
	 * Set when postMove returns false. It is cleared by resetMySteps or by a reply taken as a
	 * move, so the next poll posts again.
	 */
	private boolean moveSent = false;
	private int[] cards = new int[112];
	private String status = "declared";

	public WebPlayer(Sprite aSprite, SpriteAnimator anAnimator, GameInfo anInfo, TongitsTorsaLorService aService, String aPlayerId) {
		super(aSprite, anAnimator, anInfo);
		service = aService;
		playerId = aPlayerId;
	}

	public String getName() {
		return "xx";
	}

	public String getStatus() {
		return status;
	}

	public byte isReadyToMove(int aValue, int aSize) {

		if (pendingMoves != null && pendingMoves.size() > 0) {

			return 1;
		} else {

			try {

				// A true reply from postMove falls through to fetch the opponent's move in the
				// same call; a false reply ends this poll with 0.
				if (!moveSent && (getStepsHistory() != null) && !service.postMove(playerId, joinCards(getStepsHistory()), "qqqqqqqq")) {

					moveSent = true;
					status = joinCards(getStepsHistory());
					return 0;
				}

				String temp = service.getOppMove(playerId);
				status = temp;
				if (temp == null) {

					return 0;
				} else if (temp.length() > 0) {

					String s = temp;
					int cursor = 0;
					int newCursor = 0;

					// comma
					char ch = ',';
					Vector vector = new Vector();

					// Example: "4,15,9" yields 4 (cursor moves to 2) and then 15 (cursor moves to
					// 5). The 9 after the last comma is added below.
					while ((newCursor = s.indexOf(ch, cursor)) != -1) {
						vector.addElement(parseSegment(s, cursor, newCursor));
						cursor = newCursor + 1;

					}

					if (s.length() > 0)
						vector.addElement(parseSegment(s, cursor, s.length()));

					pendingMoves = vector;
					// toCardArray removes each value it reads, so pendingMoves ends up empty and
					// the values remain only in cards.
					cards = toCardArray(pendingMoves);

					// With aValue and aSize both 0, a second value of 0, or none, still means not
					// ready and leaves moveSent as is.
					if (aValue == 0 && aSize == 0 && (cards.length < 2 || cards[1] == 0)) {
						return 0;
					}

					moveSent = false;
					return 1;
				} else {

					// An empty reply clears any queue and means not ready.
					if (pendingMoves != null) {
						pendingMoves.removeAllElements();
					}

					return 0;
				}

			} catch (RemoteException e) {

				return 2;
			} catch (JAXRPCException e) {
				return 3;
			}
		}
	}

	public void resetMySteps() {

		moveSent = false;
	}

	public int[] getPreviousCards() {

		// Dropping the queue sends the next isReadyToMove to the network.
		pendingMoves = null;
		return cards;

	}

	public int move(int aValue) {

		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

		if (pendingMoves != null && pendingMoves.size() > 0) {

			Integer firstInVector = (Integer) pendingMoves.firstElement();
			pendingMoves.removeElementAt(0);
			return firstInVector.intValue();
		} else {

			return 0;
		}
	}

	/**
	 * Example: {3, 0, 41} gives "3,0,41", with no trailing comma.
	 */
	private static String joinCards(int aCardArray[]) {

		StringBuffer stringbuffer = new StringBuffer();
		int arrayLength;
		for (int count = 0; count < (arrayLength = aCardArray.length); count++) {

			stringbuffer.append(aCardArray[count]);
			if (count < arrayLength - 1) {

				stringbuffer.append(",");
			}
		}

		return stringbuffer.toString();
	}

	/**
	 * With exactly 112 values and a first value other than 999, the first and third blocks of 26
	 * swap: value 0 lands at index 52 and value 52 at index 0, while values 26 to 51 and 78 to 111
	 * keep their index. Any other count is copied in order.
	 */
	private static int[] toCardArray(Vector aVector) {
		int result[] = new int[aVector.size()];
		int firstInVector = ((Integer) aVector.firstElement()).intValue();
		if (result.length == 112 && firstInVector != 999) {

			for (int count = 0; count < 26; count++) {

				int temp = ((Integer) aVector.firstElement()).intValue();
				aVector.removeElementAt(0);
				result[count + 52] = temp;
			}

			for (int count = 0; count < 26; count++) {

				int temp = ((Integer) aVector.firstElement()).intValue();
				aVector.removeElementAt(0);
				result[count + 26] = temp;
			}

			for (int count = 0; count < 26; count++) {

				int temp = ((Integer) aVector.firstElement()).intValue();
				aVector.removeElementAt(0);
				result[count] = temp;
			}

			for (int count = 0; count < 30; count++) {

				int temp = ((Integer) aVector.firstElement()).intValue();
				aVector.removeElementAt(0);
				result[count + 78] = temp;
			}
			for (int count = 0; count < 4; count++) {

				int temp = ((Integer) aVector.firstElement()).intValue();
				aVector.removeElementAt(0);
				result[count + 108] = temp;
			}

		} else {

			for (int count = 0; count < result.length; count++) {

				int temp = ((Integer) aVector.firstElement()).intValue();
				aVector.removeElementAt(0);
				result[count] = temp;
			}
		}

		return result;
	}

	/**
	 * The end index is exclusive: ("4,15,9", 2, 4) parses 15.
	 */
	private static Integer parseSegment(String anInput, int aStartPosition, int anEndPosition) {
		return Integer.valueOf(anInput.substring(aStartPosition, anEndPosition));
	}
}
