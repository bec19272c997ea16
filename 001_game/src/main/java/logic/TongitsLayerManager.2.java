package logic;

import TorsaLor.TongitsTorsaLorService;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import logic.players.Player;

// Runs the card table: turns, picks, discards, melds and sapaw.
public class TongitsLayerManager extends LayerManager {

    private TongitsTorsaLorService gameService = null;

    private Player playerOne;
    private Player playerTwo;
    private Player currentPlayer;
    private boolean gameStarted = false;
    private static int canvasHeight;
    private static int canvasWidth;

    private TongitsGameCanvas gc;
    private TiledLayer tableLayer;
    private TiledLayer discardLayer;
    private TiledLayer sapawButton;
    private TiledLayer dumpcardsButton;
    private TiledLayer dumpingCardButton;

    private TiledLayer bgLayer;
    private TiledLayer botLayer;
    private TiledLayer pickCard;

    private Sprite cursor;

    /**
     * Holds the message exchanged with the other side. Melds are packed from index 8 in 30-int
     * blocks, and deck[7] holds their count.
     */
    private int deck[] = new int[112];
    private int[] dump = new int[3];
    /**
     * A hand is a list of value/suit int pairs. 26 ints hold 13 cards, and countCards returns the
     * next free index.
     */
    private int[] hand = new int[26];
    private int[] hand2 = new int[26];
    private int[] hand2b = new int[26];
    private int[] stair = new int[30];
    private int[] tribu = new int[40];
    private int[] roundResult = new int[3];
    private int[] pickedFromDump = new int[3];
    private int[] temp = new int[30];
    private int[] remoteMeld = new int[30];
    private int[] sapawDone = new int[3]; // whether each seat has already made a sapaw
    /**
     * There are nine meld rows, three per seat, each with 30 ints.
     */
    private int[][] papel = new int[8][30];
    private int[][] sipa = new int[9][30];
    private int[][] tmed = new int[9][30];
    private int[][][] med = new int[3][9][14];
    /**
     * sapawCards holds up to 9 value/suit pairs. ilanAngSapaw counts how many of its ints are in
     * use.
     */
    public int[] sapawCards = new int[18];
    public int[] cardsForDown = new int[30];
    private static Hand handInfo;
    private int downCounter = 0;
    private int nextPlayer = -1;
    private int comPhase = 0;
    private int deadline = 0;
    private int meldIndex = 0;
    private int waitCounter = 0;
    private int handPoints = 0;
    private int hand2Points = 0;
    private int hand2bPoints = 0;
    private int latestPlr = 4;
    private int hand2bCounter = 0;
    private int hand2Counter = 0;
    private int handCounter = 0;
    private int receivedMeldCount = 0;
    private int pendingSapawCount = 0;
    private int sleepCounter = 200;
    public int lastAction = -1;
    public int whoIsHost = 3;
    public int whoseTurn = 0;
    public int sapawMadeCounter = 0;
    public int ilanAngSapaw = 0;
    public int pickCardTempValue = 0;
    public int pickCardTempSuit = 0;
    public int dumpCardTempValue = 0;
    public int dumpCardTempSuit = 0;
    public int attachCardTempValue = 0;
    public int attachCardTempSuit = 0;
    public int pickLocationX = 0;
    public int pickSapawLocationY = 0;
    public int tongitsNa = 0;
    private boolean sortedBySuit = false;
    private boolean dice = false;
    private boolean putilingAko = false;
    public boolean online = false;
    private String tw = "";
    private SoundMaker snd;

    /**
     * The meld section of a deck message starts at index 8, and each meld takes 30 ints. With 112
     * ints, (112 - 8) / 30 = 3, so at most three melds fit. The count read from deck[7] is capped
     * at that number, so the unpacking loops never read past deck[111]. The last read for three
     * melds is 8 + 2 * 30 + 29 = 97.
     */
    private int readMeldCount() {
        int count = deck[7];
        int max = (deck.length - 8) / 30;
        return count > max ? max : count;
    }

    /**
     * Applies one game event to the table. state 1 is a pick from the dump, and 2 is a discard.
     * 30-39 attaches a card. 40-49 is a sapaw by whoseTurn. 50 is a meld, 60 lays cards down,
     * 70-79 is a sapaw for a remote seat, and 80 ends a turn. Any other value does nothing.
     */
    public void updateCards(int state) {

                if (state == 1) { //player/com picked card from dump 

                    if (whoseTurn == 0) {
                        sapawDone[0] = 0;
                        // The local player's seat is 2 - whoIsHost * 2: seat 0 when hosting
                        // (whoIsHost 1) and seat 2 when joined (whoIsHost 0). whoIsHost must be 0
                        // or 1 here. Any other value, such as the initial 3, gives an index
                        // outside these 3-entry arrays.
                        pickedFromDump[2 - (whoIsHost * 2)] = 1; //player picked card from the dump
                        dump[2 - (whoIsHost * 2)] = 0;
                        int len = countCards(hand);
                        hand[len] = pickCardTempValue;
                        hand[len + 1] = pickCardTempSuit;

                        // After a pick the hand holds one extra card, so this test accepts [0] <=
                        // 1. The checks right after a discard accept only [0] <= 0, or == 0 for
                        // the other seats.
                        if (chooseBestMeld(hand)[0] <= 1) {
                            tongitsNa = 1;
                            showRoundResult(2 - (whoIsHost * 2), "- Tongits!");
                            roundResult[2 - (whoIsHost * 2)] = 4;
                            if (online) {
                                deck = buildPlayerState(2 - (whoIsHost * 2));
                                resetPlayerState(2 - (whoIsHost * 2));
                                switchTurn();
                            }
                        } else {
                            // The picked card is removed, the rest are sorted, and then the card
                            // is written back at len, so it stays at the tail of the hand. Sorting
                            // with the card still in place would move it.
                            hand = removeCard(hand, pickCardTempValue, pickCardTempSuit);
                            hand = sortCards(hand);
                            hand[len] = pickCardTempValue;
                            hand[len + 1] = pickCardTempSuit;
                            lastAction = 2;
                            putilingAko = true;
                            handlePickCard();
                        }
                    } else if (whoseTurn == 1) {
                        int len = countCards(hand2);
                        hand2[len] = pickCardTempValue;
                        hand2[len + 1] = pickCardTempSuit;

                        if (chooseBestMeld(hand2)[0] <= 1) {
                            onTongits();
                        } else {
                            hand2 = removeCard(hand2, pickCardTempValue, pickCardTempSuit);
                            hand2 = sortCards(hand2);
                            hand2[len] = pickCardTempValue;
                            hand2[len + 1] = pickCardTempSuit;
                            sapawDone[1] = 0;
                            hand2Counter = 0;
                            if (comPhase == 0 && whoIsHost == 1) {
                                hand2 = sortCards(hand2);
                                if (chooseBestMeld(hand2)[0] <= 1) {
                                    try {
                                        // This blocks the calling thread for sleepCounter
                                        // milliseconds (200 unless changed) before Tongits is
                                        // announced.
                                        Thread.sleep(sleepCounter);
                                    } catch (InterruptedException ie) {
                                        gc.errorMsg(ie);
                                    }
                                    onTongits();
                                } else {
                                    lastAction = 10;
                                    comPhase = 1;
                                }
                            } else if (gameStarted && whoIsHost == 0) {
                                lastAction = 12;
                            } else if (deadline != 0) {
                                // unpack the melds sent along in the deck message
                                receivedMeldCount = readMeldCount();
                                if (receivedMeldCount > 0) {
                                    // sipa is replaced by an array sized to the received meld
                                    // count, so later code sees only as many rows as arrived. Rows
                                    // are copied from deck index 8 + x * 30.
                                    sipa = new int[receivedMeldCount][30];
                                    for (int x = 0; x < receivedMeldCount; x++) {
                                        for (int k = 0; k < 30; k++) {
                                            sipa[x][k] = deck[k + 8 + x * 30];
                                        }
                                    }
                                    downCounter = 0;
                                    // A flag value of 1 at deck[3] starts downCounter at 1 instead
                                    // of 0.
                                    if (deck[3] == 1) {
                                        downCounter = 1;
                                    }
                                }
                                lastAction = 11;
                                deadline = 1;
                            }
                        }
                    } else if (whoseTurn == 2) {
                        int len = countCards(hand2b);
                        hand2b[len] = pickCardTempValue;
                        hand2b[len + 1] = pickCardTempSuit;
                        if (chooseBestMeld(hand2b)[0] <= 1) {
                            tongitsNa = 1;
                            // The mirror seat, 2 * whoIsHost, maps to seat 2 on the host and seat
                            // 0 on a client. This keeps results in the same slots on both ends.
                            showRoundResult(2 * whoIsHost, "- Tongits");
                        } else {
                            hand2b = removeCard(hand2b, pickCardTempValue, pickCardTempSuit);
                            hand2b = sortCards(hand2b);
                            hand2b[len] = pickCardTempValue;
                            hand2b[len + 1] = pickCardTempSuit;
                            sapawDone[2] = 0;
                            hand2bCounter = 0;
                            if (deadline == 0 && whoIsHost == 1 && !online) {
                                hand2b = sortCards(hand2b);
                                if (chooseBestMeld(hand2b)[0] <= 1) {
                                    try {
                                        Thread.sleep(sleepCounter);
                                    } catch (InterruptedException ie) {
                                        gc.errorMsg(ie);
                                    }
                                    tongitsNa = 1;
                                    showRoundResult(2, "- Tongits");
                                } else {
                                    lastAction = 14;
                                    comPhase = 1;
                                }
                            } else if (gameStarted && whoIsHost == 0) {
                                lastAction = 12;
                            } else if (deadline != 0) {
                                // unpack the melds sent along in the deck message
                                receivedMeldCount = readMeldCount();
                                if (receivedMeldCount > 0) {
                                    sipa = new int[receivedMeldCount][30];
                                    for (int x = 0; x < receivedMeldCount; x++) {
                                        for (int k = 0; k < 30; k++) {
                                            sipa[x][k] = deck[k + 8 + x * 30];
                                        }
                                    }
                                    downCounter = 0;
                                    if (deck[3] == 1) {
                                        downCounter = 1;
                                    }
                                }
                                lastAction = 11;
                                deadline = 1;
                            }
                        }
                    }
                } else if (state == 2) { //dump the card from whoseTurn hand 

                    // The discarded card is appended to tribu as a value/suit pair before any
                    // seat-specific handling.
                    int len = countCards(tribu);
                    tribu[len] = dumpCardTempValue;
                    tribu[len + 1] = dumpCardTempSuit;
                    if (whoseTurn == 0) {
                        handPoints = chooseBestMeld(hand)[1];
                        hand = sortCards(hand);
                        dice = true;
                        sortedBySuit = false;
                        // Totals are refreshed after the hand is re-sorted, so the shown points
                        // match the hand after the discard.
                        updateHandTotals();

                        if (chooseBestMeld(hand)[0] <= 0) {
                            tongitsNa = 1;
                            showRoundResult(2 - (whoIsHost * 2), "- Tongits!");
                            roundResult[2 - (whoIsHost * 2)] = 4;
                            if (online) {
                                deck = buildPlayerState(2 - (whoIsHost * 2));
                                resetPlayerState(2 - (whoIsHost * 2));
                                switchTurn();
                            }
                        } else if (stair[0] == 0 && stair[1] == 0) {
                            latestPlr = 1 + whoIsHost;
                            hand2bCounter = 0;
                            hand2Counter = 0;
                            handCounter = 0;

                            if (latestPlr == 2) {
                                // chooseTarget is called again in each branch of this chain. It
                                // must return the same value on every call for exactly one branch
                                // to run. A result other than 0, 1 or 2 shows no round result.
                                if (chooseTarget(3, true) == 2) {
                                    showRoundResult(whoIsHost * 2, "- lowest total");
                                } else if (chooseTarget(3, true) == 0) {
                                    showRoundResult(2 - (whoIsHost * 2), "- lowest total");
                                } else if (chooseTarget(3, true) == 1) {
                                    showRoundResult(1, "- lowest total");
                                }
                            } else if (latestPlr == 1) {
                                if (chooseTarget(3, true) == 1) {
                                    showRoundResult(1, "- lowest total");
                                    hideAllLayers();
                                } else if (chooseTarget(3, true) == 0) {
                                    showRoundResult(2, "- lowest total");
                                    hideAllLayers();
                                } else if (chooseTarget(3, true) == 2) {
                                    showRoundResult(0, "- lowest total");
                                    hideAllLayers();
                                }
                            }
                            roundResult[2 - (whoIsHost * 2)] = 9;
                            if (online) {
                                deck = buildPlayerState(2 - (whoIsHost * 2));
                                resetPlayerState(2 - (whoIsHost * 2));
                                switchTurn();
                            }
                        } else if (whoIsHost == 1) {
                            tongitsNa = 0;
                            comPhase = 0;
                            lastAction = 10;
                            tw = "";
                            gc.setupHourGlass(1);
                        } else {
                            waitCounter = 0;
                            lastAction = 2;
                            tongitsNa = 0;
                            tw = "";
                            // On a client, the local seat (2) is packed into deck and cleared
                            // before the turn passes.
                            deck = buildPlayerState(2);
                            resetPlayerState(2);
                            switchTurn();
                        }
                        pickLocationX = 0;

                    } else if (whoseTurn == 1) {
                        hand2Points = chooseBestMeld(hand2)[1];
                        if (chooseBestMeld(hand2)[0] == 0) {
                            onTongits();
                        } else if (stair[0] == 0 && stair[1] == 0 && !gameStarted && deadline == 0) {
                            latestPlr = 0;
                            hand2bCounter = 0;
                            hand2Counter = 0;
                            handCounter = 0;
                            if (chooseTarget(3, true) == 0) {
                                showRoundResult(2 - (whoIsHost * 2), "- lowest total");
                            } else if (chooseTarget(3, true) == 1) {
                                showRoundResult(1, "- lowest total");
                            } else if (chooseTarget(3, true) == 2) {
                                showRoundResult(whoIsHost * 2, "- lowest total");
                            }
                            updateHandTotals();
                            roundResult[1] = 9;
                            // Offline play stops here once the round is decided. Online play falls
                            // through so the final state is still sent to the other side.
                            if (!online) {
                                return;
                            }
                        }
                        if (online && whoIsHost == 1) {
                            // The online host sends the states of seats 0 and 1 joined in one
                            // array, and only then clears both. Clearing first would send empty
                            // states.
                            deck = buildPlayerState(0);
                            int[] tempDeck = buildPlayerState(1);
                            deck = concatArrays(deck, tempDeck);
                            resetPlayerState(0);
                            resetPlayerState(1);
                            switchTurn();
                        } else if (whoIsHost == 1 && !online) {
                            lastAction = 14;
                            gc.setupHourGlass(2);
                            comPhase = 0;
                        } else if (gameStarted && whoIsHost == 0) {
                            lastAction = 12;
                            deadline = 4;
                        } else if (deadline != 0) {
                            lastAction = 11;
                            deadline = 4;
                        }
                    } else if (whoseTurn == 2) {
                        hand2bPoints = chooseBestMeld(hand2b)[1];
                        if (chooseBestMeld(hand2b)[0] == 0) {
                            tongitsNa = 1;
                            showRoundResult(2 * whoIsHost, "- Tongits");
                        } else if (stair[0] == 0 && stair[1] == 0 && !gameStarted && deadline == 0) {
                            latestPlr = 1;
                            hand2bCounter = 0;
                            hand2Counter = 0;
                            handCounter = 0;
                            if (chooseTarget(3, true) == 1) {
                                showRoundResult(1, "- lowest total");
                            } else if (chooseTarget(3, true) == 2) {
                                showRoundResult(2, "- lowest total");
                            } else if (chooseTarget(3, true) == 0) {
                                showRoundResult(0, "- lowest total");
                            }
                            updateHandTotals();
                            hideAllLayers();
                        } else {
                            // A hand of 26 ints means 13 full cards. In that case the pick step
                            // runs, and otherwise the turn layers are shown.
                            if (countCards(hand) != 26) {
                                showTurnLayers();
                            } else {
                                handlePickCard();
                            }
                            if (!online && whoIsHost == 1) {
                                tw = "Your Turn!";
                                lastAction = 2;
                                gc.setupHourGlass(0);
                                comPhase = 0;
                                snd.playSound(9, 3);
                                gc.vibrate();
                            } else if (gameStarted && whoIsHost == 0) {
                                lastAction = 12;
                                deadline = 4;
                            } else if (deadline != 0) {
                                lastAction = 11;
                                deadline = 4;
                            }
                        }
                    }
                } else if (state > 29 && state < 40) { // attach that card 
                    // States 30-39 attach one card to meld slot meldIndex. Slots 6 and up belong
                    // to seat 2, and pickSapawLocationY 3 marks seat 0. Every other slot counts as
                    // a sapaw by seat 1.
                    tmed[meldIndex] = addCardToMeld(tmed[meldIndex], attachCardTempValue, attachCardTempSuit);
                    if (pickSapawLocationY == 3) {
                        if (whoIsHost == 1) {
                            sapawDone[0] = 1;
                            // The attached card goes to the local seat's med row. That row is
                            // med[0] when hosting and med[2] when joined.
                            addNewGroup(med[0][meldIndex], attachCardTempValue, attachCardTempSuit, meldIndex);
                        } else {
                            sapawDone[0] = 1;
                            addNewGroup(med[2][meldIndex], attachCardTempValue, attachCardTempSuit, meldIndex);
                        }
                    } else if (meldIndex >= 6) {
                        if (whoIsHost == 1) {
                            sapawDone[2] = 1;
                            addNewGroup(med[0][meldIndex], attachCardTempValue, attachCardTempSuit, meldIndex);
                        } else {
                            sapawDone[2] = 1;
                            addNewGroup(med[2][meldIndex], attachCardTempValue, attachCardTempSuit, meldIndex);
                        }
                    } else {
                        sapawDone[1] = 1;
                        if (whoIsHost == 1) {
                            addNewGroup(med[0][meldIndex], attachCardTempValue, attachCardTempSuit, meldIndex);
                        } else {
                            addNewGroup(med[2][meldIndex], attachCardTempValue, attachCardTempSuit, meldIndex);
                        }
                    }

                    // The flags dice and sortedBySuit are kept opposite, so the hand is re-sorted
                    // in whichever order the player last chose.
                    if (dice) {
                        hand = sortCards(hand);
                        dice = true;
                        sortedBySuit = false;
                    } else {
                        hand = sortBySuit(hand);
                        sortedBySuit = true;
                        dice = false;
                    }

                    if (chooseBestMeld(hand)[0] <= 1) {
                        tongitsNa = 1;
                        showRoundResult(2 - (whoIsHost * 2), "- Tongits!");
                        roundResult[2 - (whoIsHost * 2)] = 4;

                        if (online) {
                            deck = buildPlayerState(2 - (whoIsHost * 2));
                            resetPlayerState(2 - (whoIsHost * 2));
                            switchTurn();
                        }
                    } else {
                        tongitsNa = 0;
                        lastAction = 2;
                        if (whoseTurn == 0) {
                            // If no further meld is possible, the sapaw button is hidden and the
                            // card sprite moves to the discard button.
                            if (canMeld()) {
                                sapawButton.setVisible(true);
                            } else {
                                sapawButton.setVisible(false);
                                playerOne.getSprite().setPosition(dumpingCardButton.getX(), dumpingCardButton.getY());
                            }
                            hand = sortCards(hand);
                        }

                    }
                } else if (state > 39 && state < 50) {

                    for (int x = 0; x < ilanAngSapaw; x += 2) {
                        tmed[sapawMadeCounter] = addCardToMeld(tmed[sapawMadeCounter], sapawCards[x], sapawCards[x + 1]);
                        // The row is kept and written back after addNewGroup. If addNewGroup
                        // reassigns tmed[sapawMadeCounter], the row built by addCardToMeld still
                        // survives.
                        int[] tsapawing = tmed[sapawMadeCounter];
                        med[whoseTurn][sapawMadeCounter] = addNewGroup(med[whoseTurn][sapawMadeCounter], sapawCards[x], sapawCards[x + 1], sapawMadeCounter);
                        tmed[sapawMadeCounter] = tsapawing;

                    }
                    // tten stays {0, 0} when whoseTurn is 0. In that case the Tongits checks below
                    // are skipped, and the tten[0] <= 3 test passes.
                    int[] tten = new int[2];

                    if (whoseTurn == 1) {
                        tten = chooseBestMeld(hand2);
                    } else if (whoseTurn == 2) {
                        tten = chooseBestMeld(hand2b);
                    }

                    if (whoseTurn == 1 && tten[0] <= 1) {
                        onTongits();
                        return;
                    } else if ((whoseTurn == 2) && (tten[0] <= 1)) {
                        tongitsNa = 1;
                        showRoundResult(2 * whoIsHost, "- Tongits");
                        return;

                    }
                    sapawCards = new int[18];
                    // The search for more sapaw cards continues only while stair holds fewer than
                    // 7 cards (14 ints) or the best-meld count is at most 3.
                    if (countCards(stair) / 2 < 7 || tten[0] <= 3) {
                        if (whoseTurn == 1) {
                            // collectExtendableCards receives a copy, so any change it makes to
                            // its argument leaves hand2 itself untouched.
                            int[] com1tempHand = new int[26];
                            for (int k = 0; k < 26; k++) {
                                com1tempHand[k] = hand2[k];
                            }

                            sapawCards = collectExtendableCards(com1tempHand, sapawMadeCounter, 1);
                        } else if ((whoseTurn == 2) && (!online)) {
                            int[] com2tempHand = new int[26];
                            for (int k = 0; k < 26; k++) {
                                com2tempHand[k] = hand2b[k];
                            }
                            sapawCards = collectExtendableCards(com2tempHand, sapawMadeCounter, 2);

                        }
                    }
                    // If cards were found, the same meld index is tried again on the next pass.
                    // Only when nothing is found does sapawMadeCounter move on to the next meld.
                    if (sapawCards[0] > 0) {
                        comPhase = 2;
                        ilanAngSapaw = 0;
                    } else {
                        comPhase = 2;
                        sapawMadeCounter++;
                        ilanAngSapaw = 0;

                    }

                    if ((whoseTurn != 1)) {
                        if (whoseTurn == 2) {
                            lastAction = 14;
                        }

                    } else {
                        lastAction = 10;
                    }

                } else if (state == 50) { //meld uli
                    if (whoseTurn == 0) {
                        sapawDone[0] = 0;
                        pickedFromDump[2 - (whoIsHost * 2)] = 0;
                        dump[2 - (whoIsHost * 2)] = 1;
                        // tmed holds three meld slots per seat: 0-2 for seat 0, 3-5 for seat 1 and
                        // 6-8 for seat 2. If the seat's last slot has no card at index 4, the
                        // meld's cards are taken out of the hand. Otherwise they are merged back
                        // in with mergeCards.
                        if (tmed[2][4] == 0) {
                            hand = removeCards(hand, papel[0]);
                        } else {
                            hand = mergeCards(hand, papel[0]);
                        }

                        storeMeldSlot(papel[0], 0);
                        storePlayerMeld(papel[0], 2 - (whoIsHost * 2));

                        if (chooseBestMeld(hand)[0] <= 1) {
                            handCounter = 0;
                            hand2bCounter = 0;
                            hand2Counter = 0;
                            tongitsNa = 1;
                            showRoundResult(2 - (whoIsHost * 2), "- Tongits!");
                            roundResult[2 - (whoIsHost * 2)] = 4;
                            if (online) {
                                deck = buildPlayerState(2 - (whoIsHost * 2));
                                resetPlayerState(2 - (whoIsHost * 2));
                                switchTurn();
                            }
                        } else {
                            handlePickCard();
                            lastAction = 2;
                        }

                    } else if (whoseTurn == 1) {

                        if (whoIsHost == 1) {

                            if (tmed[5][4] == 0) {
                                // Card pairs in a 30-int meld row start at index 4 and fill the
                                // row with 13 value/suit pairs (4 + 13 * 2 = 30). That is why this
                                // loop starts at 4 and steps by 2.
                                for (int k = 4; k < 30; k += 2) {
                                    hand2 = removeCard(hand2, temp[k], temp[k + 1]);
                                }
                            } else {
                                hand2 = mergeCards(hand2, temp);

                            }

                            storeMeldSlot(temp, 3);
                            storePlayerMeld(temp, 1);
                            dump[1] = 1;

                        } else {

                            if (tmed[5][4] == 0) {
                                for (int k = 4; k < 30; k += 2) {
                                    hand2 = removeCard(hand2, remoteMeld[k], remoteMeld[k + 1]);
                                }
                            } else {
                                hand2 = mergeCards(hand2, remoteMeld);

                            }

                            storeMeldSlot(remoteMeld, 3);

                            // remoteMeld is cleared once applied, so a later meld is never built
                            // from a previous message.
                            remoteMeld = new int[30];
                        }
                        sapawDone[1] = 0;
                        hand2Counter = 0;

                        hand2 = sortCards(hand2);

                        if (chooseBestMeld(hand2)[0] <= 1) {
                            onTongits();
                        } else if (comPhase == 0 && whoIsHost == 1) {
                            lastAction = 10;
                            comPhase = 1;
                        } else if (gameStarted && whoIsHost == 0) {
                            lastAction = 12;
                        } else if (deadline != 0) {

                            lastAction = 11;
                        }

                    } else if (whoseTurn == 2) {

                        if (whoIsHost == 1 && !online) {

                            if (tmed[8][4] == 0) {
                                for (int k = 4; k < 30; k += 2) {
                                    hand2b = removeCard(hand2b, temp[k], temp[k + 1]);
                                }
                            } else {
                                hand2b = mergeCards(hand2b, temp);
                            }
                            storeMeldSlot(temp, 6);
                        } else {
                            if (tmed[8][4] == 0) {
                                for (int k = 4; k < 30; k += 2) {
                                    hand2b = removeCard(hand2b, remoteMeld[k], remoteMeld[k + 1]);
                                }
                            } else {
                                hand2b = mergeCards(hand2b, remoteMeld);
                            }
                            storeMeldSlot(remoteMeld, 6);

                            remoteMeld = new int[30];

                        }
                        sapawDone[2] = 0;
                        hand2bCounter = 0;

                        hand2b = sortCards(hand2b);

                        if (chooseBestMeld(hand2b)[0] <= 1) {
                            tongitsNa = 1;
                            showRoundResult(2 * whoIsHost, "- Tongits");
                        } else if (comPhase == 0 && whoIsHost == 1 && !online) {
                            lastAction = 14;
                            comPhase = 1;
                        } else if (gameStarted && whoIsHost == 0) {
                            lastAction = 12;
                        } else if (deadline != 0) {

                            lastAction = 11;
                        }
                    }

                } else if (state == 60) { //DIN-DUNG

                    // cardsForDown goes into the seat's first meld slot: 0, 3 or 6 for whoseTurn
                    // 0, 1 or 2.
                    storeMeldSlot(cardsForDown, 3 * whoseTurn);

                    if (whoseTurn == 1 && chooseBestMeld(hand2)[0] <= 1) {
                        try {
                            Thread.sleep(sleepCounter);
                        } catch (InterruptedException ie) {
                            gc.errorMsg(ie);
                        }

                        onTongits();
                    } else if ((whoseTurn == 2) && (chooseBestMeld(hand2b)[0] <= 1)) {
                        try {
                            Thread.sleep(sleepCounter);
                        } catch (InterruptedException ie) {
                            gc.errorMsg(ie);
                        }
                        tongitsNa = 1;
                        showRoundResult(2 * whoIsHost, "- Tongits");
                    } else if (comPhase == 1 && whoIsHost == 1) {
                        comPhase = 2;
                        // The sapaw scan state is reset here, so the next sapaw pass starts from
                        // meld 0 with no leftover cards.
                        med[1] = new int[9][14];

                        sapawCards = new int[18];
                        sapawMadeCounter = 0;
                        if (whoseTurn == 1) {
                            lastAction = 10;
                        } else if ((whoseTurn == 2) && (!online)) {
                            lastAction = 14;
                        }
                    } else if (gameStarted && whoIsHost == 0) {
                        lastAction = 12;
                        downCounter++;
                    } else if (deadline != 0) {

                        lastAction = 11;
                        downCounter++;
                    }
                } else if (state > 69 && state < 80) {
                    for (int x = 0; x < ilanAngSapaw; x += 2) {
                        if (sapawCards[x] > 0) {
                            tmed[sapawMadeCounter] = addCardToMeld(tmed[sapawMadeCounter], sapawCards[x], sapawCards[x + 1]);
                        }
                    }

                    if (whoseTurn == 1 && chooseBestMeld(hand2)[0] <= 1) {
                        onTongits();
                        return;
                    } else if (whoseTurn == 2 && chooseBestMeld(hand2b)[0] <= 1) {
                        tongitsNa = 1;
                        showRoundResult(2 * whoIsHost, "- Tongits");
                        return;
                    }

                    downCounter++;
                    // One pending sapaw is consumed each time a state in 70-79 is handled.
                    pendingSapawCount--;
                    if (whoseTurn == 1) {
                        lastAction = 12;
                    } else if (whoseTurn == 2) {
                        lastAction = 11;
                    }

                } else if (state == 80) {
                    updateHandTotals();
                    if (whoIsHost == 0) {

                        // On a client, a nextPlayer other than 0, 1 or -1 means the local seat
                        // moves next. The local player then goes straight to the pick step.
                        if (nextPlayer != 0 && nextPlayer != 1 && nextPlayer != -1) {
                            lastAction = 2;
                            gc.setupHourGlass(0);
                            handlePickCard();
                            return;
                        } else {
                            deck = new int[112];
                            buildPlayerState(2);
                            if (nextPlayer == 1) {
                                gc.setupHourGlass(1);
                            } else if (nextPlayer == 0 || nextPlayer == -1) {
                                // A nextPlayer of -1 is handled like 0 here.
                                gc.setupHourGlass(2);
                            }

                        }
                    } else {
                        if (nextPlayer == 1) {
                            gc.setupHourGlass(1);
                        } else if (nextPlayer == 2) {
                            gc.setupHourGlass(2);
                        } else {
                            gc.setupHourGlass(0);
                        }
                    }

                    // Online, the turn is always handed over through switchTurn. Offline, the host
                    // either starts a computer seat or gives the turn back to the player.
                    if (online) {
                        lastAction = 2;
                        switchTurn();

                    } else if (nextPlayer == 1 && whoIsHost == 1) {
                        lastAction = 10;
                        gc.setupHourGlass(1);
                        comPhase = 1;
                    } else if (nextPlayer == 2 && whoIsHost == 1) {
                        lastAction = 14;
                        gc.setupHourGlass(2);
                        comPhase = 1;
                    } else {
                        lastAction = 2;
                        gc.setupHourGlass(0);
                        handlePickCard();

                    }

                }
    }
}
