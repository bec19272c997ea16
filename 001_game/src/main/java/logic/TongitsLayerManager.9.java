package logic;

import TorsaLor.TongitsTorsaLorService;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import logic.players.Player;

/**
 * Holds the layers and card state for a three-seat game (seat 0 handCards, seat 1 computerHand,
 * seat 2 opponentHand) and the AI decisions made on that state.
 */
public class TongitsLayerManager
        extends LayerManager {

    private TongitsTorsaLorService gameService = null;

    /*
     Removes the best melds from a hand and scores the cards that are left.
     Returns {number of leftover cards, deadwood value}.
     */
    private int[] chooseBestMeld(int[] hand) {
        int[] res = new int[2];
        // The rest of the method only reads hand, so the caller's array stays as it was whatever
        // removeCards and sortCards do. The hand must have at least 26 entries, two per card.
        int[] tempHand = new int[26];
        int[] handCopy = new int[26];
        for (int i = 0; i < 26; i++) {
            tempHand[i] = hand[i];
            handCopy[i] = hand[i];
        }
        int meldCount = 0;
        int twoJacksCount = 0;
        int twoKingsCount = 0;
        int tongitsCount = 0;
        // The indices below assume the entries with index 4 above zero come first in the array
        // collectMelds returns.
        int[][] meldPermutation = collectMelds(tempHand);
        for (int[] melds : meldPermutation) {
            if (melds[4] > 0) {
                meldCount++;
            }

            if (melds[0] == 11 && melds[2] == 4) {
                twoJacksCount++;
            }
            if (melds[0] == 11) {
                twoKingsCount++;
            }
            if (melds[0] == 22) {
                tongitsCount++;
            }
        }

        // Entries with a larger value at index 3 are swapped ahead of earlier ones, so the first
        // entries tried are those with the largest index 3.
        if (meldCount > 1) {
            for (int i = meldCount - 1; i > 1; i--) {
                for (int j = 0; j < i; j++) {
                    if (meldPermutation[i][3] > meldPermutation[j][3]) {
                        int[] temp = meldPermutation[j];
                        meldPermutation[j] = meldPermutation[i];
                        meldPermutation[i] = temp;
                    }
                }
            }
        }

        if (meldCount == 1) {
            tempHand = sortCards(removeCards(tempHand, meldPermutation[0]));
            res = scoreHand(tempHand);

        } else if (meldCount == 2) {
            if (twoJacksCount == 2) {
                tempHand = sortCards(removeCards(tempHand, meldPermutation[0]));
                tempHand = sortCards(removeCards(tempHand, meldPermutation[1]));
                res = scoreHand(tempHand);

            } else if (twoKingsCount == 2) {
                tempHand = sortCards(removeCards(tempHand, meldPermutation[0]));
                tempHand = sortCards(removeCards(tempHand, meldPermutation[1]));
                res = scoreHand(tempHand);
            }

            else if (twoJacksCount == 1 && twoKingsCount == 1) {
                tempHand = sortCards(removeCards(tempHand, meldPermutation[0]));
                tempHand = sortCards(removeCards(tempHand, meldPermutation[1]));
                res = scoreHand(tempHand);
            }
            else if (twoJacksCount == 1) {
                for (int i = 0; i < 2; i++) {
                    if (meldPermutation[i][0] == 22) {
                        tempHand = sortCards(removeCards(tempHand, meldPermutation[i]));
                        int[][] secondPermutation = collectMelds(tempHand);
                        if (secondPermutation[0][4] > 0) {
                            tempHand = sortCards(removeCards(tempHand, secondPermutation[0]));
                        }
                        res = scoreHand(tempHand);
                    }
                }

            } else {

                // The second trial must start from the same hand as the first, so this copy is
                // taken before tempHand loses any cards.
                int[] tempHand2 = new int[26];
                for (int i = 0; i < 26; i++) {
                    tempHand2[i] = tempHand[i];
                }
                tempHand = sortCards(removeCards(tempHand, meldPermutation[0]));//Just remove the first meld
                int[][] secondPermutation = collectMelds(tempHand);
                if (secondPermutation[0][4] > 0) {
                    tempHand = sortCards(removeCards(tempHand, secondPermutation[0]));
                }
                res = scoreHand(tempHand);

                tempHand2 = sortCards(removeCards(tempHand2, meldPermutation[1]));//Just remove the second meld
                secondPermutation = collectMelds(tempHand2);
                if (secondPermutation[0][4] > 0) {
                    tempHand2 = sortCards(removeCards(tempHand2, secondPermutation[0]));
                }
                int[] res2 = scoreHand(tempHand2);
                // The trial with the lower deadwood wins; on a tie the one that removed the first
                // meld is kept.
                if (res2[1] < res[1]) {
                    res[1] = res2[1];
                    res[0] = res2[0];
                }
            }

        } else {
            if (meldCount > 2) {
                if (twoKingsCount > 1) {
                    for (int i = 0; i < meldCount; i++) {
                        if (meldPermutation[i][0] == 11) {
                            tempHand = sortCards(removeCards(tempHand, meldPermutation[i]));
                        }

                    }
                    int[][] secondPermutation = collectMelds(tempHand);
                    if (secondPermutation[0][4] > 0) {
                        tempHand = sortCards(removeCards(tempHand, secondPermutation[0]));
                    }
                    res = scoreHand(tempHand);
                } else if (tongitsCount > 1) {
                    for (int i = 0; i < meldCount; i++) {
                        if (meldPermutation[i][0] == 22) {
                            tempHand = sortCards(removeCards(tempHand, meldPermutation[i]));

                        }
                    }
                    int[][] secondPermutation = collectMelds(tempHand);
                    if (secondPermutation[0][4] > 0) {
                        tempHand = sortCards(removeCards(tempHand, secondPermutation[0]));
                    }
                    res = scoreHand(tempHand);
                }
            } else {
                // With no meld at all, the whole hand is deadwood.
                res = scoreHand(handCopy);
            }
        }

        return res;
    }

    //method to score hand.
    //method returns the number of cards in the hand and the sum of their values (face cards count 10)
    private int[] scoreHand(int[] hand) {
        int[] res = new int[2];
        // The loop reads only the first cardCount entries, so the sorted array must hold its cards
        // at the front with the value at each even index.
        hand = sortCards(hand);
        int cardCount = countCards(hand);
        int handValue = 0;
        int val;

        for (int i = 0; i < cardCount; i += 2) {
            val = hand[i];
            if (val > 10) {
                val = 10;
            }
            handValue += val;
        }

        // countCards counts two slots per card. Values 3, 12 and 7 give cardCount 6 and a result
        // of {3, 20}, since 12 counts as 10.
        res[0] = cardCount / 2;
        res[1] = handValue;
        return res;
    }

    //picks the seat (0, 1 or 2) with the lowest deadwood among the seats that thread names.
    //if memory is true, a seat without a meld on the table is passed over.
    //returns 3 if no seat is picked.
    private int chooseTarget(int thread, boolean memory) {
        // Stays 3 when no branch picks a seat, including any thread value other than 3, 2, 23 or
        // 12.
        int player = 3;

        int playerDeadwood = chooseBestMeld(handCards)[1];
        int computerDeadwood = chooseBestMeld(opponentHand)[1];
        int computerDeadwood2 = chooseBestMeld(computerHand)[1];
        boolean playerUnmelded = false;
        boolean computerUnmelded = false;
        boolean opponentUnmelded = false;

        // Rows 0, 3 and 6 of allMadeHands are read as the first meld slot of seats 0, 1 and 2.
        // Only thread 3 looks at these flags.
        if (memory) {
            if (allMadeHands[0][4] == 0) {
                playerUnmelded = true;
            }
            if (allMadeHands[6][4] == 0) {
                opponentUnmelded = true;
            }
            if (allMadeHands[3][4] == 0) {
                computerUnmelded = true;
            }
        }

        // The seat named by lowestPlayer is tested first, so it wins a tie in deadwood. If the
        // lowest seat is unmelded under memory, the next test is tried, and 3 is returned if every
        // candidate fails.
        if (thread == 3) {
            if (lowestPlayer == 2) {
                if (computerDeadwood <= playerDeadwood && computerDeadwood <= computerDeadwood2 && !opponentUnmelded) {
                    return 2;
                }
                if (computerDeadwood2 <= playerDeadwood && computerDeadwood2 <= computerDeadwood && !computerUnmelded)
                {
                    return 1;
                }
                if (playerDeadwood <= computerDeadwood && playerDeadwood <= computerDeadwood2 && !playerUnmelded) {
                    return 0;
                }

            } else if (lowestPlayer == 1) {
                if (computerDeadwood2 <= playerDeadwood && computerDeadwood2 <= computerDeadwood && !computerUnmelded)
                {
                    return 1;
                }
                if (playerDeadwood <= computerDeadwood && playerDeadwood <= computerDeadwood2 && !playerUnmelded) {
                    return 0;
                }
                if (computerDeadwood <= playerDeadwood && computerDeadwood <= computerDeadwood2 && !opponentUnmelded) {
                    return 2;
                }


            } else if (lowestPlayer == 0) {

                if (playerDeadwood <= computerDeadwood && playerDeadwood <= computerDeadwood2 && !playerUnmelded) {
                    return 0;
                }
                if (computerDeadwood2 <= playerDeadwood && computerDeadwood2 <= computerDeadwood && !computerUnmelded) {
                    return 1;
                }
                if (computerDeadwood <= playerDeadwood && computerDeadwood <= computerDeadwood2 && !opponentUnmelded) {
                    return 2;
                }

            }

        } else if (thread == 2) {
            // On equal deadwood the seat tested first is returned, which is 0 only when
            // lowestPlayer is 0.
            if (lowestPlayer == 0) {
                if (playerDeadwood <= computerDeadwood) {
                    return 0;
                } else if (computerDeadwood <= playerDeadwood) {
                    return 2;
                }

            } else {
                if (computerDeadwood <= playerDeadwood) {
                    return 2;
                } else if (playerDeadwood <= computerDeadwood) {
                    return 0;
                }

            }
        } else if (thread == 23) {
            // Offline, a tie goes to seat 2; online it goes to seat 2 only when lowestPlayer is 2.
            if (online) {
                if (lowestPlayer == 2) {
                    if (computerDeadwood <= computerDeadwood2) {
                        return 2;
                    } else if (computerDeadwood2 <= computerDeadwood) {
                        return 1;
                    }
                } else {
                    if (computerDeadwood2 <= computerDeadwood) {
                        return 1;
                    } else if (computerDeadwood <= computerDeadwood2) {
                        return 2;
                    }

                }
            } else {
                if (computerDeadwood <= computerDeadwood2) {
                    return 2;
                } else if (computerDeadwood2 <= computerDeadwood) {
                    return 1;
                }

            }
        } else if (thread == 12) {
            if (lowestPlayer == 0) {
                if (playerDeadwood <= computerDeadwood2) {
                    return 1;
                } else if (computerDeadwood2 <= playerDeadwood) {
                    return 2;
                }

            } else {
                if (computerDeadwood2 <= playerDeadwood) {
                    return 2;
                } else if (playerDeadwood <= computerDeadwood2) {
                    return 1;
                }

            }
        }

        return player;
    }

    //deadwood totals as last computed by updateHandTotals
    public int getPlayerHandTotal() {
        return this.drawStep;
    }

    public int getComputerHandTotal() {
        return this.compScore;
    }

    public int getOpponentHandTotal() {
        return this.attachStep;
    }

    // The remaining card counts
    private int countLeftoverCards(int[] handLeft) {
        int cardCount = 0;
        int[] tempHand = new int[26];
        for (int i = 0; i < 26; i++) {
            tempHand[i] = handLeft[i];
        }
        int[][] meldPermutation = collectMelds(tempHand);
        for (int[] melds : meldPermutation) {

            if (melds[4] > 0) {
                tempHand = removeCards(tempHand, melds);
            }
        }
        cardCount = countCards(tempHand);
        return cardCount / 2;
    }

    //decides, partly at random, whether the seat that acted last should accept,
    //weighing its leftover cards against the value, the other hands and the cards already seen
    private boolean shouldAcceptAction(int type, int value) {
        int leftOverCards = 0;
        int handCount = 0;
        int computerCard = 0;
        int computerCard2 = 0;
        int playerValue = 0;
        if (lastAction == 10) {
            leftOverCards = countLeftoverCards(computerHand);
            handCount = countCards(handCards) / 2;
            computerCard = countCards(opponentHand) / 2;
        } else if (lastAction == 14) {
            leftOverCards = countLeftoverCards(opponentHand);
            handCount = countCards(handCards) / 2;
            computerCard = countCards(computerHand) / 2;
        }

        // Any lastAction other than 10 or 14 leaves leftOverCards at 0, so the action is always
        // accepted. This check also keeps the division below from dividing by zero.
        if (leftOverCards <= 0) {
            return true;
        }
        // Value per leftover card, scaled by 10: value 20 with 4 leftover cards gives 50.
        int threshold = 10 * value / leftOverCards;
        int choice = randomInt(10);

        // Roughly half the time (choice 0 to 4) this seat decides here, accepting only when its
        // leftover count is no larger than both other hands.
        if (currentSeat == 2 && leftOverCards < 9) {
            if (threshold < 51 && choice < 5) {
                if (leftOverCards < handCount + 1 && leftOverCards < computerCard + 1) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        if (currentSeat == 3 && leftOverCards < 9) {
            int playerPileCount = 0;
            int playerPile = 0;
            // Discard pile values sit at even indices, 20 cards in 40 slots; face cards count 10.
            for (int i = 0; i < 40; i += 2) {
                if (discardPile[i] != 0) {
                    playerValue = discardPile[i];
                    if (playerValue > 10) {
                        playerValue = 10;
                    }
                    playerPile += playerValue;
                }
            }
            playerPileCount = countCards(discardPile) / 2;
// Count the cards that are already melded in the table for computation
            for (int i = 0; i < 9; i++) {
                if (allMadeHands[i][4] != 0) {
                    // Card values in a meld row start at index 4 and occupy even indices up to 28.
                    for (int j = 4; j < 30; j += 2) {
                        if (allMadeHands[i][j] != 0) {
                            playerValue = allMadeHands[i][j];
                            if (playerValue > 10) {
                                playerValue = 10;
                            }
                            playerPile += playerValue;
                            playerPileCount++;

                        }
                    }
                }
            }
            int allUnmelded = 0;
            int[] compHandCopy = new int[26];
            if (this.lastAction == 10) {
                for (int i = 0; i < 26; i++) {
                    compHandCopy[i] = computerHand[i];
                }
            } else if (this.lastAction == 14) {
                for (int i = 0; i < 26; i++) {
                    compHandCopy[i] = opponentHand[i];
                }
            }

            allUnmelded = countCards(compHandCopy) / 2;
            playerPileCount += allUnmelded;
            for (int i = 0; i < 26; i += 2) {
                playerValue = compHandCopy[i];
                if (playerValue > 10) {
                    playerValue = 10;
                }
                if (compHandCopy[i] != 0) {
                    playerPile += playerValue;
                }

            }
            // average value of the cards not seen yet (340 points in the deck)
            int rightLeftOver = 340 - playerPile;
            // Average value of the unseen cards, scaled by 10 like threshold. With 100 points in
            // 20 seen cards: 240 * 10 / 32 = 75.
            int rightScore = rightLeftOver * 10 / (52 - playerPileCount);
            // choice above 3 holds 6 times in 10; otherwise the type limits below decide.
            if (threshold < rightScore && choice > 3) {
                if (leftOverCards < handCount && leftOverCards < computerCard) {
                    return true;
                } else {
                    return false;
                }
            }

        }

        boolean res = true;
        // Cases fall through. Each lower case has a smaller limit, so a value that fails its own
        // case fails every later one. The result is therefore value below the limit for type: type
        // 10 accepts 17 but not 18. A type outside 1 to 15 is never accepted.
        switch (type) {
            case 15:
                if (value < 36) {
                    return res;
                }
            case 14:
                if (value < 32) {
                    return res;
                }
            case 13:
                if (value < 28) {
                    return res;
                }
            case 12:
                if (value < 24) {
                    return res;
                }
            case 11:
                if (value < 21) {
                    return res;
                }
            case 10:
                if (value < 18) {
                    return res;
                }
            
            case 9:
                if (value < 15) {
                    return res;
                }
            case 8:
                if (value < 13) {
                    return res;
                }
            case 7:
                if (value < 11) {
                    return res;
                }
            case 6:
                if (value < 9) {
                    return res;
                }
            case 5:
                if (value < 8) {
                    return res;
                }
            case 4:
                if (value < 6) {
                    return res;
                }
            case 3:
                if (value < 5) {
                    return res;
                }
            case 2:
                if (value < 4) {
                    return res;
                }
            case 1:
                if (value < 3) {
                    return res;
                }

        }
        return false;
    }

    //decides whether the given cards are worth laying down, compared with the hand size of seat other.
    private boolean shouldMeld(int[] cards, int player, int other) {
//first to check if there is a meld on the table, if not, return false
        if (player == 1) {
            // Seat 0 skips this check; seats 1 and 2 need a meld in their first row of
            // allMadeHands.
            if (allMadeHands[3][4] == 0) {
                return false;
            }
        } else if (player == 2) {
            if (allMadeHands[6][4] == 0) {
                return false;
            }
        }

        int cardCount = 0;
        cardCount = countCards(cards) / 2;

        // An empty set of cards is accepted before deadWood / cardCount could divide by zero.
        if (cardCount <= 0) {
            return true;
        }

        int deadWood = 0;
        int handCount = 0;
        deadWood = chooseBestMeld(cards)[1];
        //if deadwood left is still high, avoid meld
        if (other == 0) {
            handCount = countCards(handCards) / 2;
        } else if (other == 1) {
            handCount = countCards(computerHand) / 2;
        } else if (other == 2) {
            handCount = countCards(opponentHand) / 2;
        }

        // Needs at least two fewer cards than seat other and an average deadwood under 5 per card,
        // using integer division. 4 cards with deadwood 18 give 4 and pass if the other seat holds
        // 6 or more. An other outside 0 to 2 leaves handCount 0, so this fails.
        if (cardCount <= (handCount - 2) && (deadWood / cardCount) < 5) {
            return true;
        }

        return false;
    }

    //update the total values of the hand, compHand, oppHand
    private void updateHandTotals() {
        this.drawStep = chooseBestMeld(handCards)[1];
        this.compScore = chooseBestMeld(computerHand)[1];
        this.attachStep = chooseBestMeld(opponentHand)[1];
    }

    //returns a random number from 0 to value - 1 - use for behaviors of AI.
    private int randomInt(int value) {

        // Java's % keeps the sign of nextInt(), so -13 % 10 is -3 and becomes 7. value must be
        // positive; zero throws ArithmeticException.
        int result = random.nextInt() % value;
        if (result < 0) {
            result += value;
        }
        return result;
    }

    //===============================================================
    //variables local to layer manager
    private Player currentPlayer, playerOne, playerTwo;
    private boolean awaitingMove = false;
    private static int canvasHeight;
    private TongitsGameCanvas gameCanvas;
    private TiledLayer tableLayer;
    private TiledLayer discardLayer;
    private TiledLayer sapawButton;
    private TiledLayer fightButton;
    private TiledLayer dampotButton;
    private TiledLayer discardLayer2;
    private TiledLayer backgroundLayer;
    private TiledLayer foldButton;
    private TiledLayer bottomLayer;
    private TiledLayer drawButton;
    private Sprite cursorSprite;
    private Sprite opponentSprite;
    private int[] discardSlots = new int[3];
// the following are used during the game for the 3 players
    private int[] handCards = new int[26];
    private int[] computerHand = new int[26];
    private int[] opponentHand = new int[26];
    private int[] discardPile = new int[40];
    private int[][] discardGrid = new int[9][30];
    private int[][] allMadeHands = new int[9][30];
    private int[][][] cardGrid3d = new int[3][3][30];
    private TurnController rightTurnController;
    private Timer clockTimer;
    private static Deck deck;//deck of cards
    private int currentSeat = 2;
    private int difficulty;

    private int drawStep = 0;//player
    private int compScore = 0;//computer hand
    private int attachStep = 0;//opponent hand
    /**
     * 4 matches no seat, so until it is set, thread 3 in chooseTarget returns 3 and the other
     * threads use their else branches.
     */
    private int lowestPlayer = 4;
    public int lastAction = -1;
    private boolean cancelled = false;
    private boolean cardsDealt2 = false;
    public boolean online = false;
    private String statusText = "";
    private String fightMessage = "";
    private String computerName = "";
    private SoundMaker soundMaker;
    private Random random = new Random();
    
}
