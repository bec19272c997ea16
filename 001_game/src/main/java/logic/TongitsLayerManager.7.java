package logic;

import TorsaLor.TongitsTorsaLorService;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import logic.players.Player;

/**
 * Holds the table's card arrays and meld rows; every card array keeps value/suit pairs, with value
 * 0 marking an empty pair.
 */
public class TongitsLayerManager extends LayerManager {

	private TongitsTorsaLorService torsaLorService = null;
	private Player playerOne;
	private Player playerTwo;
	private boolean drawnFromStock = false;

	private static int canvasWidth;
	private static int canvasHeight;

	private TongitsGameCanvas gameCanvas;

	private TiledLayer tableLayer;
	private TiledLayer backgroundLayer;
	private TiledLayer frameLayer;
	private TiledLayer overlayLayer;

	private int currentSeat = 2;
	private boolean cardsDealt = false;
	private int[] deckCards = new int[112];
	private int[] handCards = new int[26];
	private int[] computerHand = new int[26];
	private int[] opponentHand = new int[26];
	private int[] cardsLeft = new int[30];
	private int[] discardPile = new int[40];

	// Meld rows: [0] is 11 for a set or 22 for a run, [2] the card count, cards as value/suit pairs from [4]
	private int[][] handGrid = new int[8][30];
	private int[][] allMadeHands = new int[9][30];
	private int[][][] handSlots = new int[3][9][14];
	private int[][][] cardGrid3d = new int[3][3][30];

	public int[] cardsForDown = new int[30];
	private SpriteFrameTask attachChecker;
	private IdleTimeoutTask aiHelper;

	public boolean online = false;
	public int whoIsHost = 3;

	public int lastAction = -1;

	public int pickCardTempValue = 0;
	public int pickCardTempSuit = 0;
	public int pickSapawLocationX = 0;
	public int pickSapawLocationY = 0;

	private static int drawCounter2;

	private Sprite cursorSprite;
	private Sprite markerSprite;

	/**
	 * Output orders hearts, clubs, spades, diamonds, by suit code 1, 4, 2, 3. Pairs with any other
	 * suit, empty ones included, drop out and leave zeros at the end. The input length must be
	 * even.
	 */
	private int[] sortBySuit(int[] cards) {
		int totalLen = cards.length;
		int spadesLen = 0;
		int heartsLen = 0;
		int diamondsLen = 0;
		int clubsLen = 0;
		int idx = 0;
		while (idx < totalLen) {
			if (cards[idx + 1] == 1) {
				heartsLen += 2;
			} else if (cards[idx + 1] == 2) {
				spadesLen += 2;
			} else if (cards[idx + 1] == 3) {
				diamondsLen += 2;
			} else if (cards[idx + 1] == 4) {
				clubsLen += 2;
			}
			idx += 2;

		}

		int[] clubs = new int[clubsLen];
		int[] hearts = new int[heartsLen];
		int[] spades = new int[spadesLen];
		int[] diamonds = new int[diamondsLen];
		int clubIdx = 0;
		int heartIdx = 0;
		int spadeIdx = 0;
		int diamondIdx = 0;
		idx = 0;

		while (idx < totalLen) {

			if (cards[idx + 1] == 1) {
				hearts[heartIdx] = cards[idx];
				hearts[heartIdx + 1] = cards[idx + 1];
				heartIdx += 2;
			} else if (cards[idx + 1] == 2) {
				spades[spadeIdx] = cards[idx];
				spades[spadeIdx + 1] = cards[idx + 1];
				spadeIdx += 2;
			} else if (cards[idx + 1] == 3) {
				diamonds[diamondIdx] = cards[idx];
				diamonds[diamondIdx + 1] = cards[idx + 1];
				diamondIdx += 2;
			} else if (cards[idx + 1] == 4) {
				clubs[clubIdx] = cards[idx];
				clubs[clubIdx + 1] = cards[idx + 1];
				clubIdx += 2;
			}
			idx += 2;
		}

		int[] sortedClubs = sortCards(clubs);
		int[] sortedDiamonds = sortCards(diamonds);
		int[] sortedSpades = sortCards(spades);
		int[] sortedHearts = sortCards(hearts);
		int[] sorted = new int[totalLen];
		idx = 0;
		while (idx < heartsLen) {
			sorted[idx] = sortedHearts[idx];
			sorted[idx + 1] = sortedHearts[idx + 1];
			idx += 2;
		}

		idx = 0;
		while (idx < clubsLen) {
			sorted[heartsLen + idx] = sortedClubs[idx];
			sorted[heartsLen + idx + 1] = sortedClubs[idx + 1];
			idx += 2;
		}

		idx = 0;
		while (idx < spadesLen) {
			sorted[heartsLen + clubsLen + idx] = sortedSpades[idx];
			sorted[heartsLen + clubsLen + idx + 1] = sortedSpades[idx + 1];
			idx += 2;
		}

		idx = 0;
		while (idx < diamondsLen) {
			sorted[heartsLen + clubsLen + spadesLen + idx] = sortedDiamonds[idx];
			sorted[heartsLen + clubsLen + spadesLen + idx + 1] = sortedDiamonds[idx + 1];
			idx += 2;
		}

		// Sorting also marks the deal as done and clears drawnFromStock.
		drawnFromStock = false;
		cardsDealt = true;
		return sorted;

	}

	/**
	 * Returns array entries, two per card, not a card count: three cards give 6. Only nonzero
	 * values count, so using the result as the next free index assumes the cards sit packed at the
	 * front.
	 */
	private static int countCards(int[] cards) {
		int count = 0;
		int len = cards.length;
		int idx = 0;
		while (idx < len) {
			if (cards[idx] != 0) {
				count += 2;
			}
			idx += 2;
		}

		return count;

	}

	private int[] removeCards(int[] cards, int[] meld) {
		int totalLen = cards.length;
		int count = (meld[2] << 1);
		int idx = 0;
		while (idx < count) {
			int remIdx = 0;
			while (remIdx < totalLen) {
				// Zeroes every matching pair, duplicates included, in place; the caller's array is
				// changed as well as returned.
				if (meld[idx + 4] == cards[remIdx] && meld[idx + 5] == cards[remIdx + 1]) {
					cards[remIdx] = 0;
					cards[remIdx + 1] = 0;

				}
				remIdx += 2;
			}
			idx += 2;
		}

		return sortCards(cards);
	}

	private int[] removeCard(int[] cards, int value, int suit) {
		int idx = 0;
		int[] result = cards;
		int totalLen = cards.length;
		while (idx < totalLen) {
			// Only the first match is removed; an absent card leaves the cards sorted but
			// otherwise unchanged.
			if (result[idx] == value && result[idx + 1] == suit) {
				result[idx] = 0;
				result[idx + 1] = 0;
				return sortCards(result);
			}
			idx += 2;
		}

		return sortCards(result);
	}

	private int[] mergeCards(int[] cards, int[] meld) {
		int idx = 0;
		int[] result = sortCards(cards);
		int origLen = countCards(result);
		int meldLen = 2 * countNonZero(meld, 4);

		int cardCount = countCards(result);

		int newCount = 0;
		int idx2 = 4;

		while (idx2 < 4 + meldLen) {
			if (meld[idx2] != 0) {
				idx = 0;
				boolean contains = false;
				while (idx < origLen) {
					if (result[idx] == meld[idx2] && result[idx + 1] == meld[idx2 + 1]) {
						contains = true;
					}
					idx += 2;
				}

				if (!contains) {
					// Appends at the count position, so the array needs free room past the held
					// cards; cards already held are skipped.
					result[cardCount + newCount] = meld[idx2];
					result[cardCount + newCount + 1] = meld[idx2 + 1];
					newCount += 2;
				}
			}

			idx2 += 2;
		}

		return sortCards(result);
	}

	/**
	 * Mutates the meld: entries already in the hand are zeroed first, so only missing cards get
	 * written back. The rest go in from the first empty pair onward; with no empty pair the hand
	 * comes back unchanged.
	 */
	private int[] returnCardsToHand(int[] cards, int[] meld) {
		int[] origCards = cards;
		int[] result = sortCards(cards);
		int totalLen = result.length;
		int idx = 0;
		while (idx < totalLen) {
			if (result[idx] != 0) {
				int idx2 = 0;
				while (idx2 < (meld[2] << 1)) {
					if (result[idx] == meld[idx2 + 4] && result[idx + 1] == meld[idx2 + 5]) {
						meld[idx2 + 4] = 0;
						meld[idx2 + 5] = 0;
					}
					idx2 += 2;
				}
			}
			idx += 2;
		}

		idx = 0;
		while (idx < totalLen) {
			if (result[idx] == 0 && result[idx + 1] == 0) {
				int count = 0;
				int idx2 = 0;
				while (idx2 < (meld[2] << 1)) {
					if (meld[idx2 + 4] != 0) {
						result[idx + count] = meld[idx2 + 4];
						result[idx + count + 1] = meld[idx2 + 5];
						count += 2;
					}
					idx2 += 2;
				}

				return sortCards(result);
			}
			idx += 2;
		}

		return origCards;
	}

	private void storeMeldSlot(int[] meld, int start) {
		int idx = start;
		while (idx < start + 3) {
			// Fills the first free row among start to start + 2; an empty meld, or three full
			// rows, stores nothing.
			if (meld[4] != 0 && allMadeHands[idx][4] == 0) {
				int i = 0;
				while (i < 30) {
					allMadeHands[idx][i] = meld[i];
					i++;
				}

				return;
			}
			idx++;
		}

	}

	private void storePlayerMeld(int[] meld, int seat) {
		int idx = 0;
		while (idx < 3) {
			// Same rule over the seat's three rows in cardGrid3d.
			if (meld[4] != 0 && cardGrid3d[seat][idx][4] == 0) {
				int i = 0;
				while (i < 30) {
					cardGrid3d[seat][idx][i] = meld[i];
					i++;
				}

				return;
			}
			idx++;
		}

	}

	private void moveTempMeldsToHand() {
		int gridLen = handGrid.length;
		int idx = 0;
		while (idx < gridLen) {
			if (handGrid[idx][4] > 0) {
				handCards = returnCardsToHand(handCards, handGrid[idx]);
			}
			idx++;
		}
		// The rows were written back above, so dropping them here loses no cards.
		handGrid = new int[8][30];
		handCards = sortCards(handCards);
		lastAction = 2;
	}

	private int dropCount = 0;
	private String statusText = "";
	private String fightMessage = "";
	private int sleepMillis = 200;

	final String getStatusMessage() {
		// The status shows only while dropCount is 0 or 5; at any other point it is cleared so it
		// can't reappear later.
		if (dropCount == 5 || dropCount == 0) {
			return statusText;
		}
		statusText = "";
		return "";
	}

	final String getLastMessage() {
		if (dropCount == 5 || dropCount == 0 || lastAction == 13 || lastAction == -1 || deckCards[1] == 90) {
			return fightMessage;
		}
		fightMessage = "";
		return "";
	}

	private int[] findMeldWithCard(int[] cards, int value, int suit) {
		int[] result = new int[26];
		int[] none = new int[30];
		int idx = 0;
		while (idx < 26) {
			result[idx] = cards[idx];
			idx++;
		}

		int cardCount = countCards(result);
		// The hand must hold at most 12 cards, since the candidate goes into the first free pair
		// of a 26-entry copy.
		result[cardCount] = value;
		result[cardCount + 1] = suit;

		int[][] melds = collectMelds(sortCards(result));
		int idx2 = 0;
		int meldLen = melds.length;
		while (idx2 < meldLen) {
			if (melds[idx2][4] > 0) {
				idx = 4;
				while (idx < 30) {
					if (melds[idx2][idx] == value && melds[idx2][idx + 1] == suit) {
						// Returns the collectMelds row itself; with no match, an all-zero row of
						// 30.
						return melds[idx2];
					}
					idx += 2;
				}

			}
			idx2++;
		}

		return none;
	}

	private int[] drawFromStock(int[] cards) {
		int[] result = cards;
		int cardCount = countCards(cards);
		int leftCount = countCards(cardsLeft);
		// 26 entries is a full hand of 13 cards; a full hand or an empty stock changes nothing.
		// The card comes from the end of the stock and is also kept in pickCardTempValue and
		// pickCardTempSuit.
		if (cardCount != 26 && leftCount > 0) {
			result[cardCount] = cardsLeft[leftCount - 2];
			result[cardCount + 1] = cardsLeft[leftCount - 2 + 1];
			pickCardTempValue = cardsLeft[leftCount - 2];
			pickCardTempSuit = cardsLeft[leftCount - 2 + 1];
			cardsLeft[leftCount - 2] = 0;
			cardsLeft[leftCount - 2 + 1] = 0;
		}

		return result;
	}

	private int[] discardSlots = new int[3];
	private int[] meldCounts = new int[3];

	private int[] drawFromDiscard(int[] cards) {
		int[] result = cards;
		int cardCount = countCards(cards);
		int pileCount = countCards(discardPile);
		if (cardCount != 26 && pileCount > 0) {
			result[cardCount] = discardPile[pileCount - 2];
			result[cardCount + 1] = discardPile[pileCount - 2 + 1];
			pickCardTempValue = discardPile[pileCount - 2];
			pickCardTempSuit = discardPile[pileCount - 2 + 1];
			discardPile[pileCount - 2] = 0;
			discardPile[pileCount - 2 + 1] = 0;

			// Taking from the discard pile resets index 0 of both arrays when whoIsHost is 1, and
			// index 2 otherwise.
			if (whoIsHost == 1) {
				meldCounts[0] = 0;
				discardSlots[0] = 1;
			} else {
				meldCounts[2] = 0;
				discardSlots[2] = 1;
			}

		}

		return result;
	}

	/**
	 * Lays down at most one meld per call, the first set or run found, so the caller repeats until
	 * the hand stops changing. Each post blocks the calling thread for sleepMillis.
	 */
	private int[] autoPostMeld(int[] cards) {
		int[][] melds = collectMelds(cards);
		int meldLen = melds.length;
		if (melds[0][4] > 0) {
			int mIdx = 0;
			while (mIdx < meldLen) {

				if (currentSeat == 1) {
					if (melds[mIdx][4] > 0 && melds[mIdx][0] == 11) {
						try {
							Thread.sleep(sleepMillis);
						} catch (InterruptedException ex) {
							gameCanvas.errorMsg(ex);
						}

						int k = 0;
						while (k < 30) {
							cardsForDown[k] = melds[mIdx][k];
							k++;
						}

						if (online) {
							storePlayerMeld(melds[mIdx], 1);
						}
						cards = removeCards(cards, melds[mIdx]);
						statusText = "Post Made";
						return cards;
					} else if (melds[mIdx][4] > 0 && melds[mIdx][0] == 22) {
						try {
							Thread.sleep(sleepMillis);
						} catch (InterruptedException ex) {
							gameCanvas.errorMsg(ex);
						}

						int k = 0;
						while (k < 30) {
							cardsForDown[k] = melds[mIdx][k];
							k++;
						}

						if (online) {
							storePlayerMeld(melds[mIdx], 1);
						}
						cards = removeCards(cards, melds[mIdx]);
						statusText = "Post Made";
						return cards;
					}
				} else {
					if (melds[mIdx][4] > 0 && melds[mIdx][0] == 22) {
						try {
							Thread.sleep(sleepMillis);
						} catch (InterruptedException ex) {
							gameCanvas.errorMsg(ex);
						}

						int k = 0;
						while (k < 30) {
							cardsForDown[k] = melds[mIdx][k];
							k++;
						}

						if (online) {
							storePlayerMeld(melds[mIdx], 1);
						}
						cards = removeCards(cards, melds[mIdx]);
						statusText = "Post Made";
						return cards;
					} else if (melds[mIdx][4] > 0 && melds[mIdx][0] == 11) {
						try {
							Thread.sleep(sleepMillis);
						} catch (InterruptedException ex) {
							gameCanvas.errorMsg(ex);
						}

						int k = 0;
						while (k < 30) {
							cardsForDown[k] = melds[mIdx][k];
							k++;
						}

						if (online) {
							storePlayerMeld(melds[mIdx], 1);
						}
						cards = removeCards(cards, melds[mIdx]);
						statusText = "Post Made";
						return cards;
					}
				}
				mIdx++;
			}
		}

		return cards;
	}

	private boolean hasExtendableRun(int[] cards) {
		int[] result = new int[26];
		int idx = 0;
		while (idx < 26) {
			result[idx] = cards[idx];
			idx++;
		}

		int[][] melds = collectMelds(result);
		int meldLen = melds.length;
		if (melds[0][4] > 0) {
			int idx2 = 0;
			while (idx2 < meldLen) {
				if (melds[idx2][4] > 0 && melds[idx2][0] == 22) {
					// Works on a 26-entry copy, so the caller's hand is untouched; removals
					// accumulate across runs.
					result = removeCards(result, melds[idx2]);
					int cc = countCards(result);
					// Needs more than one loose card left.
					if (cc > 2) {
						idx = 0;
						while (idx < cc) {
							if (result[idx + 1] != melds[idx2][5]) {
								idx += 2;
								continue;
							}
							// A loose card two below the run's lowest card, whose gap card
							// isCardInPlay doesn't report, means one draw would join them.
							if (result[idx] == melds[idx2][4] - 2) {
								if (!isCardInPlay(melds[idx2][4] - 1, melds[idx2][5], 22)) {
									return true;
								}
								
							} else if (result[idx] == melds[idx2][4 + (melds[idx2][2] << 1)] + 2) {
								if (!isCardInPlay(melds[idx2][4 + (melds[idx2][2] << 1)] + 1, melds[idx2][5], 22)) {
									return true;
								}
							}
							idx += 2;
						}

					}
				}
				idx2++;
			}

		}

		return false;
	}

	private int[] collectExtendableCards(int[] cards, int meldSlot, int seat) {
		int[] result = new int[18];
		int resultCount = 0;
		int removedMelds = 0;
		int[] savedCards = cards;

		if (allMadeHands[meldSlot][4] == 0) {
			return result;
		}

		int[][] melds = collectMelds(cards);
		int meldLen = melds.length;
		int idx = 0;
		while (idx < meldLen) {
			if (melds[idx][4] > 0) {
				// removeCards works in place, so this empties melds out of the caller's array; the
				// loop below writes them back before the hand is stored.
				cards = removeCards(cards, melds[idx]);
				++removedMelds;
			}
			idx++;
		}

		cards = sortCards(cards);
		int offset = 4 + (countNonZero(allMadeHands[meldSlot], 4) << 1);
		idx = 0;
		while (idx < 26) {
			// Reads cards[idx + 1] up to index 25, so the hand must span at least 26 entries; more
			// than nine matches would overflow the 18-entry result.
			if (allMadeHands[meldSlot][0] == 11 && allMadeHands[meldSlot][2] < 4 && allMadeHands[meldSlot][4] == cards[idx]
					|| allMadeHands[meldSlot][0] == 22 && allMadeHands[meldSlot][5] == cards[idx + 1]
							&& (cards[idx] - allMadeHands[meldSlot][offset - 2] == 1 || cards[idx] - allMadeHands[meldSlot][4] == -1)) {
				result[resultCount] = cards[idx];
				result[resultCount + 1] = cards[idx + 1];
				resultCount += 2;
			}
			idx += 2;
		}

		if (removedMelds > 0) {
			cards = sortCards(savedCards);
			idx = 0;
			while (idx < removedMelds) {
				if (melds[idx][4] > 0) {
					cards = returnCardsToHand(cards, melds[idx]);
				}
				idx++;
			}
			savedCards = sortCards(cards);
		}

		// Seat 1 writes computerHand and seat 2 opponentHand; any other seat leaves both
		// untouched.
		if (seat == 1) {
			computerHand = sortCards(savedCards);
		} else if (seat == 2) {
			opponentHand = sortCards(savedCards);
		}

		return result;
	}

	private boolean canPlaceOnMeld(int value, int suit) {
		boolean canPlace = false;
		int meldSlot = 0;
		int idx = 0;
		while (idx < 9) {
			if (allMadeHands[idx][4] > 0) {
				int offset = 4 + (countNonZero(allMadeHands[idx], 4) << 1);
				// A set takes a fourth card of the same value; a run takes its suit one above the
				// card at offset - 2 or one below its lowest card. For a hearts run 4-5-6 that
				// means 3 or 7 of hearts.
				if (allMadeHands[idx][0] == 11 && allMadeHands[idx][2] < 4 && allMadeHands[idx][4] == value
						|| allMadeHands[idx][0] == 22 && allMadeHands[idx][5] == suit
								&& (value - allMadeHands[idx][offset - 2] == 1 || value - allMadeHands[idx][4] == -1)) {
					canPlace = true;
					meldSlot = idx;
					idx = 9;
				}
			}

			idx++;
		}

		if (canPlace) {
			// Slots 6-8 give Y = slot % 6 and X = 1 - whoIsHost, slots 3-5 give Y = slot % 3 and X
			// = whoIsHost, slots 0-2 give Y = 3 and X = slot. Slot 7 with whoIsHost 1 gives Y 1, X
			// 0.
			if (meldSlot > 5) {
				pickSapawLocationY = meldSlot % 6;
				pickSapawLocationX = 1 - whoIsHost;
			} else if (meldSlot < 6 && meldSlot > 2) {
				pickSapawLocationY = meldSlot % 3;
				pickSapawLocationX = whoIsHost;
			} else {
				pickSapawLocationY = 3;
				pickSapawLocationX = meldSlot;
			}
		}

		return canPlace;
	}

	private boolean canLinkRunForPlayer(int[] cards, int slot) {
		int[] result = new int[26];
		int idx = 0;

		while (idx < 26) {
			result[idx] = cards[idx];
			idx++;
		}

		// Slot 2 scans allMadeHands rows 6, 7 and 8.
		int meldSlot = slot * 3;
		while (meldSlot < slot * 3 + 3) {
			if (allMadeHands[meldSlot][4] > 0) {
				int[][] melds = collectMelds(result);
				int meldLen = melds.length;
				idx = 0;
				while (idx < meldLen) {
					if (melds[idx][4] > 0) {
						result = removeCards(result, melds[idx]);
					}
					idx++;
				}

				result = sortCards(result);
				int cardCount = countCards(result);
				int offset = 4 + (countNonZero(allMadeHands[meldSlot], 4) << 1);

				idx = 0;
				while (idx < cardCount) {
					// True only if a loose card extends a run in this player's three slots and
					// another same-suit card within two values of it remains, e.g. 8 of hearts
					// extends 5-6-7 and a 9 or 10 of hearts is left.
					if (allMadeHands[meldSlot][0] == 22 && allMadeHands[meldSlot][5] == result[idx + 1]
							&& (result[idx] - allMadeHands[meldSlot][offset - 2] == 1 || result[idx] - allMadeHands[meldSlot][4] == -1)) {
						int tempValue = result[idx];
						int tempSuit = result[idx + 1];
						result[idx] = 0;
						result[idx + 1] = 0;
						result = sortCards(result);
						int remaining = countCards(result);
						int idx2 = 0;
						while (idx2 < remaining) {
							if (tempSuit == result[idx2 + 1]
									&& (tempValue - 1 == result[idx2] || tempValue - 2 == result[idx2]
											|| tempValue + 1 == result[idx2] || tempValue + 2 == result[idx2])) {
								return true;
							}
							idx2 += 2;
						}

					}
					idx += 2;
				}

			}
			meldSlot++;
		}

		return false;
	}

	private boolean canAddToMeld(int value, int suit, int meldSlot) {
		boolean canAdd = false;
		if (allMadeHands[meldSlot][4] > 0) {
			int offset = 4 + (countNonZero(allMadeHands[meldSlot], 4) << 1);
			if (allMadeHands[meldSlot][0] == 11 && allMadeHands[meldSlot][2] < 4 && allMadeHands[meldSlot][4] == value
					|| allMadeHands[meldSlot][0] == 22 && allMadeHands[meldSlot][5] == suit
							&& (value - allMadeHands[meldSlot][offset - 2] == 1 || value - allMadeHands[meldSlot][4] == -1)) {
				canAdd = true;
			}
		}

		return canAdd;
	}

	private int[] addCardToMeld(int[] meld, int value, int suit) {
		int[] result = meld;
		int idx = countNonZero(meld, 0) << 1;
		// Melds of two cards or fewer, and sets already at four, come back unchanged; a run
		// ignores a card it already holds.
		if (result[2] > 2) {
			if (result[0] == 11 && result[2] < 4) {
				result[idx] = value;
				result[idx + 1] = suit;
				result[2]++;
			} else if (result[0] == 22) {
				int idx2 = 4;
				boolean alreadyInMeld = false;

				while (idx2 < 30) {
					if (result[idx2] == value && result[idx2 + 1] == suit) {
						alreadyInMeld = true;
					}
					idx2 += 2;
				}

				if (!alreadyInMeld) {
					result[idx] = value;
					result[idx + 1] = suit;
					result[2]++;

					int[] sorted = new int[26];
					idx2 = 0;
					while (idx2 < 26) {
						sorted[idx2] = result[idx2 + 4];
						sorted[idx2 + 1] = result[idx2 + 5];
						idx2 += 2;
					}

					// Re-sorting keeps the lowest run card at [4], which the one-below test in
					// canAddToMeld and canPlaceOnMeld reads.
					sorted = sortCards(sorted);
					idx2 = 0;
					while (idx2 < 26) {
						result[idx2 + 4] = sorted[idx2];
						result[idx2 + 5] = sorted[idx2 + 1];
						idx2 += 2;
					}
				}
			}
		}

		return result;
	}
}
