package logic;

import TorsaLor.TongitsTorsaLorService;
import java.rmi.RemoteException;
import java.util.Timer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.xml.rpc.JAXRPCException;
import logic.players.Player;

/**
 * Layer manager for the Tongits table. It also keeps the game state in int arrays of value/suit
 * pairs and applies server updates to it.
 */
public class TongitsLayerManager extends LayerManager {

    /** the game service */
    private TongitsTorsaLorService gameService = null;
    private Player playerOne;
    private Player playerTwo;
	private boolean awaitingMove = false;
	private static int canvasWidth;
	private static int canvasHeight;
	
	private TongitsGameCanvas gameCanvas;
	
	private TiledLayer tableLayer;
	private TiledLayer dampotButton;
    private TiledLayer discardLayer2;
    private TiledLayer bottomLayer;

    private Sprite cursorSprite;

    /*kard array*/
    private int[] deckCards = new int[112];
    private int[] discardSlots = new int[3];
    private int[] computerHand = new int[26];
    private int[] opponentHand = new int[26];
    private int[] cardsLeft = new int[30];
    private int[] discardPile = new int[40];
    /**
     * One card per seat, as a value/suit pair at index seat * 2.
     */
    private int[] dealtCounts = new int[6];
    private int[] drawState = new int[3];
    private int[] handValues = new int[3];
    private int[] opponentCardCounts = new int[30];
    private int[] meldCounts = new int[3];
    private int[][] meldGrid = new int[9][14];
    private int[][] allMadeHands = new int[9][30];
    
    /**
     * Per seat, 9 melds of 14 ints each: a two-int header, then up to 6 cards as value/suit pairs.
     */
    private int[][][] downMelds = new int[3][9][14];
    /**
     * Per seat, 3 groups of 30 ints in the addCardToMeld2 layout.
     */
    private int[][][] cardGrid3d = new int[3][3][30];
    
    private SpriteFrameTask attachChecker;
    private StartGameTask animationController;
    
    private Timer animationTimer;
    
    /*kamay*/
    private static Hand dealtHand;

 
    private int currentSeat = 2;
    private int animationPhase = 0;
    private int bestStreak = 0;

    private int sleepMillis = 200;
    
    public int whoIsHost = 3;

    /*to determine whose turn*/
    public int whoseTurn = 0;
    
    /*pertaining to face value inside the card*/
    public int pickCardTempValue = 0;
    /*suit of the picked card*/
    public int pickCardTempSuit = 0;

    
    public int dumpCardTempValue = 0;
    public int dumpCardTempSuit = 0;

    /*tracking of money*/
    public int p1Money = 0;
    public int p2Money = 0;
    public int compMoney = 1000;

    /*set when a player has called tongits*/
    public int tongitsNa = 0;

    /*when set, the continue prompt asks for Ok instead of Enter*/
    private boolean anteReady = false;
    
    public boolean showOkButton = false;
	
	/*set when the server reports that the opponent has timed out*/
	public boolean oppHasTimedOut = false;
	
	public boolean online = false;
    
    /*status text, info in bottom portion of canvas*/
    private String statusText = "";
    private String fightMessage = "";
    private String opponentInfo = "";
    
    private SoundMaker soundMaker;

    /**
     * Group layout: [0] type, [2] card count, and cards as value/suit pairs from 4 through 29.
     * Nothing is added while the group has two or fewer cards, or when the card fits neither rule.
     * The array is changed in place and returned.
     */
    private int[] addCardToMeld2(int[] meld, int value, int suit) {
        int[] group = meld;
        // Index just past the last pair, for example 10 when countNonZero returns 3.
        int nextSlot = 4 + (countNonZero(group, 4) << 1);
        if (group[2] > 2) {
           // type 11: same value, at most four cards
           if (group[0] == 11 && group[2] < 4 && group[4] == value) {
              group[nextSlot] = value;
              group[nextSlot + 1] = suit;
              ++group[2];
           // type 22: same suit, extends the run at either end
           } else if (group[0] == 22 && group[5] == suit && (value - group[nextSlot - 2] == 1 || value - group[4] == -1)) {
              group[nextSlot] = value;
              group[nextSlot + 1] = suit;
              ++group[2];
              int[] cards = new int[26];

              for (int k = 0; k < 26; k += 2) {
                 cards[k] = group[k + 4];
                 cards[k + 1] = group[k + 5];
              }

              int[] sorted = sortCards(cards);

              for (int k = 0; k < 26; k += 2) {
                 group[k + 4] = sorted[k];
                 group[k + 5] = sorted[k + 1];
              }

           }
        }
        return group;
     }

     /**
      * Clears every pair equal to (value, suit) and lowers the count once per match, so duplicates
      * each lower it. The pairs are then sorted again in place.
      */
     private int[] removeCard2(int[] meld, int value, int suit) {
        int[] group = meld;

        for (int k = 4; k < 30; k += 2) {
           if (group[k] == value && group[k + 1] == suit) {
              group[k] = 0;
              group[k + 1] = 0;
              --group[2];
           }
        }

        int[] cards = new int[26];

        for (int k = 0; k < 26; k += 2) {
           cards[k] = group[k + 4];
           cards[k + 1] = group[k + 5];
        }

        int[] sorted = sortCards(cards);

        for (int k = 4; k < 30; k += 2) {
           group[k] = sorted[k - 4];
           group[k + 1] = sorted[k + 1 - 4];
        }

        return group;
     }

     /**
      * Picks the discard from a 26-int hand and records it in dealtCounts[slot], slot + 1 and the
      * dump fields, so slot is an even index from 0 to 4. Meld cards are set aside first. Next go
      * cards that can be laid off, only while the stock counts 6 or more. Then cards worth keeping
      * are removed, and the last pair left after sorting is discarded.
      */
     private int[] chooseDiscard(int[] hand, int slot) {
        int[] discard = new int[2];
        boolean handDone = false;
        int[] cards = new int[26];

        for (int k = 0; k < 26; ++k) {
           cards[k] = hand[k];
        }

        // take out the cards that already form melds
        int[][] melds = collectMelds(cards);
        int meldCount = melds.length;

        for (int k = 0; k < meldCount; ++k) {
           if (melds[k][4] > 0) {
              cards = removeCards(cards, melds[k]);
              if (countCards(cards) < 6) {
                 k = meldCount;
              }
           }
        }

        int[] sorted = sortCards(cards);
        int[] leftover = new int[26];

        for (int k = 0; k < 26; ++k) {
           leftover[k] = sorted[k];
        }

        int sortedCount = countCards(sorted);
        int stockCount = countCards(this.cardsLeft);
        if (stockCount >= 6) {
           // drop the cards that can be laid off on a meld
           for (int k = 0; k < sortedCount; k += 2) {
              if (sorted[k] != 0 && this.canPlaceOnMeld(sorted[k], sorted[k + 1])) {
                 sorted[k] = 0;
                 sorted[k + 1] = 0;
                 if (countCards(sorted) < 4) {
                    k = sortedCount;
                    handDone = true;
                 }
              }
           }

           sorted = sortCards(sorted);
        }

        int remaining = countCards(sorted);
        // The keep pass runs only if the lay-off pass did not cut the hand below 4, more than 4
        // remain, and the stock still counts 6 or more.
        if (!handDone && remaining > 4 && stockCount >= 6) {
           // collect cards worth keeping: run extensions and open pairs
           int keepCount = 0;
           int[] keep = new int[40];
           int total;
           int left = total = countCards(leftover);

           for (int first = 0; first < total; first += 2) {
              for (int second = first + 2; second < total; second += 2) {
                 // Run ends are checked only when currentSeat is above 1. A card two below a made
                 // run of its suit is kept when the card between is not in play.
                 if (this.currentSeat > 1 && left > 2) {
                    for (int g = 0; g < 9; ++g) {
                       if (this.allMadeHands[g][4] > 0 && this.allMadeHands[g][0] == 22 && leftover[first + 1] == this.allMadeHands[g][5]) {
                          if (leftover[first] == this.allMadeHands[g][4] - 2) {
                             if (!this.isCardInPlay(this.allMadeHands[g][4] - 1, this.allMadeHands[g][5], 22)) {
                                keep[keepCount] = leftover[first];
                                keep[keepCount + 1] = leftover[first + 1];
                                keepCount += 2;
                                left -= 2;
                             }
                          } else {
                             int end = this.allMadeHands[g][2] << 1;
                             if (leftover[first] == this.allMadeHands[g][end + 4] + 2
                                   && !this.isCardInPlay(this.allMadeHands[g][end + 4] + 1, this.allMadeHands[g][5], 22)) {
                                keep[keepCount] = leftover[first];
                                keep[keepCount + 1] = leftover[first + 1];
                                keepCount += 2;
                                left -= 2;
                             }
                          }
                       }
                    }
                 }

                 // Two same-suit cards in sequence are kept unless a value just outside them shows
                 // in the discard pile or in a made hand. Only values are compared, not suits.
                 if (first <= total - 2 && leftover[first] > 1 && leftover[first + 1] == leftover[second + 1] && leftover[first] + 1 == leftover[second] && left > 4) {
                    int discardCount = countCards(this.discardPile);
                    int blocked = 0;

                    for (int k = 0; k < discardCount; k += 2) {
                       if (leftover[first] - 1 == this.discardPile[k] || leftover[second] + 1 == this.discardPile[k]) {
                          blocked = 1;
                       }
                    }

                    if (blocked != 1) {
                       for (int g = 0; g < 9; ++g) {
                          if (this.allMadeHands[g][4] > 0) {
                             for (int k = 4; k < 30; k += 2) {
                                if (leftover[first] - 1 == this.allMadeHands[g][k] || leftover[second] + 1 == this.allMadeHands[g][k]) {
                                   blocked = 1;
                                }
                             }
                          }
                       }
                    }

                    if (blocked == 0) {
                       keep[keepCount] = leftover[first];
                       keep[keepCount + 1] = leftover[first + 1];
                       keep[keepCount + 2] = leftover[second];
                       keep[keepCount + 3] = leftover[second + 1];
                       keepCount += 4;
                       left -= 4;
                    }
                 }

                 // Equal values are kept as a pair unless that value already shows in the discard
                 // pile or a made hand.
                 if (first <= total - 2 && leftover[first] == leftover[second] && leftover[first] != 0 && left > 4) {
                    int discardCount = countCards(this.discardPile);
                    int blocked = 0;

                    for (int k = 0; k < discardCount; k += 2) {
                       if (leftover[first] == this.discardPile[k]) {
                          blocked = 1;
                       }
                    }

                    if (blocked != 1) {
                       for (int g = 0; g < 9; ++g) {
                          if (this.allMadeHands[g][4] > 0) {
                             for (int k = 4; k < 30; k += 2) {
                                if (leftover[first] == this.allMadeHands[g][k]) {
                                   blocked = 1;
                                }
                             }
                          }
                       }
                    }

                    if (blocked == 0) {
                       keep[keepCount] = leftover[first];
                       keep[keepCount + 1] = leftover[first + 1];
                       keep[keepCount + 2] = leftover[second];
                       keep[keepCount + 3] = leftover[second + 1];
                       keepCount += 4;
                       left -= 4;
                    }
                 }
              }
           }

           // Kept cards are removed from the discard candidates, stopping once fewer than 4
           // remain. The same card may appear in keep more than once.
           if (keep[0] > 0) {
              int keepTotal = countCards(keep);

              for (int k = 0; k < keepTotal; k += 2) {
                 sorted = removeCard(sorted, keep[k], keep[k + 1]);
                 if (countCards(sorted) < 4) {
                    k = keepTotal;
                 }
              }
           }
        }

        int[] result = sortCards(sorted);
        int last = countCards(result) - 2;

        // With nothing left, the first pair is returned as the discard.
        if (last < 0) {
           last = 0;
        }

        this.dealtCounts[slot] = result[last];
        this.dealtCounts[slot + 1] = result[last + 1];
        this.dumpCardTempValue = result[last];
        this.dumpCardTempSuit = result[last + 1];
        discard[0] = result[last];
        discard[1] = result[last + 1];
        return discard;
     }

     /**
      * An empty group gets the header type + 1 and 1 in [0] and [1], with the card in [2] and [3].
      * Otherwise the card goes at twice the countNonZero result.
      */
     private int[] addNewGroup(int[] group, int value, int suit, int type) {
        int[] result = group;
        int slot;
        if ((slot = countNonZero(group, 0) << 1) == 0) {
           result[slot] = type + 1;
           result[slot + 1] = 1;
           result[slot + 2] = value;
           result[slot + 3] = suit;
        } else {
           result[slot] = value;
           result[slot + 1] = suit;
        }

        return result;
     }
     
     /**
      * Handles one server update per call, chosen by animationPhase. Phase 0 takes a stock or
      * discard draw, phase 2 reads melds, and phase 3 reads the discard in slots 5 and 6. An
      * update that matches none of these advances the phase by one.
      */
     private void applyServerUpdate(int[] update, int perspective, int seat) {
        // The update follows the buildPlayerState layout: slot 7 holds the group count, groups of
        // 30 ints start at 8, and the meld block follows them. With two groups the meld count sits
        // at 68 and the first meld at 69 to 82.
        int meldStart = 8 + update[7] * 30;
        this.bestStreak = update[meldStart];
        // Blocks the calling thread for sleepMillis. An interrupt is reported and processing goes
        // on.
        if (update[2] == 1 && this.animationPhase == 0) {
           try {
              Thread.sleep(this.sleepMillis);
           } catch (InterruptedException ex) {
              gameCanvas.errorMsg(ex);
           }
           
           // With perspective 1 the seat index is mirrored, so seat 0 clears meldCounts[2].
           if (perspective == 1) {
              meldCounts[2 - seat] = 0;
           } else {
              meldCounts[seat] = 0;
           }
           
           if (seat == 1) {
              this.computerHand = this.drawFromStock(this.computerHand);
              this.animationPhase = 1;
              this.computerHand = this.removeCard(this.computerHand, this.pickCardTempValue, this.pickCardTempSuit);
              this.whoseTurn = 1;
              this.statusText = "";
              gameCanvas.startAnimation(1);
              this.animationPhase = 1;
              
           } else {
              this.opponentHand = this.drawFromStock(this.opponentHand);
              this.animationPhase = 1;
              this.opponentHand = this.removeCard(this.opponentHand, this.pickCardTempValue, this.pickCardTempSuit);
              this.whoseTurn = 2;
              this.statusText = "";
              gameCanvas.startAnimation(1);
              this.animationPhase = 1;
           }
        } else if (update[3] == 1 && this.animationPhase == 0) {
           try {
              Thread.sleep(this.sleepMillis);
           } catch (InterruptedException ex) {
              gameCanvas.errorMsg(ex);
           }

           // Only the first group block, update[8] to update[37], is taken as the opponent card
           // counts.
           for (int k = 0; k < 30; ++k) {
              this.opponentCardCounts[k] = update[k + 8];
           }

           if (seat == 1) {
              this.computerHand = this.drawFromDiscard(this.computerHand);
              this.animationPhase = 1;
              soundMaker.playSound(3, gameCanvas.leftGender);
              this.whoseTurn = 1;
              this.statusText = "";
              gameCanvas.startAnimation(50);
              this.statusText = "";
           } else {
              this.opponentHand = this.drawFromDiscard(this.opponentHand);
              this.animationPhase = 1;
              // Seat 1 always uses the left voice; the other seat uses the right one only when
              // whoIsHost is 0.
              if (this.whoIsHost == 0) {
                 soundMaker.playSound(3, gameCanvas.rightGender);
              } else {
                 soundMaker.playSound(3, gameCanvas.leftGender);
              }

              this.whoseTurn = 2;
              this.statusText = "";
              gameCanvas.startAnimation(50);
              this.statusText = "";
           }
        } else if (this.bestStreak > 0 && this.animationPhase == 2) {
           for (int m = 0; m < this.bestStreak; ++m) {
              for (int k = 0; k < 14; ++k) {
                 this.meldGrid[m][k] = update[meldStart + 1 + k + m * 14];
              }

              // Headers 1 to 3 set meldCounts[2], 7 and above set meldCounts[0], and 4 to 6 set
              // meldCounts[1]. These flags are only set here, never cleared.
              if (this.meldGrid[m][0] <= 3) {
                 this.meldCounts[2] = 1;
              } else if (this.meldGrid[m][0] >= 7) {
                 this.meldCounts[0] = 1;
              } else {
                 this.meldCounts[1] = 1;
              }
           }
        } else if (this.animationPhase == 3 && update[5] > 0) {
           try {
              Thread.sleep(this.sleepMillis);
           } catch (InterruptedException ex) {
              gameCanvas.errorMsg(ex);
           }

           int value = update[5];
           int suit = update[6];
           this.dumpCardTempValue = value;
           this.dumpCardTempSuit = suit;
           // The discarded card goes to dealtCounts at seat * 2, the same place buildPlayerState
           // reads it from.
           if (seat == 1) {
              this.dealtCounts[2] = value;
              this.dealtCounts[3] = suit;
              this.computerHand = this.removeCard(this.computerHand, value, suit);
              this.computerHand = sortCards(this.computerHand);
              this.whoseTurn = 1;
              this.statusText = "";
              gameCanvas.startAnimation(2);
           } else {
              this.dealtCounts[4] = value;
              this.dealtCounts[5] = suit;
              this.opponentHand = this.removeCard(this.opponentHand, value, suit);
              this.opponentHand = sortCards(this.opponentHand);
              this.whoseTurn = 2;
              this.statusText = "";
              gameCanvas.startAnimation(2);
           }
        } else {
           ++this.animationPhase;
        }

     }

     /**
      * The opponent check runs first. A failed check marks the opponent as timed out and stops
      * waiting. Network errors are shown, and the reset still goes ahead.
      */
     private void resetPlayerState(int seat) {
        try {
            if (!getGameService().checkOpponentStatus(opponentInfo)) {
                oppHasTimedOut = true;
                awaitingMove = false;
            }
        } catch (RemoteException ex) {
                gameCanvas.errorMsg("Network connection problem: 60");
            } catch(JAXRPCException ex){
                gameCanvas.errorMsg("Network connection lost.");
            }
        this.drawState[seat] = 0;
        gameCanvas.setupHourGlass(2);
        this.fightMessage = "";
        if (whoIsHost == 0) {
        showOkButton = false;
        }
        this.handValues[seat] = 0;
        this.discardSlots[seat] = 0;
        this.dealtCounts[seat * 2] = 0;
        this.dealtCounts[seat * 2 + 1] = 0;
        // Fresh arrays replace the old ones, so any earlier reference keeps the old cards.
        this.cardGrid3d[seat] = new int[3][30];
        this.downMelds[seat] = new int[9][14];
     }

     /**
      * Packs one seat into 200 ints: [0] is 100 + seat * 100, [1] the draw state, [2..4] seat
      * values or money, [5..6] the seat's card, and [7] the group count. Then come 30 ints per
      * group and a meld block of one count plus 14 ints per meld.
      */
     private int[] buildPlayerState(int seat) {
        int[] state = new int[200];
        int groupCount = 0;
        state[0] = 100 + seat * 100;
        state[1] = this.drawState[seat];
        // Draw states 91 to 95 send the money totals in the order p1, computer, p2 in place of the
        // seat values.
        if (state[1] > 90 && state[1] < 96) {
           state[2] = this.p1Money;
           state[3] = this.compMoney;
           state[4] = this.p2Money;
        } else {
           state[2] = this.handValues[seat];
           state[3] = this.discardSlots[seat];
           state[4] = this.meldCounts[seat];
        }

        state[5] = this.dealtCounts[seat << 1];
        state[6] = this.dealtCounts[(seat << 1) + 1];

        for (int g = 0; g < 3; ++g) {
           if (this.cardGrid3d[seat][g][4] > 0) {
              ++groupCount;
           }
        }

        state[7] = groupCount;
        if (groupCount > 0) {
           // Copies groups 0 to groupCount - 1, so occupied groups are expected at the front of
           // cardGrid3d[seat].
           for (int g = 0; g < groupCount; ++g) {
              int[] group = new int[30];

              for (int k = 0; k < 30; ++k) {
                 group[k] = this.cardGrid3d[seat][g][k];
              }

              // leave out the cards already laid down in melds
              for (int p = 0; p < 3; ++p) {
                 for (int q = 0; q < 9; ++q) {
                    if (this.downMelds[p][q][0] > 0) {
                       for (int k = 2; k < 14; k += 2) {
                          group = this.removeCard2(group, this.downMelds[p][q][k], this.downMelds[p][q][k + 1]);
                       }
                    }
                 }
              }

              // The count is rebuilt because removeCard2 lowers slot 2 once per match. Only slots
              // 4 to 19 are counted.
              int count = 0;

              for (int k = 4; k < 20; k += 2) {
                 if (group[k] > 0) {
                    ++count;
                 }
              }

              group[2] = count;

              for (int k = 0; k < 30; ++k) {
                 state[8 + g * 30 + k] = group[k];
              }
           }
        }

        int meldStart = 8 + groupCount * 30;
        int meldTotal = 0;

        for (int q = 0; q < 9; ++q) {
           if (this.downMelds[seat][q][0] > 0) {
              ++meldTotal;
           }
        }

        state[meldStart] = meldTotal;
        int written = 0;
        if (meldTotal > 0) {
           // Melds are written packed, with no gaps, even if downMelds has empty rows between
           // them.
           for (int q = 0; q < 9; ++q) {
              if (this.downMelds[seat][q][0] > 0) {
                 for (int k = 0; k < 14; ++k) {
                    state[meldStart + 1 + k + written * 14] = this.downMelds[seat][q][k];
                 }

                 ++written;
              }
           }
        }

        return state;
     }

     private static int[] concatArrays(int[] first, int[] second) {
        int firstLength = first.length;
        int secondLength = second.length;
        int[] result = new int[firstLength + secondLength];
        int offset = 0;

        for (int k = 0; k < firstLength; ++k) {
           result[k] = first[k];
           ++offset;
        }

        for (int k = 0; k < secondLength; ++k) {
           result[offset + k] = second[k];
        }

        return result;
     }

     /**
      * Returns the tail of data from the first entry equal to 200 onward. buildPlayerState puts
      * 100 + seat * 100 in slot 0, so a seat-0 block followed by a seat-1 block is cut down to the
      * seat-1 block. With no 200 at all the result is empty.
      */
     private static int[] trimSentinel(int[] data) {
        int[] source = data;
        int skipped = 0;
        int length = source.length;

        // count the entries before the first 200 marker
        for (int k = 0; k < length; ++k) {
           if (source[k] != 200) {
              ++skipped;
           } else {
              k = length;
           }
        }

        int restLength;
        int[] rest = new int[restLength = data.length - skipped];

        for (int k = 0; k < restLength; ++k) {
           rest[k] = data[skipped + k];
        }

        return rest;
     }

     private void onTongits() {
         tongitsNa = 1;
         showRoundResult(1, "- Tongits");
         // Offline play, or any host value but 1, only prompts to continue. Host 1 online sends
         // both seat states and passes the turn.
         if (!online || whoIsHost != 1) {
            if (anteReady) {
               fightMessage = "Press Ok to continue";
            } else {
               fightMessage = "Press Enter to continue";
            }
            
         } else {
            // Both states must be built before resetPlayerState runs, because the reset clears the
            // per-seat arrays they read. deckCards is reused as the outgoing buffer and ends up
            // 400 ints long, seat 0 first.
            this.deckCards = this.buildPlayerState(0);
            // Set before the seat-1 state is built so that its slot 1 carries 4.
            this.drawState[1] = 4;
            int[] secondState = this.buildPlayerState(1);
            this.deckCards = TongitsLayerManager.concatArrays(this.deckCards, secondState);
            this.resetPlayerState(0);
            this.resetPlayerState(1);
            this.switchTurn();
         }
     }

}
