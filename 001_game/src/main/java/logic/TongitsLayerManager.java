package logic;

import TorsaLor.TongitsTorsaLorService;
import TorsaLor.TongitsTorsaLorService_Stub;

import ZalraLia.ZalraLiaService;
import ZalraLia.ZalraLiaService_Stub;

import game.AvatarData;
import game.GameDesign;
import game.UserData;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.MediaException;
import javax.xml.rpc.JAXRPCException;
import logic.players.OwnerPlayer;
import logic.players.Player;
import logic.players.WebPlayer;

// Runs the card table: turns, picks, discards, melds and sapaw.
/**
 * Game layer manager that controls lists of layers.
 * This class extends the LayerManager class of the MIDP game API. It
 * contains the major game functions like dealing, attaching, fighting,
 * folding and the movement of cards on the table layer.
 *
 * Holds the table's card arrays and meld rows; every card array keeps value/suit pairs, with value
 * 0 marking an empty pair.
 *
 * Layer manager for the Tongits table. It also keeps the game state in int arrays of value/suit
 * pairs and applies server updates to it.
 *
 * Holds the layers and card state for a three-seat game (seat 0 handCards, seat 1 computerHand,
 * seat 2 opponentHand) and the AI decisions made on that state.
 * @see javax.microedition.lcdui.game.LayerManager
 */
public class TongitsLayerManager extends LayerManager {

    // ── Direction / action constants ─────────────────────────────────────────
    public static final int MOVE_UP = 1;
    public static final int MOVE_RIGTH = 2;
    public static final int MOVE_DOWN = 3;
    public static final int MOVE_LEFT = 4;
    /**
     * MOVE_NONE is also what getLeftButton and getRightButton return when none of their buttons is
     * visible.
     */
    public static final int MOVE_NONE = 0;
    public static final int ENTER = 5;
    // ── Services ──────────────────────────────────────────────────────────────
    /** the game service */
    private TongitsTorsaLorService gameService = null;
    private ZalraLiaService usersService = null;
    // ── Players ───────────────────────────────────────────────────────────────
    private Player currentPlayer;
    private Player playerOne;
    private Player playerTwo;
    private boolean awaitingMove = false;
    private boolean gameStarted = false;

    // ── UI / rendering ────────────────────────────────────────────────────────
    private static int originX;
    private static int originY;
    private static int canvasWidth;
    private static int canvasHeight;
    private LayerGameInfo eventHandler;
    private GameDesign gameDesign;
    private TongitsGameCanvas gameCanvas;

    private TiledLayer dealButton, bunotButton, sapawButton,
            fightButton, dampotButton, taponButton, sortButton,
            foldButton, downButton, drawButton;

    private Sprite cursorSprite, opponentSprite;

    // ── Deck & hand data ──────────────────────────────────────────────────────
    /**
     * Holds the message exchanged with the other side. Melds are packed from index 8 in 30-int
     * blocks, and deckCards[7] holds their count.
     */
    /*kard array*/
    private int[] deckCards = new int[112];
    private int[] discardSlots = new int[3];
    // the following are used during the game for the 3 players
    /**
     * A hand is a list of value/suit int pairs. 26 ints hold 13 cards, and countCards returns the
     * next free index.
     */
    private int[] handCards = new int[26];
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
    private int[] oppLastMove = null;
    private int[] lastPicked = new int[30];
    private int[] opponentCardCounts = new int[30];
    private int[] meldCounts = new int[3];
    // Meld rows: [0] is 11 for a set or 22 for a run, [2] the card count, cards as value/suit pairs from [4]
    private int[][] handGrid = new int[8][30];
    private int[][] discardGrid = new int[9][30];
    private int[][] meldGrid = new int[9][14];
    /**
     * There are nine meld rows, three per seat, starting at 0, 3 and 6.
     */
    private int[][] allMadeHands = new int[9][30];
    /**
     * Per seat, 9 melds of 14 ints each: a two-int header, then up to 6 cards as value/suit pairs.
     */
    private int[][][] downMelds = new int[3][9][14];
    /**
     * Per seat, 3 groups of 30 ints in the addCardToMeld2 layout.
     */
    private int[][][] cardGrid3d = new int[3][3][30];
    /**
     * sapawCards holds up to 9 value/suit pairs. ilanAngSapaw counts how many of its ints are in
     * use.
     */
    public int[] sapawCards = new int[18];
    public int[] cardsForDown = new int[30];

    // ── Threads & timers ──────────────────────────────────────────────────────
    private SpriteFrameTask cursorAnimator;
    private SpriteFrameTask opponentAnimator;
    private IdleTimeoutTask idleTimeoutTask;
    private StartGameTask startGameTask;
    private Timer animationTimer;
    private Timer clockTimer;
    private Timer pollTimer;

    // ── Core game objects ─────────────────────────────────────────────────────
    /*kamay*/
    private static Hand dealtHand;
    private static Deck deck;//deck of cards
    // ── Round / game counters ─────────────────────────────────────────────────
    private int cardSpacing = 60;
    private int cardHeight = 16;
    private int drawIndex = 0;
    private int selectedSuit = 0;
    /**
     * -1 deals the same way as 0.
     */
    private int dealMode = -1;
    private int currentSeat = 2;
    private int difficulty;
    private int animationStep = 0;
    private int animationPhase = 0;
    private int attachTargetIndex = 0; //para saang attach
    private int dropCount = 0;
    private int discardCount = 0;
    private int compDifficultyA = 1;
    private int compDifficultyB = 1;
    private int drawStep = 0;//player
    private int dumpValue = 0;
    private int dumpSuit = 0;
    private int compScore = 0;//computer hand
    private int attachStep = 0;//opponent hand
    /**
     * 4 matches no seat, so until it is set, thread 3 in chooseTarget returns 3 and the other
     * threads use their else branches.
     */
    private int lowestPlayer = 4;
    /**
     * 3 matches none of the hand indices 0 to 2, so the first settled round always takes the
     * half-ante branch.
     */
    private int jackpotOwner = 3;
    private int anteAmount = 20;
    private int halfBet = 10;
    private int fightMultiplier = 20;
    private int hintCount = 0;
    private int hintIndex = 0;
    private int compFightFlag = 0;
    private int drawResolved = 0;
    private int drawAttempts = 0;
    private int downSetCount = 0;
    private int bestStreak = 0;
    private int sleepMillis = 200;
    private int disconnectDelay = 1500;
    private int userId;
    private int bonusCounter = 0;
    public int lastAction = -1;
    public int whoIsHost = 3;
    /*to determine whose turn*/
    public int whoseTurn = 0;
    public int timeCounter = 0;
    public int sapawMadeCounter = 0;
    public int ilanAngSapaw = 0;
    // ── Card state for picking & dropping ─────────────────────────────────────
    /*pertaining to face value inside the card*/
    public int pickCardTempValue = 0;
    /*suit of the picked card*/
    public int pickCardTempSuit = 0;
    public int dumpCardTempValue = 0;
    public int dumpCardTempSuit = 0;
    public int attachCardTempValue = 0;
    public int attachCardTempSuit = 0;
    public int pickLocationX = 0;
    public int pickLocationY = 0;
    public int pickDiscardLocationX = 0;
    public int pickDiscardLocationY = 0;
    public int pickSapawLocationX = 0;
    public int pickSapawLocationY = 0;

    // ── Money & scoring ───────────────────────────────────────────────────────
    /*tracking of money*/
    public int p1Money = 0;
    public int p2Money = 0;
    public int myMoney;
    public int oppFightPay = 0;
    public int compMoney = 1000;
    public int compFightPay = 0;
    public int oppPay = 0;
    public int compPay = 0;
    public int jackpot = 0;
    public int alasPay = 5;
    public int basicPay = 10;
    public int tongitsPay = 20;
    public int howManyAce = 0;
    /*set when a player has called tongits*/
    public int tongitsNa = 0;
    public int pot = 0;
    public int oppNoMadePay = 0;
    public int compNoMadePay = 0;

    // ── Flow-control flags ────────────────────────────────────────────────────
    private boolean sortedBySuit = false;
    private boolean sortedByRank = false;
    private boolean drawCalled = false;
    private boolean cancelled = false;
    private boolean isSapawing = false;
    private boolean isLargeTable = true;
    private boolean isLabanning = false;
    private boolean forcedAttach = false;
    /*when set, the continue prompt asks for Ok instead of Enter*/
    private boolean anteReady = false;
    private boolean insufficientChips = false;
    private boolean isHost = false;
    private boolean cardsDealt2 = false;
    public boolean showScoreBoard = false;
    public boolean showOkButton = false;
    /*set when the server reports that the opponent has timed out*/
    public boolean oppHasTimedOut = false;
    public boolean online = false;

    // ── Messages ──────────────────────────────────────────────────────────────
    /*status text, info in bottom portion of canvas*/
    private String statusText = "";
    private String fightMessage = "";
    private String computerName = "";
    private String opponentDisplayName = "Opponent";
    private String opponentInfo = "";
    private SoundMaker soundMaker;
    private Random random = new Random();

    public TongitsLayerManager(int originX, int originY, int screenWidth, int screenHeight,
            TongitsGameCanvas gameCanvasReference, boolean online, boolean startOption,
            int myMoney, int userId, boolean touchMode, int stakeLevel) {
        this.gameCanvas = gameCanvasReference;
        this.online = online;
        this.myMoney = myMoney;
        this.isHost = startOption;
        this.userId = userId;
        // These fields are static, so every instance shares one origin and screen size.
        // Constructing another manager overwrites them for the first one.
        TongitsLayerManager.originX = originX;
        TongitsLayerManager.originY = originY;
        // This is a one-time text copy of the id. Later changes to userId are not reflected in it.
        computerName = String.valueOf(this.userId);
        this.anteReady = touchMode;
        TongitsLayerManager.canvasWidth = screenWidth;
        TongitsLayerManager.canvasHeight = screenHeight;
        this.difficulty = stakeLevel;
        // Height is checked first, so a screen over 300 tall stays in portrait whatever its width.
        // If neither side is over 300, the field keeps its initial value of true.
        if (TongitsLayerManager.canvasHeight > 300) {
            isLargeTable = true;
        } else if (TongitsLayerManager.canvasWidth > 300) {
            isLargeTable = false;
        }
        // Bets, pays and the opponents' skill depend on the stake level
        if (stakeLevel == 1) {
            anteAmount = 40;
            halfBet = 20;
            fightMultiplier = 40;
            alasPay = 10;
            basicPay = 20;
            tongitsPay = 40;
            compDifficultyA = 1 + randomInt(2);
            compDifficultyB = 1 + randomInt(2);
        } else if (stakeLevel == 2) {
            anteAmount = 100;
            halfBet = 50;
            fightMultiplier = 100;
            alasPay = 25;
            basicPay = 50;
            tongitsPay = 100;
            compDifficultyA = 1 + randomInt(3);
            compDifficultyB = 1 + randomInt(3);
        } else if (stakeLevel == 3) {
            anteAmount = 400;
            halfBet = 200;
            fightMultiplier = 400;
            alasPay = 100;
            basicPay = 200;
            tongitsPay = 400;
            int roll;
            // A roll below 3 gives skill 1, above 5 gives skill 3, and 3 to 5 gives skill 2.
            if ((roll = randomInt(10)) < 3) {
                compDifficultyA = 1;
            } else if (roll > 5) {
                compDifficultyA = 3;
            } else {
                compDifficultyA = 2;
            }
            int secondRoll;
            // The second opponent is rolled separately, so the two skills can differ.
            if ((secondRoll = randomInt(10)) < 3) {
                compDifficultyB = 1;
            } else if (secondRoll > 5) {
                compDifficultyB = 3;
            } else {
                compDifficultyB = 2;
            }
        }
        soundMaker = new SoundMaker();
        // If GameDesign throws, the cursors and button layers below stay null. The error is
        // reported and the constructor returns normally.
        try {
            gameDesign = new GameDesign(TongitsLayerManager.canvasWidth, TongitsLayerManager.canvasHeight, cardSpacing, cardHeight,
                    this.difficulty);
            cursorSprite = gameDesign.getPlayerOne();
            opponentSprite = gameDesign.getPlayerTimer();
            // Sets the reference pixel to the top centre, so later reference-pixel positioning
            // places each cursor by its horizontal middle and top edge.
            cursorSprite.defineReferencePixel(cursorSprite.getWidth() / 2, 0);
            opponentSprite.defineReferencePixel(opponentSprite.getWidth() / 2, 0);
            dealButton = gameDesign.getDealButton();
            bunotButton = gameDesign.getBunotButton();
            sapawButton = gameDesign.getSapawButton();
            fightButton = gameDesign.getLabanButton();
            drawButton = gameDesign.getDrawButton();
            taponButton = gameDesign.getTaponButton();
            dampotButton = gameDesign.getDampotButton();
            sortButton = gameDesign.getSortButton();
            foldButton = gameDesign.getFoldButton();
            downButton = gameDesign.getDownButton();
            gameDesign.updateLayerManagerForLevel1(this);
        } catch (IOException ioe) {
            this.gameCanvas.errorMsg(ioe);
        }
    }

    public void setSleepTimer(int delay) {
        // Higher delay means a shorter sleep: delay 0 gives 1300, delay 2 gives 800, delay 4 gives
        // 300, and each step takes off 250.
        sleepMillis = (1300 - (delay * 250));
    }

    /**
     * Plays through the soundMaker instance held by this manager, with no voice chosen (3).
     */
    final void playSound(int choice) {
        soundMaker.playSound(choice, 3);
    }

    public void pauseSound() {
        soundMaker.pauseGame();
    }

    public void resumeSound() {
        soundMaker.resumeGame();
    }

    /**
     * The first visible layer wins, so bunot takes priority over sapaw, and sapaw over laban. The
     * MOVE_ constants are reused as slot codes here: 1, 2 or 3, or MOVE_NONE when nothing is
     * shown.
     */
    public int getLeftButton() {
        if (bunotButton.isVisible() == true) {
            return MOVE_UP;
        }
        if (sapawButton.isVisible() == true) {
            return MOVE_RIGTH;
        }
        if (fightButton.isVisible() == true) {
            return MOVE_DOWN;
        }
        return MOVE_NONE;
    }

    /**
     * Uses the same priority rule as getLeftButton: dampot gives 1, tapon 2, fold 3, and none
     * visible gives MOVE_NONE.
     */
    public int getRightButton() {
        if (dampotButton.isVisible() == true) {
            return MOVE_UP;
        }
        if (taponButton.isVisible() == true) {
            return MOVE_RIGTH;
        }
        if (foldButton.isVisible() == true) {
            return MOVE_DOWN;
        }
        return MOVE_NONE;
    }

    /**
     * The meld section of a deck message starts at index 8, and each meld takes 30 ints. With 112
     * ints, (112 - 8) / 30 = 3, so at most three melds fit. The count read from deckCards[7] is capped
     * at that number, so the unpacking loops never read past deckCards[111]. The last read for three
     * melds is 8 + 2 * 30 + 29 = 97.
     */
    private int readMeldCount() {
        int count = deckCards[7];
        int max = (deckCards.length - 8) / 30;
        return count > max ? max : count;
    }

    /**
     * Applies one game event to the table. state 1 is a pick from the dump, and 2 is a discard.
     * 30-39 attaches a card. 40-49 is a sapaw by whoseTurn. 50 is a meld, 60 lays cards down,
     * 70-79 is a sapaw for a remote seat, and 80 ends a turn. Any other value does nothing.
     */
    public void updateCards(int state) throws MediaException, IOException {

                if (state == 1) { //player/com picked card from dump 

                    if (whoseTurn == 0) {
                        meldCounts[0] = 0;
                        // The local player's seat is 2 - whoIsHost * 2: seat 0 when hosting
                        // (whoIsHost 1) and seat 2 when joined (whoIsHost 0). whoIsHost must be 0
                        // or 1 here. Any other value, such as the initial 3, gives an index
                        // outside these 3-entry arrays.
                        handValues[2 - (whoIsHost * 2)] = 1; //player picked card from the dump
                        discardSlots[2 - (whoIsHost * 2)] = 0;
                        int len = countCards(handCards);
                        handCards[len] = pickCardTempValue;
                        handCards[len + 1] = pickCardTempSuit;

                        // After a pick the hand holds one extra card, so this test accepts [0] <=
                        // 1. The checks right after a discard accept only [0] <= 0, or == 0 for
                        // the other seats.
                        if (chooseBestMeld(handCards)[0] <= 1) {
                            tongitsNa = 1;
                            showRoundResult(2 - (whoIsHost * 2), "- Tongits!");
                            drawState[2 - (whoIsHost * 2)] = 4;
                            if (online) {
                                deckCards = buildPlayerState(2 - (whoIsHost * 2));
                                resetPlayerState(2 - (whoIsHost * 2));
                                switchTurn();
                            }
                        } else {
                            // The picked card is removed, the rest are sorted, and then the card
                            // is written back at len, so it stays at the tail of the hand. Sorting
                            // with the card still in place would move it.
                            handCards = removeCard(handCards, pickCardTempValue, pickCardTempSuit);
                            handCards = sortCards(handCards);
                            handCards[len] = pickCardTempValue;
                            handCards[len + 1] = pickCardTempSuit;
                            lastAction = 2;
                            isSapawing = true;
                            handlePickCard();
                        }
                    } else if (whoseTurn == 1) {
                        int len = countCards(computerHand);
                        computerHand[len] = pickCardTempValue;
                        computerHand[len + 1] = pickCardTempSuit;

                        if (chooseBestMeld(computerHand)[0] <= 1) {
                            onTongits();
                        } else {
                            computerHand = removeCard(computerHand, pickCardTempValue, pickCardTempSuit);
                            computerHand = sortCards(computerHand);
                            computerHand[len] = pickCardTempValue;
                            computerHand[len + 1] = pickCardTempSuit;
                            meldCounts[1] = 0;
                            compFightFlag = 0;
                            if (animationStep == 0 && whoIsHost == 1) {
                                computerHand = sortCards(computerHand);
                                if (chooseBestMeld(computerHand)[0] <= 1) {
                                    try {
                                        // This blocks the calling thread for sleepMillis
                                        // milliseconds (200 unless changed) before Tongits is
                                        // announced.
                                        Thread.sleep(sleepMillis);
                                    } catch (InterruptedException ie) {
                                        gameCanvas.errorMsg(ie);
                                    }
                                    onTongits();
                                } else {
                                    lastAction = 10;
                                    animationStep = 1;
                                }
                            } else if (gameStarted && whoIsHost == 0) {
                                lastAction = 12;
                            } else if (animationPhase != 0) {
                                // unpack the melds sent along in the deck message
                                downSetCount = readMeldCount();
                                if (downSetCount > 0) {
                                    // discardGrid is replaced by an array sized to the received meld
                                    // count, so later code sees only as many rows as arrived. Rows
                                    // are copied from deck index 8 + x * 30.
                                    discardGrid = new int[downSetCount][30];
                                    for (int x = 0; x < downSetCount; x++) {
                                        for (int k = 0; k < 30; k++) {
                                            discardGrid[x][k] = deckCards[k + 8 + x * 30];
                                        }
                                    }
                                    drawIndex = 0;
                                    // A flag value of 1 at deckCards[3] starts drawIndex at 1 instead
                                    // of 0.
                                    if (deckCards[3] == 1) {
                                        drawIndex = 1;
                                    }
                                }
                                lastAction = 11;
                                animationPhase = 1;
                            }
                        }
                    } else if (whoseTurn == 2) {
                        int len = countCards(opponentHand);
                        opponentHand[len] = pickCardTempValue;
                        opponentHand[len + 1] = pickCardTempSuit;
                        if (chooseBestMeld(opponentHand)[0] <= 1) {
                            tongitsNa = 1;
                            // The mirror seat, 2 * whoIsHost, maps to seat 2 on the host and seat
                            // 0 on a client. This keeps results in the same slots on both ends.
                            showRoundResult(2 * whoIsHost, "- Tongits");
                        } else {
                            opponentHand = removeCard(opponentHand, pickCardTempValue, pickCardTempSuit);
                            opponentHand = sortCards(opponentHand);
                            opponentHand[len] = pickCardTempValue;
                            opponentHand[len + 1] = pickCardTempSuit;
                            meldCounts[2] = 0;
                            hintIndex = 0;
                            if (animationPhase == 0 && whoIsHost == 1 && !online) {
                                opponentHand = sortCards(opponentHand);
                                if (chooseBestMeld(opponentHand)[0] <= 1) {
                                    try {
                                        Thread.sleep(sleepMillis);
                                    } catch (InterruptedException ie) {
                                        gameCanvas.errorMsg(ie);
                                    }
                                    tongitsNa = 1;
                                    showRoundResult(2, "- Tongits");
                                } else {
                                    lastAction = 14;
                                    animationStep = 1;
                                }
                            } else if (gameStarted && whoIsHost == 0) {
                                lastAction = 12;
                            } else if (animationPhase != 0) {
                                // unpack the melds sent along in the deck message
                                downSetCount = readMeldCount();
                                if (downSetCount > 0) {
                                    discardGrid = new int[downSetCount][30];
                                    for (int x = 0; x < downSetCount; x++) {
                                        for (int k = 0; k < 30; k++) {
                                            discardGrid[x][k] = deckCards[k + 8 + x * 30];
                                        }
                                    }
                                    drawIndex = 0;
                                    if (deckCards[3] == 1) {
                                        drawIndex = 1;
                                    }
                                }
                                lastAction = 11;
                                animationPhase = 1;
                            }
                        }
                    }
                } else if (state == 2) { //dump the card from whoseTurn hand 

                    // The discarded card is appended to discardPile as a value/suit pair before any
                    // seat-specific handling.
                    int len = countCards(discardPile);
                    discardPile[len] = dumpCardTempValue;
                    discardPile[len + 1] = dumpCardTempSuit;
                    if (whoseTurn == 0) {
                        drawStep = chooseBestMeld(handCards)[1];
                        handCards = sortCards(handCards);
                        sortedByRank = true;
                        sortedBySuit = false;
                        // Totals are refreshed after the hand is re-sorted, so the shown points
                        // match the hand after the discard.
                        updateHandTotals();

                        if (chooseBestMeld(handCards)[0] <= 0) {
                            tongitsNa = 1;
                            showRoundResult(2 - (whoIsHost * 2), "- Tongits!");
                            drawState[2 - (whoIsHost * 2)] = 4;
                            if (online) {
                                deckCards = buildPlayerState(2 - (whoIsHost * 2));
                                resetPlayerState(2 - (whoIsHost * 2));
                                switchTurn();
                            }
                        } else if (cardsLeft[0] == 0 && cardsLeft[1] == 0) {
                            lowestPlayer = 1 + whoIsHost;
                            hintIndex = 0;
                            compFightFlag = 0;
                            drawResolved = 0;

                            if (lowestPlayer == 2) {
                                // chooseTarget is called again in each branch of this chain. It
                                // must return the same value on every call for exactly one branch
                                // to run. A result other than 0, 1 or 2 (no seat has a meld
                                // down) shows no round result.
                                if (chooseTarget(3, true) == 2) {
                                    showRoundResult(whoIsHost * 2, "- lowest total");
                                } else if (chooseTarget(3, true) == 0) {
                                    showRoundResult(2 - (whoIsHost * 2), "- lowest total");
                                } else if (chooseTarget(3, true) == 1) {
                                    showRoundResult(1, "- lowest total");
                                }
                            } else if (lowestPlayer == 1) {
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
                            drawState[2 - (whoIsHost * 2)] = 9;
                            if (online) {
                                deckCards = buildPlayerState(2 - (whoIsHost * 2));
                                resetPlayerState(2 - (whoIsHost * 2));
                                switchTurn();
                            }
                        } else if (whoIsHost == 1) {
                            tongitsNa = 0;
                            animationStep = 0;
                            lastAction = 10;
                            statusText = "";
                            gameCanvas.setupHourGlass(1);
                        } else {
                            dropCount = 0;
                            lastAction = 2;
                            tongitsNa = 0;
                            statusText = "";
                            // On a client, the local seat (2) is packed into deck and cleared
                            // before the turn passes.
                            deckCards = buildPlayerState(2);
                            resetPlayerState(2);
                            switchTurn();
                        }
                        pickLocationX = 0;

                    } else if (whoseTurn == 1) {
                        compScore = chooseBestMeld(computerHand)[1];
                        if (chooseBestMeld(computerHand)[0] == 0) {
                            onTongits();
                        } else if (cardsLeft[0] == 0 && cardsLeft[1] == 0 && !gameStarted && animationPhase == 0) {
                            lowestPlayer = 0;
                            hintIndex = 0;
                            compFightFlag = 0;
                            drawResolved = 0;
                            if (chooseTarget(3, true) == 0) {
                                showRoundResult(2 - (whoIsHost * 2), "- lowest total");
                            } else if (chooseTarget(3, true) == 1) {
                                showRoundResult(1, "- lowest total");
                            } else if (chooseTarget(3, true) == 2) {
                                showRoundResult(whoIsHost * 2, "- lowest total");
                            }
                            updateHandTotals();
                            drawState[1] = 9;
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
                            deckCards = buildPlayerState(0);
                            int[] tempDeck = buildPlayerState(1);
                            deckCards = concatArrays(deckCards, tempDeck);
                            resetPlayerState(0);
                            resetPlayerState(1);
                            switchTurn();
                        } else if (whoIsHost == 1 && !online) {
                            lastAction = 14;
                            gameCanvas.setupHourGlass(2);
                            animationStep = 0;
                        } else if (gameStarted && whoIsHost == 0) {
                            lastAction = 12;
                            animationPhase = 4;
                        } else if (animationPhase != 0) {
                            lastAction = 11;
                            animationPhase = 4;
                        }
                    } else if (whoseTurn == 2) {
                        attachStep = chooseBestMeld(opponentHand)[1];
                        if (chooseBestMeld(opponentHand)[0] == 0) {
                            tongitsNa = 1;
                            showRoundResult(2 * whoIsHost, "- Tongits");
                        } else if (cardsLeft[0] == 0 && cardsLeft[1] == 0 && !gameStarted && animationPhase == 0) {
                            lowestPlayer = 1;
                            hintIndex = 0;
                            compFightFlag = 0;
                            drawResolved = 0;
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
                            if (countCards(handCards) != 26) {
                                showTurnLayers();
                            } else {
                                handlePickCard();
                            }
                            if (!online && whoIsHost == 1) {
                                statusText = "Your Turn!";
                                lastAction = 2;
                                gameCanvas.setupHourGlass(0);
                                animationStep = 0;
                                soundMaker.playSound(9, 3);
                                gameCanvas.vibrate();
                            } else if (gameStarted && whoIsHost == 0) {
                                lastAction = 12;
                                animationPhase = 4;
                            } else if (animationPhase != 0) {
                                lastAction = 11;
                                animationPhase = 4;
                            }
                        }
                    }
                } else if (state > 29 && state < 40) { // attach that card 
                    // States 30-39 attach one card to meld slot attachTargetIndex. Slots 6 and up belong
                    // to seat 2, and pickSapawLocationY 3 marks seat 0. Every other slot counts as
                    // a sapaw by seat 1.
                    allMadeHands[attachTargetIndex] = addCardToMeld(allMadeHands[attachTargetIndex], attachCardTempValue, attachCardTempSuit);
                    if (pickSapawLocationY == 3) {
                        if (whoIsHost == 1) {
                            meldCounts[0] = 1;
                            // The attached card goes to the local seat's downMelds row. That row is
                            // downMelds[0] when hosting and downMelds[2] when joined.
                            addNewGroup(downMelds[0][attachTargetIndex], attachCardTempValue, attachCardTempSuit, attachTargetIndex);
                        } else {
                            meldCounts[0] = 1;
                            addNewGroup(downMelds[2][attachTargetIndex], attachCardTempValue, attachCardTempSuit, attachTargetIndex);
                        }
                    } else if (attachTargetIndex >= 6) {
                        if (whoIsHost == 1) {
                            meldCounts[2] = 1;
                            addNewGroup(downMelds[0][attachTargetIndex], attachCardTempValue, attachCardTempSuit, attachTargetIndex);
                        } else {
                            meldCounts[2] = 1;
                            addNewGroup(downMelds[2][attachTargetIndex], attachCardTempValue, attachCardTempSuit, attachTargetIndex);
                        }
                    } else {
                        meldCounts[1] = 1;
                        if (whoIsHost == 1) {
                            addNewGroup(downMelds[0][attachTargetIndex], attachCardTempValue, attachCardTempSuit, attachTargetIndex);
                        } else {
                            addNewGroup(downMelds[2][attachTargetIndex], attachCardTempValue, attachCardTempSuit, attachTargetIndex);
                        }
                    }

                    // The flags sortedByRank and sortedBySuit are kept opposite, so the hand is re-sorted
                    // in whichever order the player last chose.
                    if (sortedByRank) {
                        handCards = sortCards(handCards);
                        sortedByRank = true;
                        sortedBySuit = false;
                    } else {
                        handCards = sortBySuit(handCards);
                        sortedBySuit = true;
                        sortedByRank = false;
                    }

                    if (chooseBestMeld(handCards)[0] <= 1) {
                        tongitsNa = 1;
                        showRoundResult(2 - (whoIsHost * 2), "- Tongits!");
                        drawState[2 - (whoIsHost * 2)] = 4;

                        if (online) {
                            deckCards = buildPlayerState(2 - (whoIsHost * 2));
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
                                playerOne.getSprite().setPosition(taponButton.getX(), taponButton.getY());
                            }
                            handCards = sortCards(handCards);
                        }

                    }
                } else if (state > 39 && state < 50) {

                    for (int x = 0; x < ilanAngSapaw; x += 2) {
                        allMadeHands[sapawMadeCounter] = addCardToMeld(allMadeHands[sapawMadeCounter], sapawCards[x], sapawCards[x + 1]);
                        // The row is kept and written back after addNewGroup. If addNewGroup
                        // reassigns allMadeHands[sapawMadeCounter], the row built by addCardToMeld still
                        // survives.
                        int[] meldRow = allMadeHands[sapawMadeCounter];
                        downMelds[whoseTurn][sapawMadeCounter] = addNewGroup(downMelds[whoseTurn][sapawMadeCounter], sapawCards[x], sapawCards[x + 1], sapawMadeCounter);
                        allMadeHands[sapawMadeCounter] = meldRow;

                    }
                    // bestMeld stays {0, 0} when whoseTurn is 0. In that case the Tongits checks below
                    // are skipped, and the bestMeld[0] <= 3 test passes.
                    int[] bestMeld = new int[2];

                    if (whoseTurn == 1) {
                        bestMeld = chooseBestMeld(computerHand);
                    } else if (whoseTurn == 2) {
                        bestMeld = chooseBestMeld(opponentHand);
                    }

                    if (whoseTurn == 1 && bestMeld[0] <= 1) {
                        onTongits();
                        return;
                    } else if ((whoseTurn == 2) && (bestMeld[0] <= 1)) {
                        tongitsNa = 1;
                        showRoundResult(2 * whoIsHost, "- Tongits");
                        return;

                    }
                    sapawCards = new int[18];
                    // The search for more sapaw cards continues only while cardsLeft holds fewer than
                    // 7 cards (14 ints) or the best-meld count is at most 3.
                    if (countCards(cardsLeft) / 2 < 7 || bestMeld[0] <= 3) {
                        if (whoseTurn == 1) {
                            // collectExtendableCards receives a copy, so any change it makes to
                            // its argument leaves computerHand itself untouched.
                            int[] com1tempHand = new int[26];
                            for (int k = 0; k < 26; k++) {
                                com1tempHand[k] = computerHand[k];
                            }

                            sapawCards = collectExtendableCards(com1tempHand, sapawMadeCounter, 1);
                        } else if ((whoseTurn == 2) && (!online)) {
                            int[] com2tempHand = new int[26];
                            for (int k = 0; k < 26; k++) {
                                com2tempHand[k] = opponentHand[k];
                            }
                            sapawCards = collectExtendableCards(com2tempHand, sapawMadeCounter, 2);

                        }
                    }
                    // If cards were found, the same meld index is tried again on the next pass.
                    // Only when nothing is found does sapawMadeCounter move on to the next meld.
                    if (sapawCards[0] > 0) {
                        animationStep = 2;
                        ilanAngSapaw = 0;
                    } else {
                        animationStep = 2;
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
                        meldCounts[0] = 0;
                        handValues[2 - (whoIsHost * 2)] = 0;
                        discardSlots[2 - (whoIsHost * 2)] = 1;
                        // allMadeHands holds three meld slots per seat: 0-2 for seat 0, 3-5 for seat 1 and
                        // 6-8 for seat 2. If the seat's last slot has no card at index 4, the
                        // meld's cards are taken out of the hand. Otherwise they are merged back
                        // in with mergeCards.
                        if (allMadeHands[2][4] == 0) {
                            handCards = removeCards(handCards, handGrid[0]);
                        } else {
                            handCards = mergeCards(handCards, handGrid[0]);
                        }

                        storeMeldSlot(handGrid[0], 0);
                        storePlayerMeld(handGrid[0], 2 - (whoIsHost * 2));

                        if (chooseBestMeld(handCards)[0] <= 1) {
                            drawResolved = 0;
                            hintIndex = 0;
                            compFightFlag = 0;
                            tongitsNa = 1;
                            showRoundResult(2 - (whoIsHost * 2), "- Tongits!");
                            drawState[2 - (whoIsHost * 2)] = 4;
                            if (online) {
                                deckCards = buildPlayerState(2 - (whoIsHost * 2));
                                resetPlayerState(2 - (whoIsHost * 2));
                                switchTurn();
                            }
                        } else {
                            handlePickCard();
                            lastAction = 2;
                        }

                    } else if (whoseTurn == 1) {

                        if (whoIsHost == 1) {

                            if (allMadeHands[5][4] == 0) {
                                // Card pairs in a 30-int meld row start at index 4 and fill the
                                // row with 13 value/suit pairs (4 + 13 * 2 = 30). That is why this
                                // loop starts at 4 and steps by 2.
                                for (int k = 4; k < 30; k += 2) {
                                    computerHand = removeCard(computerHand, lastPicked[k], lastPicked[k + 1]);
                                }
                            } else {
                                computerHand = mergeCards(computerHand, lastPicked);

                            }

                            storeMeldSlot(lastPicked, 3);
                            storePlayerMeld(lastPicked, 1);
                            discardSlots[1] = 1;

                        } else {

                            if (allMadeHands[5][4] == 0) {
                                for (int k = 4; k < 30; k += 2) {
                                    computerHand = removeCard(computerHand, opponentCardCounts[k], opponentCardCounts[k + 1]);
                                }
                            } else {
                                computerHand = mergeCards(computerHand, opponentCardCounts);

                            }

                            storeMeldSlot(opponentCardCounts, 3);

                            // opponentCardCounts is cleared once applied, so a later meld is never built
                            // from a previous message.
                            opponentCardCounts = new int[30];
                        }
                        meldCounts[1] = 0;
                        compFightFlag = 0;

                        computerHand = sortCards(computerHand);

                        if (chooseBestMeld(computerHand)[0] <= 1) {
                            onTongits();
                        } else if (animationStep == 0 && whoIsHost == 1) {
                            lastAction = 10;
                            animationStep = 1;
                        } else if (gameStarted && whoIsHost == 0) {
                            lastAction = 12;
                        } else if (animationPhase != 0) {

                            lastAction = 11;
                        }

                    } else if (whoseTurn == 2) {

                        if (whoIsHost == 1 && !online) {

                            if (allMadeHands[8][4] == 0) {
                                for (int k = 4; k < 30; k += 2) {
                                    opponentHand = removeCard(opponentHand, lastPicked[k], lastPicked[k + 1]);
                                }
                            } else {
                                opponentHand = mergeCards(opponentHand, lastPicked);
                            }
                            storeMeldSlot(lastPicked, 6);
                        } else {
                            if (allMadeHands[8][4] == 0) {
                                for (int k = 4; k < 30; k += 2) {
                                    opponentHand = removeCard(opponentHand, opponentCardCounts[k], opponentCardCounts[k + 1]);
                                }
                            } else {
                                opponentHand = mergeCards(opponentHand, opponentCardCounts);
                            }
                            storeMeldSlot(opponentCardCounts, 6);

                            opponentCardCounts = new int[30];

                        }
                        meldCounts[2] = 0;
                        hintIndex = 0;

                        opponentHand = sortCards(opponentHand);

                        if (chooseBestMeld(opponentHand)[0] <= 1) {
                            tongitsNa = 1;
                            showRoundResult(2 * whoIsHost, "- Tongits");
                        } else if (animationStep == 0 && whoIsHost == 1 && !online) {
                            lastAction = 14;
                            animationStep = 1;
                        } else if (gameStarted && whoIsHost == 0) {
                            lastAction = 12;
                        } else if (animationPhase != 0) {

                            lastAction = 11;
                        }
                    }

                } else if (state == 60) { //DIN-DUNG

                    // cardsForDown goes into the seat's first meld slot: 0, 3 or 6 for whoseTurn
                    // 0, 1 or 2.
                    storeMeldSlot(cardsForDown, 3 * whoseTurn);

                    if (whoseTurn == 1 && chooseBestMeld(computerHand)[0] <= 1) {
                        try {
                            Thread.sleep(sleepMillis);
                        } catch (InterruptedException ie) {
                            gameCanvas.errorMsg(ie);
                        }

                        onTongits();
                    } else if ((whoseTurn == 2) && (chooseBestMeld(opponentHand)[0] <= 1)) {
                        try {
                            Thread.sleep(sleepMillis);
                        } catch (InterruptedException ie) {
                            gameCanvas.errorMsg(ie);
                        }
                        tongitsNa = 1;
                        showRoundResult(2 * whoIsHost, "- Tongits");
                    } else if (animationStep == 1 && whoIsHost == 1) {
                        animationStep = 2;
                        // The sapaw scan state is reset here, so the next sapaw pass starts from
                        // meld 0 with no leftover cards.
                        downMelds[1] = new int[9][14];

                        sapawCards = new int[18];
                        sapawMadeCounter = 0;
                        if (whoseTurn == 1) {
                            lastAction = 10;
                        } else if ((whoseTurn == 2) && (!online)) {
                            lastAction = 14;
                        }
                    } else if (gameStarted && whoIsHost == 0) {
                        lastAction = 12;
                        drawIndex++;
                    } else if (animationPhase != 0) {

                        lastAction = 11;
                        drawIndex++;
                    }
                } else if (state > 69 && state < 80) {
                    for (int x = 0; x < ilanAngSapaw; x += 2) {
                        if (sapawCards[x] > 0) {
                            allMadeHands[sapawMadeCounter] = addCardToMeld(allMadeHands[sapawMadeCounter], sapawCards[x], sapawCards[x + 1]);
                        }
                    }

                    if (whoseTurn == 1 && chooseBestMeld(computerHand)[0] <= 1) {
                        onTongits();
                        return;
                    } else if (whoseTurn == 2 && chooseBestMeld(opponentHand)[0] <= 1) {
                        tongitsNa = 1;
                        showRoundResult(2 * whoIsHost, "- Tongits");
                        return;
                    }

                    drawIndex++;
                    // One pending sapaw is consumed each time a state in 70-79 is handled.
                    bestStreak--;
                    if (whoseTurn == 1) {
                        lastAction = 12;
                    } else if (whoseTurn == 2) {
                        lastAction = 11;
                    }

                } else if (state == 80) {
                    updateHandTotals();
                    if (whoIsHost == 0) {

                        // On a client, a dealMode other than 0, 1 or -1 means the local seat
                        // moves next. The local player then goes straight to the pick step.
                        if (dealMode != 0 && dealMode != 1 && dealMode != -1) {
                            lastAction = 2;
                            gameCanvas.setupHourGlass(0);
                            handlePickCard();
                            return;
                        } else {
                            deckCards = new int[112];
                            buildPlayerState(2);
                            if (dealMode == 1) {
                                gameCanvas.setupHourGlass(1);
                            } else if (dealMode == 0 || dealMode == -1) {
                                // A dealMode of -1 is handled like 0 here.
                                gameCanvas.setupHourGlass(2);
                            }

                        }
                    } else {
                        if (dealMode == 1) {
                            gameCanvas.setupHourGlass(1);
                        } else if (dealMode == 2) {
                            gameCanvas.setupHourGlass(2);
                        } else {
                            gameCanvas.setupHourGlass(0);
                        }
                    }

                    // Online, the turn is always handed over through switchTurn. Offline, the host
                    // either starts a computer seat or gives the turn back to the player.
                    if (online) {
                        lastAction = 2;
                        switchTurn();

                    } else if (dealMode == 1 && whoIsHost == 1) {
                        lastAction = 10;
                        gameCanvas.setupHourGlass(1);
                        animationStep = 1;
                    } else if (dealMode == 2 && whoIsHost == 1) {
                        lastAction = 14;
                        gameCanvas.setupHourGlass(2);
                        animationStep = 1;
                    } else {
                        lastAction = 2;
                        gameCanvas.setupHourGlass(0);
                        handlePickCard();

                    }

                }
    }


	public boolean init() {
		// Both tasks wrap the sprites, so cursorSprite and opponentSprite must be set before init.
		// The tasks must also exist before setupGame, which hands them to the players.
		cursorAnimator = new SpriteFrameTask(this, cursorSprite);
		opponentAnimator = new SpriteFrameTask(this, opponentSprite);
		idleTimeoutTask = new IdleTimeoutTask(this);
		animationTimer = new Timer();
		clockTimer = new Timer();
		animationTimer.scheduleAtFixedRate(cursorAnimator, 0L,
				gameDesign.playerOneseq002Delay);
		animationTimer.scheduleAtFixedRate(opponentAnimator, 0L,
				gameDesign.mytimerseq001Delay);
		// idleTimeoutTask ticks once a second on its own timer, separate from the sprite animation.
		clockTimer.scheduleAtFixedRate(idleTimeoutTask, 0L, 1000L);
		if (setupGame()) {
			return true;
		}
		return false;
	}

	/**
	 * The stub is created on first use, and reset() drops it so the next game gets a new one.
	 */
	private TongitsTorsaLorService getGameService() {
		if (gameService == null) {
			gameService = new TongitsTorsaLorService_Stub();
		}
		return gameService;
	}

	private ZalraLiaService getUsersService() {
		if (usersService == null) {
			usersService = new ZalraLiaService_Stub();
		}
		return usersService;
	}

	private boolean setupGame() {
		cancelled = false;
		eventHandler = new LayerGameInfo(this);
		cardsDealt2 = false;
		if (online) {
			String avatar = "";
			AvatarData avatarData;
			int numberOfRecord;
			(avatarData = new AvatarData()).loadUserAvatar();
			if ((numberOfRecord = avatarData.getNumberOfRecord()) > 0) {
				avatar = avatarData.getAvatarString();
			}
			String initResult = "";
			// The name sent to the server is prefixed with a random digit 1..6
			bonusCounter = 1 + randomInt(6);
			// The digit becomes the first character of the name sent to initPlayer and startGame.
			computerName = new StringBuffer().append(String.valueOf(bonusCounter))
					.append(computerName).toString();
			try {
				if (numberOfRecord > 0) {
					initResult = getGameService().initPlayer(computerName, avatar,
							difficulty, "qqqqqqqq");
				} else {
					initResult = getGameService().initPlayer(computerName, null,
							difficulty, "qqqqqqqq");
				}
			} catch (RemoteException e) {
				gameCanvas.errorMsg("Network connection problem: 30");
				cancelled = true;
			} catch (JAXRPCException e) {
				gameCanvas.errorMsg("Network connection lost.");
				cancelled = true;
			}
			// m holds the startGame result. 0 means no opponent yet, 1 makes this device player
			// one (host), and any other value makes it the guest. A failed call leaves m at 0 and
			// takes the waiting path.
			int m = 0;
			if (!cancelled) {
				try {
					m = getGameService()
							.startGame(computerName, difficulty, "qqqqqqqq");
				} catch (RemoteException e) {
					gameCanvas.errorMsg("Network connection problem: 31");
				} catch (JAXRPCException e) {
					gameCanvas.errorMsg("Network connection lost.");
				}
				if (m == 0) {
					startGameTask = new StartGameTask(this);
					pollTimer = new Timer();
					pollTimer.scheduleAtFixedRate(startGameTask, 0L,
							disconnectDelay);
					gameCanvas.playWhileWaitingAlert();
					// Wait until the player answers whether to play the computer meanwhile
					while (!cancelled && gameCanvas.playWithComp == 3) {
						try {
							Thread.sleep(disconnectDelay);
						} catch (InterruptedException e) {
							gameCanvas.errorMsg(e);
						}
					}
					if (cancelled) {
						return false;
					}
					// Any answer other than 0 abandons the online wait and starts an offline game.
					// An answer of 0 keeps polling the server below.
					if (gameCanvas.playWithComp != 0) {
						awaitingMove = false;
						online = false;
						gameCanvas.gameOnline = false;
						p1Money = myMoney;
						setupOfflineGame();
						gameCanvas.resetTableImage();
						soundMaker.playSound(5, 3);
						gameCanvas.vibrate();
						if (whoIsHost == 1) {
							gameCanvas.setupHourGlass(0);
						}
						return true;
					}
					// The wait animation stops once the player chooses to keep waiting online.
					startGameTask.cancel();
					pollTimer.cancel();
					try {
						// Polls every disconnectDelay ms until the server pairs an opponent or
						// reset() sets cancelled.
						while ((m = getGameService().startGame(computerName,
								difficulty, "qqqqqqqq")) == 0
								&& !cancelled) {
							awaitingMove = true;
							try {
								Thread.sleep(disconnectDelay);
							} catch (InterruptedException e) {
								gameCanvas.errorMsg(e);
							}
						}
					} catch (RemoteException e) {
						gameCanvas.errorMsg("Network connection problem: 32");
					} catch (JAXRPCException e) {
						gameCanvas.errorMsg("Network connection lost.");
					}
				}
			}
			awaitingMove = false;
			// A failed initPlayer or a reset during the wait ends setup with false, which init
			// passes on.
			if (cancelled) {
				return false;
			}
			// Host side: the local OwnerPlayer is playerOne and drives cursorSprite, while the
			// remote WebPlayer takes opponentSprite.
			if (m == 1) {
				playerOne = new OwnerPlayer(cursorSprite, cursorAnimator,
						eventHandler);
				playerTwo = new WebPlayer(opponentSprite, opponentAnimator,
						eventHandler, getGameService(), computerName);
				whoIsHost = 1;
				p1Money = myMoney;
				try {
					// For the host, initResult is replaced by the opponent's name string, which
					// carries the same one-character prefix.
					initResult = getGameService().getP2Name(difficulty);
				} catch (RemoteException e) {
					gameCanvas.errorMsg("Network connection problem: 33");
				} catch (JAXRPCException e) {
					gameCanvas.errorMsg("Network connection lost.");
				}
				try {
					String p2Avatar = getGameService().getP2Avatar(difficulty);
					gameCanvas.setOpponentAvatar(p2Avatar);
				} catch (RemoteException e) {
					gameCanvas.errorMsg("Network connection problem: 34");
				} catch (JAXRPCException e) {
					gameCanvas.errorMsg("Network connection lost.");
				}
				if (anteReady) {
					playerOne.getSprite().setVisible(false);
				}
			} else {
				playerOne = new WebPlayer(opponentSprite, opponentAnimator,
						eventHandler, getGameService(), computerName);
				playerTwo = new OwnerPlayer(cursorSprite, cursorAnimator,
						eventHandler);
				whoIsHost = 0;
				p2Money = myMoney;
				try {
					String p1Avatar = getGameService().getP1Avatar(difficulty);
					gameCanvas.setOpponentAvatar(p1Avatar);
				} catch (RemoteException e) {
					gameCanvas.errorMsg("Network connection problem: 35");
				} catch (JAXRPCException e) {
					gameCanvas.errorMsg("Network connection lost.");
				}
				if (anteReady) {
					playerTwo.getSprite().setVisible(false);
					playerTwo.getAnimator().stop();
				} else {
					playerTwo.getSprite().setVisible(true);
				}
			}
			// initResult must be non-empty. Its first character is dropped here, and for the guest
			// it is parsed as the digit below, where parseInt throws if it is not a digit.
			try {
				opponentDisplayName = getUsersService().getOpponentName(
						initResult.substring(1), "999999");
			} catch (RemoteException e) {
				gameCanvas.errorMsg("Network connection problem: 21");
			} catch (JAXRPCException e) {
				gameCanvas.errorMsg("Network connection lost.");
			}
			if (whoIsHost == 0) {
				bonusCounter = Integer.parseInt(initResult.substring(0, 1));
			}
			// The computer's bankroll follows difficulty: 1000, 2000 or 5000.
			if (difficulty == 3) {
				compMoney = 5000;
			} else if (difficulty == 2) {
				compMoney = 2000;
			} else {
				compMoney = 1000;
			}
			assignOpponentName(opponentDisplayName, online);
			opponentInfo = initResult;
			// Play always starts with playerOne's animator, whichever device is host.
			currentPlayer = playerOne;
			currentPlayer.getAnimator().move();
		} else {
			online = false;
			gameCanvas.gameOnline = false;
			p1Money = myMoney;
			if (difficulty == 3) {
				p2Money = 4000;
			} else if (difficulty == 2) {
				p2Money = 2000;
			} else {
				p2Money = 1000;
			}
			setupOfflineGame();
		}
		gameCanvas.resetTableImage();
		soundMaker.playSound(5, 3);
		gameCanvas.vibrate();
		if (whoIsHost == 1) {
			gameCanvas.setupHourGlass(0);
		}
		return true;
	}

	private void setupOfflineGame() {
		if (difficulty == 3) {
			p2Money = 5000;
			compMoney = 5000;
		} else if (difficulty == 2) {
			p2Money = 2000;
			compMoney = 2000;
		} else {
			p2Money = 1000;
			compMoney = 1000;
		}
		playerOne = new OwnerPlayer(cursorSprite, cursorAnimator, eventHandler);
		awaitingMove = false;
		whoIsHost = 1;
		assignOpponentName(opponentDisplayName, online);
		downButton.setVisible(false);
		sortButton.setVisible(false);
		dealButton.setVisible(true);
		// Ante: with anteAmount 20 the jackpot starts at 60, one share taken from each of p1, p2
		// and the computer.
		jackpot = 3 * anteAmount;
		p1Money -= anteAmount;
		p2Money -= anteAmount;
		compMoney -= anteAmount;
		currentPlayer = playerOne;
		currentPlayer.getSprite().setVisible(false);
		(currentPlayer.getAnimator()).move();
		currentPlayer.getSprite().setPosition(dealButton.getX(),
				dealButton.getY());
		if (!anteReady) {
			playerOne.getSprite().setVisible(true);
		}
		playerTwo = new OwnerPlayer(opponentSprite, opponentAnimator,
				eventHandler);
		playerTwo.getSprite().setVisible(true);
		playerTwo.getAnimator().move();
	}

	/**
	 * Rebuilds the players for an online game in which this device is host (whoIsHost 1) against a
	 * WebPlayer.
	 */
	private void resumeOnlineGame() {
		String p2Name = "";
		dealMode = -1;
		gameCanvas.setupHourGlass(0);
		awaitingMove = false;
		playerOne = new OwnerPlayer(cursorSprite, cursorAnimator, eventHandler);
		playerTwo = new WebPlayer(opponentSprite, opponentAnimator,
				eventHandler, getGameService(), computerName);
		whoIsHost = 1;
		try {
			p2Name = getGameService().getP2Name(difficulty);
			opponentInfo = p2Name;
		} catch (RemoteException e) {
			gameCanvas.errorMsg("Network connection problem: 36");
		} catch (JAXRPCException e) {
			gameCanvas.errorMsg("Network connection lost.");
		}
		try {
			String p2Avatar = getGameService().getP2Avatar(difficulty);
			gameCanvas.setOpponentAvatar(p2Avatar);
		} catch (RemoteException e) {
			gameCanvas.errorMsg("Network connection problem: 37");
		} catch (JAXRPCException e) {
			gameCanvas.errorMsg("Network connection lost.");
		}
		if (anteReady) {
			playerOne.getSprite().setVisible(false);
		}
		try {
			opponentDisplayName = getUsersService().getOpponentName(
					p2Name.substring(1), "999999");
		} catch (RemoteException e) {
			gameCanvas.errorMsg("Network connection problem: 22");
		} catch (JAXRPCException e) {
			gameCanvas.errorMsg("Network connection lost.");
		}
		assignOpponentName(opponentDisplayName, online);
		currentPlayer = playerOne;
		currentPlayer.getAnimator().move();
		jackpotOwner = 3;
		dealMode = -1;
		// Gives player one a third of the jackpot, for example 20 of a 60 jackpot.
		p1Money += jackpot / 3;
		if (difficulty == 3) {
			compMoney = 5000;
		} else if (difficulty == 2) {
			compMoney = 2000;
		} else {
			compMoney = 1000;
		}
	}

	/**
	 * Chooses two distinct indices n and m for setOpponentName. Online, the index tied to
	 * bonusCounter belongs to whichever side this device plays, and charAt(0) throws on an empty
	 * name.
	 */
	private void assignOpponentName(String name, boolean isOnline) {
		int m = 0;
		int n = 0;
		if (isOnline) {
			if (whoIsHost == 1) {
				m = bonusCounter - 1;
				if (name.charAt(0) == 'M') {
					// The host draws n from randomInt(3) when the name starts with 'M', otherwise
					// from 3 + randomInt(3), redrawing until it differs from m.
					for (n = randomInt(3); n == m; n = randomInt(3)) {
					}
				} else {
					while ((n = 3 + randomInt(3)) == m) {
					}
				}
			} else if (whoIsHost == 0) {
				// As guest the roles swap: n comes from the prefix digit and m is redrawn until it
				// differs.
				n = bonusCounter - 1;
				if (name.charAt(0) == 'M') {
					for (m = randomInt(3); m == n; m = randomInt(3)) {
					}
				} else {
					while ((m = 3 + randomInt(3)) == n) {
					}
				}
			}
		} else {
			// Offline both indices come from randomInt(6) and are redrawn until they are distinct.
			n = randomInt(6);
			for (m = randomInt(6); n == m; m = randomInt(6)) {
			}
		}
		gameCanvas.setOpponentName(name, n, m);
	}

	/**
	 * Clears every per-round array and counter, then rerolls the computer's levels and checks the
	 * bankrolls against the difficulty's minimum. It reads difficulty, online and the money
	 * fields, so those must still hold their values when it runs.
	 */
	private void resetRoundState() {
		deckCards = new int[112];
		handCards = new int[26];
		computerHand = new int[26];
		opponentHand = new int[26];
		cardsLeft = new int[30];
		allMadeHands = new int[9][30];
		discardPile = new int[40];
		dealtCounts = new int[6];
		drawState = new int[3];
		handValues = new int[3];
		discardSlots = new int[3];
		meldCounts = new int[3];
		handGrid = new int[8][30];
		downMelds = new int[3][9][14];
		this.cardGrid3d = new int[3][3][30];
		dropCount = 0;
		discardCount = 0;
		pickLocationX = 0;
		pickLocationY = 0;
		pickDiscardLocationX = 0;
		pickDiscardLocationY = 0;
		pickSapawLocationX = 0;
		pickSapawLocationY = 0;
		sortedBySuit = false;
		sortedByRank = false;
		drawAttempts = 0;
		drawResolved = 0;
		hintIndex = 0;
		compFightFlag = 0;
		timeCounter = 0;
		if (oppLastMove != null) {
			oppLastMove = null;
		}
		lastPicked = new int[30];
		opponentCardCounts = new int[30];
		discardGrid = new int[9][30];
		meldGrid = new int[9][14];
		sapawCards = new int[18];
		cardsForDown = new int[30];
		// Per difficulty, the minimum and refill are 50/1000, 200/2000 and 1000/5000. The computer
		// and an offline p2 are refilled when below the minimum. Player one never is, so a short
		// p1 sets insufficientChips instead. Online, p2Money is left untouched.
		if (difficulty == 1) {
			compDifficultyA = 1 + randomInt(2);
			compDifficultyB = 1 + randomInt(2);
			if (compMoney < 50) {
				compMoney = 1000;
			}
			if (!(online) && p2Money < 50) {
				p2Money = 1000;
			}
			if (p1Money < 50 || p2Money < 50) {
				insufficientChips = true;
				return;
			}
		} else if (difficulty == 2) {
			compDifficultyA = 1 + randomInt(3);
			compDifficultyB = 1 + randomInt(3);
			if (compMoney < 200) {
				compMoney = 2000;
			}
			if (!(online) && p2Money < 200) {
				p2Money = 2000;
			}
			if (p1Money < 200 || p2Money < 200) {
				insufficientChips = true;
				return;
			}
		} else if (difficulty == 3) {
			int roll1, roll2;
			// roll1 below 3 gives level 1, above 5 gives level 3, and 3 to 5 gives level 2. If
			// randomInt(10) yields 0..9, that weights levels 1, 2 and 3 at 30, 30 and 40 percent.
			if ((roll1 = randomInt(10)) < 3) {
				compDifficultyA = 1;
			} else if (roll1 > 5) {
				compDifficultyA = 3;
			} else {
				compDifficultyA = 2;
			}
			if ((roll2 = randomInt(10)) < 3) {
				compDifficultyB = 1;
			} else if (roll2 > 5) {
				compDifficultyB = 3;
			} else {
				compDifficultyB = 2;
			}
			if (compMoney < 1000) {
				compMoney = 5000;
			}
			if (!(online) && p2Money < 1000) {
				p2Money = 5000;
			}
			if (p1Money < 1000 || p2Money < 1000) {
				insufficientChips = true;
			}
		}
	}

	public void finishTheRound() {
		fightMessage = new StringBuffer().append("Fight with ")
				.append(gameCanvas.p1Name).append(" ?").toString();
		hideAllLayers();
		fightButton.setVisible(true);
		foldButton.setVisible(true);
		playerTwo.getSprite()
				.setPosition(downButton.getX(), downButton.getY());
		playerOne.getSprite()
				.setPosition(downButton.getX(), downButton.getY());
		lastAction = 2;
		gameCanvas.setupHourGlass(0);
		dealButton.setVisible(false);
		// The fight prompt is answered on the local side: playerOne when hosting, otherwise
		// playerTwo.
		if (whoIsHost == 1) {
			currentPlayer = playerOne;
		} else {
			currentPlayer = playerTwo;
		}
		soundMaker.playSound(9, 3);
		gameCanvas.vibrate();
	}

	/**
	 * Leaves the server game, then tears everything down. Afterwards the layers, sprites, canvas,
	 * players and timers are null, so the manager needs fresh setup before it is used again.
	 */
	public void reset() {
		if (online) {
			try {
				// Only an existing stub is used, so a reset never creates one just to leave the
				// game.
				if (gameService != null) {
					getGameService().removeFromGame(computerName, "qqqqqqqq");
				}
			} catch (RemoteException e) {
				gameCanvas.errorMsg("Network connection problem: 38");
			} catch (JAXRPCException e) {
				gameCanvas.errorMsg("Network connection lost.");
			}
		}
		// Runs while online and the money fields still hold their values, since resetRoundState
		// reads them.
		resetRoundState();
		hideAllLayers();
		animationStep = 0;
		animationPhase = 0;
		attachTargetIndex = 0;
		// Ends the startGame poll in setupGame if it is still waiting.
		cancelled = true;
		oppHasTimedOut = false;
		whoIsHost = 3;
		whoseTurn = 0;
		awaitingMove = false;
		gameStarted = false;
		insufficientChips = false;
		dealMode = -1;
		lastAction = -1;
		jackpot = 0;
		pot = 0;
		tongitsNa = 0;
		dropCount = 0;
		discardCount = 0;
		drawIndex = 0;
		sapawMadeCounter = 0;
		ilanAngSapaw = 0;
		drawCalled = false;
		oppNoMadePay = 0;
		compNoMadePay = 0;
		hintCount = 0;
		oppFightPay = 0;
		compFightPay = 0;
		oppPay = 0;
		compPay = 0;
		isLabanning = false;
		forcedAttach = false;
		drawStep = 0;
		compScore = 0;
		attachStep = 0;
		lowestPlayer = 4;
		showScoreBoard = false;
		online = false;
		isSapawing = false;
		isHost = false;
		drawAttempts = 0;
		downSetCount = 0;
		bestStreak = 0;
		if (dealButton != null) {
			dealButton.setVisible(true);
		}
		if (currentPlayer != null) {
			currentPlayer = null;
		}
		if (playerOne != null) {
			playerOne = null;
		}
		if (playerTwo != null) {
			playerTwo = null;
		}
		if (gameCanvas != null) {
			gameCanvas = null;
		}
		if (opponentSprite != null) {
			// Removed from this LayerManager so the sprite is no longer painted.
			remove(opponentSprite);
			opponentSprite = null;
		}
		if (cursorSprite != null) {
			remove(cursorSprite);
			cursorSprite = null;
		}
		if (cursorAnimator != null) {
			cursorAnimator.cancel();
			cursorAnimator = null;
		}
		if (opponentAnimator != null) {
			opponentAnimator.cancel();
			opponentAnimator = null;
		}
		if (idleTimeoutTask != null) {
			idleTimeoutTask.cancel();
			idleTimeoutTask = null;
		}
		if (animationTimer != null) {
			animationTimer.cancel();
			animationTimer = null;
		}
		if (clockTimer != null) {
			clockTimer.cancel();
			clockTimer = null;
		}
		if (startGameTask != null) {
			startGameTask.cancel();
			startGameTask = null;
		}
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (dealButton != null) {
			downButton = null;
			dealButton = null;
			bunotButton = null;
			sapawButton = null;
			fightButton = null;
			drawButton = null;
			taponButton = null;
			dampotButton = null;
			sortButton = null;
			foldButton = null;
		}
		if (eventHandler != null) {
			eventHandler = null;
		}
		if (soundMaker != null) {
			SoundMaker.releasePlayer();
			soundMaker = null;
		}
		if (gameDesign != null) {
			gameDesign.resetTable();
			gameDesign = null;
		}
		if (gameService != null) {
			gameService = null;
		}
		if (usersService != null) {
			usersService = null;
		}
		// Only a hint to the VM; a collection is not guaranteed.
		System.gc();
	}


    /**
     * One step of the table state machine. lastAction holds the current state, and each call
     * handles at most one stage of it. A call either reacts to keyCode (when isLocalHuman is true)
     * or asks currentPlayer.move for the move (when it is false). Most branches start an animation
     * or change lastAction and then return, so the next call picks up where this one stopped.
     * Every Thread.sleep in here blocks the thread that calls this method for the full delay, so
     * these pauses add up across stages.
     */
    public void requestMove(int keyCode, boolean isLocalHuman) {
        // State 21 is set while the deal animation runs. Every input is ignored until that
        // animation changes the state.
        if ((this.lastAction == 21) || (this.gameCanvas.gamePaused)) {
            return;
        }
        // When the host has an online game pending, the first idle call in state 0 switches to it.
        // The local animation and poll timers are cancelled first, so they do not keep running
        // against the online game.
        if ((this.cardsDealt2) && (this.whoIsHost == 1) && (this.lastAction == 0)) {
            if (!this.showScoreBoard) {
                this.cardsDealt2 = false;
                this.online = true;
                this.gameCanvas.gameOnline = true;
                this.startGameTask.cancel();
                this.pollTimer.cancel();
                this.lastAction = -1;
                resumeOnlineGame();
            }
        }
        if (this.lastAction == -1) {
            hideAllLayers();
            this.dealButton.setVisible(false);
        }
        if (this.whoIsHost == 1) {
            if (this.lastAction == -1) {
                if (this.anteReady) {
                    this.showOkButton = true;
                    this.statusText = "READY: Press Ok for Ante";
                } else {
                    this.statusText = "READY: Press Enter to start";
                }
                if (this.online) {
                    this.fightMessage = ("Online player: " + this.gameCanvas.p2Name + " has joined!");
                }
            } else if ((this.lastAction == 0) && (this.p2Money != 0)) {
                this.statusText = "Press Deal to start";
                this.showOkButton = false;
                this.dealButton.setVisible(true);
            }
        }
        if (this.gameCanvas.gamePaused) {
            return;
        }
        byte moveStatus = this.currentPlayer.isReadyToMove(this.whoIsHost, this.lastAction);
        if (this.gameCanvas.gamePaused) {
            return;
        }
        // Status 2 is retried twice, one second apart, with selectedSuit as the retry count. On
        // the third status 2 in a row the player is disconnected. Any other status resets the
        // count.
        if (moveStatus == 2) {
            if (this.selectedSuit < 2) {
                this.selectedSuit += 1;
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                return;
            }
            this.selectedSuit = 0;
            this.gameCanvas.errorMsg("You timed-out and have been disconnected.");
        } else if (moveStatus == 3) {
            if (this.usersService != null) {
                this.usersService = null;
            }
            if (this.gameService != null) {
                this.gameService = null;
            }
            this.gameCanvas.errorMsg("Network connection lost.");
        } else {
            this.selectedSuit = 0;
        }
        // While online and idle, keep waiting until timeCounter passes 89, or keep waiting
        // indefinitely while the canvas is hidden. After that both entries are removed from the
        // game and the disconnect alert is raised. A chip shortfall ends the game through state 15
        // instead of waiting.
        if ((!this.oppHasTimedOut) && (this.lastAction != 15) && (!this.cancelled) && (moveStatus == 0) && (this.online)) {
            if ((this.timeCounter <= 89) || (this.gameCanvas.hidden)) {
                if (this.insufficientChips) {
                    String playerWhoCantEvenAnte;
                    if (this.whoIsHost == 1) {
                        if (isMoneyTooLow(1)) {
                            playerWhoCantEvenAnte = "You";
                        } else {
                            playerWhoCantEvenAnte = this.gameCanvas.p2Name;
                        }
                    } else if (isMoneyTooLow(2)) {
                        playerWhoCantEvenAnte = "You";
                    } else {
                        playerWhoCantEvenAnte = this.gameCanvas.p2Name;
                    }
                    this.statusText = (playerWhoCantEvenAnte + " don't have enough chips");
                    hideAllLayers();
                    this.lastAction = 15;
                    switchTurn();
                    this.dealButton.setVisible(false);
                    if (!this.anteReady) {
                        this.fightMessage = "Press Enter: Back to Menu";
                    } else {
                        this.showOkButton = true;
                        this.dealButton.setVisible(false);
                        this.fightMessage = "Press OK: Back to Menu";
                    }
                } else {
                    this.awaitingMove = true;
                    this.dealButton.setVisible(false);
                    this.statusText = "";
                    this.showOkButton = false;
                }
                return;
            }
            try {
                if (this.gameService != null) {
                    // Both entries are removed before the disconnect alert. A failure is reported
                    // but does not stop the timeout below.
                    getGameService().removeFromGame(this.computerName, "SERVICE_PASSWORD");
                    getGameService().removeFromGame(this.opponentInfo, "SERVICE_PASSWORD");
                }
            } catch (RemoteException ex) {
                this.gameCanvas.errorMsg("Network connection problem: 38");
            } catch (JAXRPCException ex) {
                this.gameCanvas.errorMsg("Network connection lost.");
            }
            this.oppHasTimedOut = true;
            this.awaitingMove = false;
            try {
                Thread.sleep(this.disconnectDelay);
            } catch (InterruptedException ex) {
                this.gameCanvas.errorMsg(ex);
            }
            this.gameCanvas.disconnectAlert(2);
        }
        this.awaitingMove = false;
        // The fight message is cleared once play moves on. It is kept while the player still needs
        // it: in states -1 and 13, after a timeout, and while chips are short.
        if ((this.fightMessage != "") && (this.lastAction != 13) && (this.lastAction != -1) && (this.deckCards[1] != 90) && ((!this.oppHasTimedOut) && (!this.insufficientChips))) {
            this.fightMessage = "";
        }
        // This branch only consumes state received through currentPlayer.getPreviousCards() and
        // never looks at keyCode. It always returns.
        if (getActivePlayerName() == "xx") {
            if (this.oppHasTimedOut) {
                return;
            }
            this.deckCards = this.currentPlayer.getPreviousCards();
            if ((this.lastAction == -1) && (this.whoIsHost == 0)) {
                this.deckCards = this.currentPlayer.getPreviousCards();
                this.p1Money = this.deckCards[2];
                this.lastAction = 0;
                this.statusText = "Ante Collected";
                // Three players each pay the ante into the jackpot. With the default ante of 20
                // this gives 60.
                this.jackpot = (3 * this.anteAmount);
                this.p1Money -= this.anteAmount;
                this.p2Money -= this.anteAmount;
                this.compMoney -= this.anteAmount;
                // 2 - (whoIsHost << 1) is this side's own seat: 2 for the guest (whoIsHost 0) and
                // 0 for the host (whoIsHost 1). whoIsHost << 1 alone gives the other human seat.
                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                resetPlayerState(2 - (this.whoIsHost << 1));
                switchTurn();
                // The first letter of opponentDisplayName selects the sound variant: 'F' plays
                // variant 0 and anything else variant 1.
                if (this.opponentDisplayName.charAt(0) == 'F') {
                    this.soundMaker.playSound(12, 0);
                } else {
                    this.soundMaker.playSound(12, 1);
                }
            } else if ((this.lastAction == 0) && (this.whoIsHost == 0)) {
                this.deckCards = this.currentPlayer.getPreviousCards();
                if (this.lastAction != 0) {
                    showTurnLayers();
                }
                this.gameCanvas.setupHourGlass(2);
                switchTurn();
                this.drawIndex = 0;
                this.lastAction = 1;
                this.statusText = "";
            } else if ((this.lastAction == 0) && (this.whoIsHost == 1) && (this.deckCards[2] != 0)) {
                if (this.opponentDisplayName.charAt(0) == 'F') {
                    this.soundMaker.playSound(12, 0);
                } else {
                    this.soundMaker.playSound(12, 1);
                }
                this.deckCards = this.currentPlayer.getPreviousCards();
                this.p2Money = this.deckCards[2];
                this.dealButton.setVisible(true);
                this.jackpot = (3 * this.anteAmount);
                this.p1Money -= this.anteAmount;
                this.compMoney -= this.anteAmount;
                switchTurn();
            } else if ((this.lastAction == 13) && (this.deckCards[0] == 0)) {
                hideAllLayers();
                resetRoundState();
                this.lastAction = 0;
                this.statusText = "Next round";
                if ((this.dealMode != 1) && (this.dealMode == 2 - (this.whoIsHost << 1))) {
                    this.showScoreBoard = true;
                    this.soundMaker.playSound(1, 3);
                }
                switchTurn();
            } else {
                this.deckCards = this.currentPlayer.getPreviousCards();
                if (this.deckCards[1] == 1) {
                    this.statusText = (this.gameCanvas.p2Name + " initiated a Draw");
                    this.drawButton.setVisible(false);
                } else if ((this.deckCards[1] == 5) || (this.deckCards[1] == 21)) {
                    this.statusText = (this.gameCanvas.p2Name + " & " + this.gameCanvas.p1Name + " is on Draw");
                    this.drawButton.setVisible(false);
                } else if (this.deckCards[1] == 2) {
                    this.statusText = (this.gameCanvas.p2Name + " fights your draw");
                    hideAllLayers();
                } else if (this.deckCards[1] == 7) {
                    this.statusText = (this.gameCanvas.p2Name + " & " + this.gameCanvas.p1Name + " fights");
                    hideAllLayers();
                } else if (this.deckCards[1] == 8) {
                    this.statusText = (this.gameCanvas.p1Name + " fights");
                    hideAllLayers();
                } else if (this.deckCards[1] == 6) {
                    this.statusText = (this.gameCanvas.p2Name + " folds");
                    hideAllLayers();
                } else if (this.deckCards[1] == 90) {
                    this.statusText = (this.gameCanvas.p2Name + " run out of time");
                    this.fightMessage = ("Fight with " + this.gameCanvas.p1Name + "?");
                    try {
                        Thread.sleep(250L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    hideAllLayers();
                    this.fightButton.setVisible(true);
                    this.foldButton.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.playerTwo.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                    this.playerOne.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                    this.soundMaker.playSound(9, 3);
                    this.gameCanvas.vibrate();
                }
                if ((this.lastAction == 1) && (this.whoIsHost == 1)) {
                    this.statusText = "MAKE YOUR MOVE";
                }
                // handCards has 26 slots, two per card. When all 26 are filled the hand holds a
                // drawn card and handlePickCard runs; otherwise the turn buttons are shown.
                if ((this.lastAction != -1) && (this.lastAction != 0) && (this.deckCards[1] != 90)) {
                    if (countCards(this.handCards) != 26) {
                        showTurnLayers();
                    } else {
                        handlePickCard();
                    }
                }
                if (this.whoIsHost == 0) {
                    // The guest keeps the received move in oppLastMove, and state 12 replays it
                    // later after state 11 is done.
                    this.oppLastMove = trimSentinel(this.deckCards);
                }
                // Choose the next state from the received status. A status of 90 puts this side
                // into state 2, where the fight or fold decision is made. A non-zero marker in
                // entry 0 starts the state 11 replay. For the guest, a non-empty saved opponent
                // move starts the state 12 replay. For the host in dealMode 1, state 2 hands over
                // to the computer as state 10.
                if (this.deckCards[1] == 90) {
                    this.lastAction = 2;
                    this.gameCanvas.setupHourGlass(0);
                } else if (this.deckCards[0] != 0) {
                    this.lastAction = 11;
                    this.animationPhase = 0;
                } else if (this.whoIsHost == 0) {
                    if (this.oppLastMove[0] != 0) {
                        this.lastAction = 12;
                        this.animationPhase = 0;
                    }
                } else if ((this.dealMode == 1) && (this.whoIsHost == 1) && (this.lastAction == 2)) {
                    this.lastAction = 10;
                    this.animationStep = 1;
                }
                switchTurn();
                if (this.lastAction == 13) {
                    if ((this.whoIsHost == 1) && (this.anteReady)) {
                        this.showOkButton = true;
                        this.statusText = "Press Ok to continue";
                    } else if (this.whoIsHost == 0) {
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException ex) {
                            this.gameCanvas.errorMsg(ex);
                        }
                    }
                }
            }
            if (this.lastAction == 11) {
                this.gameCanvas.setupHourGlass(2);
                return;
            }
            if (this.lastAction == 12) {
                this.gameCanvas.setupHourGlass(1);
                return;
            }
            return;
        }
        // After 34 ticks the player's own turn times out. When online, more than 89 ticks is
        // treated as a lost opponent. Offline, the round is resolved straight away on lowest
        // total.
        if ((this.timeCounter > 34) && (!this.gameCanvas.executing) && (!this.gameCanvas.hidden)) {
            if (this.online) {
                if ((this.deckCards[1] == 90) && (this.online)) {
                    this.hintIndex = 0;
                    this.drawResolved = 0;
                    this.compFightFlag = 1;
                    showRoundResult(1, "this round");
                    this.drawState[2 - (this.whoIsHost << 1)] = 94;
                    if (this.online) {
                        this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                        resetPlayerState(2 - (this.whoIsHost << 1));
                        switchTurn();
                        return;
                    }
                } else if (this.timeCounter > 89) {
                    this.oppHasTimedOut = true;
                    this.awaitingMove = false;
                    this.gameCanvas.disconnectAlert(1);
                } else {
                    // Status 90 is sent for this seat, and the other side answers it with the
                    // fight-or-fold buttons.
                    this.statusText = "You run out of Time";
                    this.drawState[2 - (this.whoIsHost << 1)] = 90;
                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                    resetPlayerState(2 - (this.whoIsHost << 1));
                    switchTurn();
                }
            } else {
                if (chooseTarget(23, false) == 2) {
                    showRoundResult(2, "this round");
                } else if (chooseTarget(23, false) == 1) {
                    showRoundResult(1, "this round");
                }
                this.fightMessage = "You run out of Time!";
            }
        }
        // A computer or network move comes from currentPlayer.move. Its value is kept in
        // dropCount.
        int move = 0;
        if (!isLocalHuman) {
            move = this.currentPlayer.move(keyCode);
            this.dropCount = move;
        } else if (keyCode > 0) {
            move = keyCode;
            // Codes 40–53 pick hand card 0 to 13 directly. They are accepted only while the table
            // button is hidden, no meld is being edited or closed out and no computer has the turn.
            if ((keyCode > 39) && (keyCode < 54) && (this.lastAction != 5) && (this.lastAction != 6) && (this.lastAction != 7) && (this.lastAction != 13) && (this.lastAction != 10) && (this.lastAction != 14) && (!this.dealButton.isVisible())) {
                this.pickLocationX = (keyCode - 40);
                this.lastAction = 23;
            } else if ((keyCode >= 75) && (keyCode < 78) && (this.lastAction != 13)) {
                if (keyCode == 75) {
                    this.lastAction = 26;
                    try {
                        Thread.sleep(150L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                } else if ((keyCode == 76) && (this.handGrid[this.pickLocationY][2] > 3)) {
                    this.lastAction = 27;
                    this.pickLocationX = 0;
                } else if (keyCode == 77) {
                    moveTempMeldsToHand();
                    move = 0;
                    if ((this.dumpValue != 0) && (this.isLabanning)) {
                        this.isLabanning = false;
                        move = 0;
                        this.handCards = removeCard(this.handCards, this.dumpValue, this.dumpSuit);
                        int lastDiscardIndex = countCards(this.discardPile);
                        this.discardPile[lastDiscardIndex] = this.dumpValue;
                        this.discardPile[(lastDiscardIndex + 1)] = this.dumpSuit;
                        if (this.whoIsHost == 1) {
                            this.discardSlots[0] = 0;
                        } else {
                            this.discardSlots[2] = 0;
                        }
                        this.dumpValue = 0;
                        this.dumpSuit = 0;
                        this.lastAction = 2;
                    }
                }
            } else if ((keyCode >= 60) && (keyCode < 70) && ((this.lastAction == 9) || (this.lastAction == 23))) {
                // The direct attach codes 60–69 are turned into the same X/Y cursor that the arrow
                // keys use. The mapping is built so that the attach step later recomputes
                // attachTargetIndex equal to meldSlot. Example: the host sending 67 gives slot 7,
                // then X 0 and Y 1, then 6 - 0 + 1 = 7. Slots 0–2 go to row Y 3, with X equal to
                // the slot.
                int meldSlot = keyCode - 60;
                if (canAddToMeld(this.handCards[(this.pickLocationX << 1)], this.handCards[((this.pickLocationX << 1) + 1)], meldSlot)) {
                    if (meldSlot > 5) {
                        this.pickSapawLocationY = (meldSlot % 6);
                        this.pickSapawLocationX = (1 - this.whoIsHost);
                    } else if ((meldSlot < 6) && (meldSlot > 2)) {
                        this.pickSapawLocationY = (meldSlot % 3);
                        this.pickSapawLocationX = this.whoIsHost;
                    } else {
                        this.pickSapawLocationY = 3;
                        this.pickSapawLocationX = meldSlot;
                    }
                    this.lastAction = 25;
                } else {
                    this.statusText = "Cannot Attach to Made";
                }
            } else if ((keyCode >= 80) && (keyCode < 90) && (this.handGrid[this.pickLocationY][2] > 3)) {
                if (keyCode == 89) {
                    this.lastAction = 5;
                    return;
                }
                if (keyCode == 88) {
                    this.lastAction = 28;
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                } else {
                    this.pickLocationX = (keyCode - 80);
                }
            } else if ((keyCode == 14) && (this.lastAction == 23)) {
                this.lastAction = 24;
            }
        }
        // Without anteReady, any move pauses 200 ms before it is handled.
        if ((!this.anteReady) && ((move != 0) || (move == 5))) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ex) {
                this.gameCanvas.errorMsg(ex);
            }
        }
        // Unless something actually moved, return now. A few states are allowed through without
        // input because they advance on their own: 10, 11, 12 and 14, and the guest in states 0
        // and 1. Dropping one of these exceptions would stall that state until a key is pressed.
        if (((move == 0) || (keyCode == 0)) && (this.lastAction != 10) && (this.lastAction != 14) && (this.lastAction != 11) && (this.lastAction != 12) && ((this.lastAction != 0) || (this.whoIsHost != 0)) && ((this.lastAction != 1) || (this.whoIsHost != 0))) {
            return;
        }
        Sprite cursor = this.currentPlayer.getSprite();
        if ((this.lastAction == 0) && (this.whoIsHost == 0)) {
            // The guest answers the host's request by putting its balance into entry 2. The host
            // reads it back as p2Money when that entry is non-zero.
            this.deckCards[2] = this.p2Money;
            switchTurn();
            return;
        }
        if ((this.lastAction == 1) && (this.whoIsHost == 0)) {
            if (this.showScoreBoard) {
                this.showScoreBoard = false;
                return;
            }
            this.pot = 0;
            updateNewHands(this.deckCards);
            this.soundMaker.playSound(7, 3);
            this.statusText = "";
            this.gameCanvas.startAnimation(80);
            this.lastAction = 21;
            return;
        }
        // The host replays a guest's answer, marked by 100, 200 or 300 in entry 0. Entry 1 says
        // what the guest did.
        if ((this.lastAction == 11) && (this.whoIsHost == 1) && ((this.deckCards[0] == 100) || (this.deckCards[0] == 200) || (this.deckCards[0] == 300))) {
            if (this.deckCards[1] == 1) {
                this.hintIndex = 1;
                if (this.allMadeHands[0][4] > 0) {
                    this.soundMaker.playSound(10, 3);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    hideAllLayers();
                    this.fightButton.setVisible(true);
                    this.foldButton.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                    this.soundMaker.playSound(9, 3);
                    this.gameCanvas.vibrate();
                    return;
                }
                // Without a meld in row 0 this side cannot fight. The draw then goes to the
                // computer as state 10 with status 8.
                this.drawResolved = 0;
                this.statusText = "You don't have made";
                this.drawState[2 - (this.whoIsHost << 1)] = 8;
                this.lastAction = 10;
                return;
            }
            if (this.deckCards[1] == 21) {
                this.hintIndex = 1;
                this.compFightFlag = 1;
                if (this.allMadeHands[0][4] > 0) {
                    this.soundMaker.playSound(10, 3);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    hideAllLayers();
                    this.fightButton.setVisible(true);
                    this.foldButton.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                    this.soundMaker.playSound(9, 3);
                    this.gameCanvas.vibrate();
                    return;
                }
                this.drawResolved = 0;
                this.lowestPlayer = 2;
                this.statusText = "You don't have made";
                this.drawCalled = true;
                if (chooseTarget(23, false) == 2) {
                    showRoundResult(this.whoIsHost << 1, "the draw");
                } else if (chooseTarget(23, false) == 1) {
                    showRoundResult(1, "the draw");
                }
                this.drawState[2 - (this.whoIsHost << 1)] = 14;
                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                resetPlayerState(2 - (this.whoIsHost << 1));
                switchTurn();
                return;
            }
            if (this.deckCards[1] == 22) {
                this.hintIndex = 0;
                this.compFightFlag = 1;
                this.lowestPlayer = 0;
                if (this.allMadeHands[0][4] > 0) {
                    this.soundMaker.playSound(10, 3);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    hideAllLayers();
                    this.fightButton.setVisible(true);
                    this.foldButton.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                    this.soundMaker.playSound(9, 3);
                    this.gameCanvas.vibrate();
                    return;
                }
                this.drawResolved = 0;
                this.hintIndex = 0;
                this.statusText = "You don't have made";
                this.drawCalled = true;
                showRoundResult(1, " ");
                this.drawState[2 - (this.whoIsHost << 1)] = 17;
                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                resetPlayerState(2 - (this.whoIsHost << 1));
                switchTurn();
                return;
            }
            if (this.deckCards[1] == 2) {
                this.lowestPlayer = 2;
                this.hintIndex = 1;
                if (!this.drawCalled) {
                    if (chooseTarget(2, false) == 0) {
                        showRoundResult(0, "the draw");
                    } else {
                        showRoundResult(2, "the draw");
                    }
                } else if (this.drawCalled) {
                    if (chooseTarget(3, false) == 0) {
                        showRoundResult(2 - (this.whoIsHost << 1), "the draw");
                    } else if (chooseTarget(3, false) == 1) {
                        showRoundResult(1, "the draw");
                    } else if (chooseTarget(3, false) == 2) {
                        showRoundResult(this.whoIsHost << 1, "the draw");
                    }
                }
            } else if (this.deckCards[1] == 93) {
                this.drawResolved = 0;
                this.hintIndex = 1;
                if (this.allMadeHands[3][4] > 0) {
                    this.compFightFlag = 1;
                    this.lowestPlayer = 1;
                } else {
                    this.compFightFlag = 0;
                    this.lowestPlayer = 2;
                }
                showRoundResult(2, "this round");
                // A fight-outcome status carries the new balances: entry 2 is p1Money, entry 3 is
                // compMoney and entry 4 is p2Money.
                this.p1Money = this.deckCards[2];
                this.compMoney = this.deckCards[3];
                this.p2Money = this.deckCards[4];
                return;
            } else if (this.deckCards[1] == 92) {
                this.drawResolved = 0;
                this.hintIndex = 0;
                showRoundResult(1, "this round");
                this.p1Money = this.deckCards[2];
                this.compMoney = this.deckCards[3];
                this.p2Money = this.deckCards[4];
                return;
            } else if (this.deckCards[1] == 94) {
                this.lowestPlayer = 1;
                this.drawResolved = 0;
                this.compFightFlag = 1;
                this.hintIndex = 1;
                showRoundResult(1, "this round");
                this.p1Money = this.deckCards[2];
                this.compMoney = this.deckCards[3];
                this.p2Money = this.deckCards[4];
                return;
            } else if (this.deckCards[1] == 95) {
                this.lowestPlayer = 1;
                this.drawResolved = 0;
                this.compFightFlag = 1;
                this.hintIndex = 0;
                showRoundResult(1, "this round");
                this.p1Money = this.deckCards[2];
                this.compMoney = this.deckCards[3];
                this.p2Money = this.deckCards[4];
                return;
            } else if (this.deckCards[1] == 6) {
                this.hintIndex = 0;
                if (!this.drawCalled) {
                    showRoundResult(0, new StringBuffer().append("- ").append(this.gameCanvas.p2Name).append(" folds").toString());
                    this.drawState[2 - (this.whoIsHost << 1)] = 4;
                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                    resetPlayerState(2 - (this.whoIsHost << 1));
                    return;
                }
                if (chooseTarget(12, false) == 2) {
                    showRoundResult(1, "the draw");
                } else if (chooseTarget(12, false) == 1) {
                    showRoundResult(0, "the draw");
                }
            } else {
                // animationPhase steps through the replay one stage per call. Phase 0 unpacks the
                // sets, 1 shows each down meld, 2 shows each attachment, 3 shows the dump, and 4
                // settles the end of the round or hands the turn back.
                if (this.animationPhase == 0) {
                    applyServerUpdate(this.deckCards, 1, 0);
                    this.downSetCount = this.deckCards[7];
                    if (this.downSetCount > 0) {
                        this.discardGrid = new int[this.downSetCount][30];
                        // Down melds come in blocks of 30 entries starting at entry 8, and entry 7
                        // holds the count. Example: the second set (i 1) occupies entries 38 to
                        // 67. In a 112-entry buffer, three sets fit, ending at entry 97.
                        for (int i = 0; i < this.downSetCount; i++) {
                            for (int j = 0; j < 30; j++) {
                                this.discardGrid[i][j] = this.deckCards[(j + 8 + i * 30)];
                            }
                        }
                        this.drawIndex = 0;
                        // When entry 3 is 1, the replay starts with the second set and the first
                        // is skipped.
                        if (this.deckCards[3] == 1) {
                            this.drawIndex = 1;
                        }
                    }
                    return;
                }
                if (this.animationPhase == 1) {
                    if (this.drawIndex < this.downSetCount) {
                        try {
                            Thread.sleep(this.sleepMillis);
                        } catch (InterruptedException ex) {
                            this.gameCanvas.errorMsg(ex);
                        }
                        for (int j = 0; j < 30; j++) {
                            this.cardsForDown[j] = this.discardGrid[this.drawIndex][j];
                        }
                        // Entry 4 is the first card slot of a set, so a zero there marks an empty
                        // set. An empty set is stepped over without an animation.
                        if (this.cardsForDown[4] > 0) {
                            this.opponentHand = removeCards(this.opponentHand, this.cardsForDown);
                            this.whoseTurn = 2;
                            this.statusText = "";
                            this.gameCanvas.startAnimation(60);
                            return;
                        }
                        this.drawIndex += 1;
                        return;
                    }
                    // All sets have been shown, so move on to the attachments. The update is
                    // applied again so that bestStreak and meldGrid describe them.
                    this.animationPhase = 2;
                    this.drawIndex = 0;
                    applyServerUpdate(this.deckCards, 1, 0);
                    return;
                }
                if (this.animationPhase == 2) {
                    if (this.bestStreak > 0) {
                        this.ilanAngSapaw = 0;
                        try {
                            Thread.sleep(this.sleepMillis);
                        } catch (InterruptedException ex) {
                            this.gameCanvas.errorMsg(ex);
                        }
                        // sapawCards now points at the same array as meldGrid[drawIndex]. Clearing
                        // entries 0 and 1 below therefore also clears them in meldGrid, until
                        // sortCards hands back a different array.
                        this.sapawCards = this.meldGrid[this.drawIndex];
                        int slot;
                        // The row number in sapawCards[0] is stored plus one, so 0 there would
                        // mean no target. The remap swaps the groups 0–2 and 6–8 and leaves 3–5
                        // alone. Example: a stored 2 gives slot 1, which becomes 7, so the owner
                        // is 7 / 3 = 2 and animation 70 runs.
                        if ((slot = this.sapawCards[0] - 1) > 5) {
                            this.sapawMadeCounter = (slot % 6);
                        } else if (slot < 3) {
                            this.sapawMadeCounter = (slot + 6);
                        } else {
                            this.sapawMadeCounter = slot;
                        }
                        this.sapawCards[0] = 0;
                        this.sapawCards[1] = 0;
                        this.sapawCards = sortCards(this.sapawCards);
                        // At most six attached cards are read from a row (twelve entries). Each
                        // non-zero card adds 2 to ilanAngSapaw, so it ends as a slot count.
                        for (int j = 0; j < 12; j += 2) {
                            this.opponentHand = removeCard(this.opponentHand, this.sapawCards[j], this.sapawCards[(j + 1)]);
                            if (this.sapawCards[j] > 0) {
                                this.ilanAngSapaw += 2;
                            }
                        }
                        int owner = this.sapawMadeCounter / 3;
                        this.whoseTurn = 2;
                        if (owner == 2) {
                            this.statusText = "";
                            this.gameCanvas.startAnimation(70);
                            return;
                        }
                        this.statusText = "";
                        this.gameCanvas.startAnimation(71);
                        return;
                    }
                    // No attachments are left, so the dump comes next, and the counters are reset
                    // for the following move.
                    if (this.bestStreak <= 0) {
                        this.animationPhase = 3;
                        this.ilanAngSapaw = 0;
                        this.drawIndex = 0;
                    }
                    return;
                }
                if (this.animationPhase == 3) {
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    // These locals hide the dumpValue and dumpSuit fields of the same name. The
                    // laban fields are left untouched here; only the temp and dealtCounts copies
                    // receive the dumped card.
                    int dumpValue = this.deckCards[5];
                    int dumpSuit = this.deckCards[6];
                    this.dumpCardTempValue = dumpValue;
                    this.dumpCardTempSuit = dumpSuit;
                    this.dealtCounts[4] = dumpValue;
                    this.dealtCounts[5] = dumpSuit;
                    this.opponentHand = removeCard(this.opponentHand, dumpValue, dumpSuit);
                    this.opponentHand = sortCards(this.opponentHand);
                    this.whoseTurn = 2;
                    this.statusText = "";
                    this.gameCanvas.startAnimation(2);
                    return;
                }
                if (this.animationPhase == 4) {
                    this.animationPhase = 0;
                    // The other hand's best-meld value is kept in attachStep before the round
                    // outcome is checked.
                    this.attachStep = chooseBestMeld(this.opponentHand)[1];
                    // Status 4 ends the round as Tongits for the player who just moved. Status 9
                    // ends it on lowest total, and the winner is chosen by chooseTarget.
                    if (this.deckCards[1] == 4) {
                        this.tongitsNa = 1;
                        showRoundResult(2, "- Tongits!");
                        return;
                    }
                    if (this.deckCards[1] == 9) {
                        this.lowestPlayer = 1;
                        this.hintIndex = 0;
                        this.compFightFlag = 0;
                        this.drawResolved = 0;
                        if (chooseTarget(3, true) == 1) {
                            showRoundResult(1, "- lowest total");
                        } else if (chooseTarget(3, true) == 2) {
                            showRoundResult(this.whoIsHost << 1, "- lowest total");
                        } else if (chooseTarget(3, true) == 0) {
                            showRoundResult(2 - (this.whoIsHost << 1), "- lowest total");
                        }
                        updateHandTotals();
                        return;
                    }
                    this.tongitsNa = 0;
                    this.statusText = "YOUR TURN!";
                    this.gameCanvas.setupHourGlass(0);
                    showTurnLayers();
                    this.lastAction = 2;
                    this.soundMaker.playSound(9, 3);
                    this.gameCanvas.vibrate();
                    return;
                }
            }
        } else if ((this.lastAction != 11) && (this.lastAction != 12) || (this.whoIsHost != 0) || ((this.deckCards[0] != 100) && (this.deckCards[0] != 200) && (this.deckCards[0] != 300))) {
            if ((this.lastAction == 10) && (this.whoIsHost == 1)) {
                // drawAttempts counts the passes through state 10. The draw test later requires at
                // least one pass, or more than one, before the computer calls a draw.
                this.drawAttempts += 1;
                this.currentSeat = this.compDifficultyA;
                if (this.drawState[(2 - (this.whoIsHost << 1))] == 1) {
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    // The first computer hand fights a draw when it passes shouldAcceptAction and
                    // has a meld in row 3, or when shouldMeld agrees. Status 5 sends a fight and 1
                    // a fold.
                    if (((shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.computerHand)[1])) && (this.allMadeHands[3][4] > 0)) || (shouldMeld(this.computerHand, 1, 0))) {
                        this.statusText = (this.gameCanvas.p1Name + " fights your draw");
                        this.drawCalled = true;
                        this.lowestPlayer = 1;
                        this.compFightFlag = 1;
                        this.drawState[2 - (this.whoIsHost << 1)] = 5;
                    } else {
                        this.drawCalled = false;
                        this.statusText = (this.gameCanvas.p1Name + " folds");
                        this.compFightFlag = 0;
                        this.drawState[2 - (this.whoIsHost << 1)] = 1;
                    }
                    // Offline, the second computer hand answers next in state 14. Online, the
                    // answer is sent to the guest instead.
                    if (!this.online) {
                        this.lastAction = 14;
                        return;
                    }
                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                    resetPlayerState(2 - (this.whoIsHost << 1));
                    switchTurn();
                } else {
                    if (this.drawState[(2 - (this.whoIsHost << 1))] == 2) {
                        try {
                            Thread.sleep(this.sleepMillis);
                        } catch (InterruptedException ex) {
                            this.gameCanvas.errorMsg(ex);
                        }
                        if ((shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.computerHand)[1]) && this.allMadeHands[3][4] > 0) || (shouldMeld(this.computerHand, 1, 0) && shouldMeld(this.computerHand, 1, 2))) {
                            this.compFightFlag = 1;
                            this.statusText = (this.gameCanvas.p1Name + " fights");
                            this.drawCalled = true;
                            this.lowestPlayer = 1;
                            if (chooseTarget(3, false) == 0) {
                                showRoundResult(2 - (this.whoIsHost << 1), "the draw");
                            } else if (chooseTarget(3, false) == 1) {
                                showRoundResult(1, "the draw");
                            } else if (chooseTarget(3, false) == 2) {
                                showRoundResult(this.whoIsHost << 1, "the draw");
                            }
                            this.drawState[2 - (this.whoIsHost << 1)] = 7;
                        } else {
                            this.compFightFlag = 0;
                            this.drawResolved = 1;
                            this.drawCalled = false;
                            this.statusText = (this.gameCanvas.p1Name + " folds");
                            this.lowestPlayer = 0;
                            if (chooseTarget(2, false) == 0) {
                                showRoundResult(2 - (this.whoIsHost << 1), "the draw");
                            } else if (chooseTarget(2, false) == 2) {
                                showRoundResult(this.whoIsHost << 1, "the draw");
                            }
                            this.drawState[2 - (this.whoIsHost << 1)] = 2;
                        }
                        if (this.online) {
                            this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                            resetPlayerState(2 - (this.whoIsHost << 1));
                            switchTurn();
                        }
                        return;
                    }
                    if ((this.drawState[(2 - (this.whoIsHost << 1))] == 8) || (this.drawState[(2 - (this.whoIsHost << 1))] == 6)) {
                        try {
                            Thread.sleep(this.sleepMillis);
                        } catch (InterruptedException ex) {
                            this.gameCanvas.errorMsg(ex);
                        }
                        if (((shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.computerHand)[1])) && (this.allMadeHands[3][4] > 0)) || (shouldMeld(this.computerHand, 1, 2))) {
                            this.compFightFlag = 1;
                            this.statusText = (this.gameCanvas.p1Name + " fights");
                            this.drawCalled = true;
                            if (chooseTarget(23, false) == 1) {
                                showRoundResult(1, "the draw");
                            } else if (chooseTarget(23, false) == 2) {
                                showRoundResult(this.whoIsHost << 1, "the draw");
                            }
                            this.drawState[2 - (this.whoIsHost << 1)] = 8;
                        } else {
                            this.compFightFlag = 0;
                            showRoundResult(2, "- No caller");
                            hideAllLayers();
                            this.drawState[2 - (this.whoIsHost << 1)] = 6;
                        }
                        if (this.online) {
                            this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                            resetPlayerState(2 - (this.whoIsHost << 1));
                            switchTurn();
                        }
                        return;
                    }
                    // animationStep is the computer's own turn: 1 posts melds, 2 attaches to each
                    // of the nine targets in turn, and 3 dumps. Each step returns after starting
                    // its animation.
                    if (this.animationStep != 0) {
                        if (this.animationStep == 1) {
                            // cardsForDown is cleared so that a non-empty entry 4 afterwards means
                            // autoPostMeld produced a meld to animate.
                            this.cardsForDown = new int[30];
                            this.currentSeat = this.compDifficultyA;
                            // The first difficulty always posts its melds. The second posts only
                            // while row 3 is empty, and the third posts when row 3 is empty or
                            // when a run can still be extended.
                            if (this.currentSeat == 1) {
                                this.computerHand = autoPostMeld(this.computerHand);
                                this.computerHand = sortCards(this.computerHand);
                            } else if ((this.allMadeHands[3][4] == 0) && (this.currentSeat == 2)) {
                                this.computerHand = autoPostMeld(this.computerHand);
                                this.computerHand = sortCards(this.computerHand);
                            } else if (this.currentSeat == 3) {
                                if (this.allMadeHands[3][4] == 0) {
                                    this.computerHand = autoPostMeld(this.computerHand);
                                    this.computerHand = sortCards(this.computerHand);
                                } else if (hasExtendableRun(this.computerHand)) {
                                    this.computerHand = autoPostMeld(this.computerHand);
                                    this.computerHand = sortCards(this.computerHand);
                                }
                            }
                            if (this.cardsForDown[4] > 0) {
                                this.whoseTurn = 1;
                                this.statusText = "";
                                this.gameCanvas.startAnimation(60);
                                return;
                            }
                            this.animationStep = 2;
                            this.downMelds[1] = new int[9][14];
                            this.sapawCards = new int[18];
                            this.sapawMadeCounter = 0;
                            return;
                        }
                        if (this.animationStep == 2) {
                            if (this.sapawMadeCounter < 9) {
                                // collectExtendableCards works on a 26-slot copy, and computerHand
                                // itself only changes through the removal loop below.
                                int[] tempCompPickCard = new int[26];
                                for (int j = 0; j < 26; j++) {
                                    tempCompPickCard[j] = this.computerHand[j];
                                }
                                this.sapawCards = new int[18];
                                this.currentSeat = this.compDifficultyA;
                                int level = 1;
                                // The nine attach targets fall into three groups of three: 0–2
                                // give level 0, 3–5 give level 1, and 6–8 give level 2. The level
                                // matches the meldCounts index and sapawMadeCounter / 3.
                                if (this.sapawMadeCounter < 3) {
                                    level = 0;
                                } else if (this.sapawMadeCounter > 5) {
                                    level = 2;
                                }
                                // The first difficulty value always attaches wherever it can.
                                // Values 2 and 3 first check whether the target group was already
                                // used this game, whether a run can be linked, or whether the
                                // stock is nearly empty. Six slots in cardsLeft means three cards.
                                if (this.currentSeat == 1) {
                                    this.sapawCards = collectExtendableCards(tempCompPickCard, this.sapawMadeCounter, 1);
                                } else if ((this.currentSeat == 2) && (((level == 0) && (this.meldCounts[0] == 0)) || ((level == 2) && (this.meldCounts[2] == 0)) || ((level == 1) && (canLinkRunForPlayer(tempCompPickCard, 1))) || (countCards(this.cardsLeft) <= 6))) {
                                    this.sapawCards = collectExtendableCards(tempCompPickCard, this.sapawMadeCounter, 1);
                                } else if ((this.currentSeat == 3) && (((level == 0) && (this.meldCounts[0] == 0)) || ((level == 2) && (this.meldCounts[2] == 0)) || (level == 1) || (countCards(this.cardsLeft) <= 6) || (canLinkRunForPlayer(tempCompPickCard, 0)) || (canLinkRunForPlayer(tempCompPickCard, 2)))) {
                                    // On its own group, the third difficulty only attaches in four
                                    // cases: near the end of the stock, when either other hand is
                                    // under 14 slots and within two of its own, or when a run can
                                    // be linked.
                                    if (level == 1) {
                                        int compCards = countCards(this.handCards);
                                        int lowestScore = countCards(this.computerHand);
                                        int highestScore = countCards(this.opponentHand);
                                        if ((countCards(this.cardsLeft) <= 6) || (compCards < 14 && compCards < lowestScore + 2) || ((highestScore < 14) && (highestScore < lowestScore + 2)) || (canLinkRunForPlayer(tempCompPickCard, 1))) {
                                            this.sapawCards = collectExtendableCards(tempCompPickCard, this.sapawMadeCounter, 1);
                                        }
                                    } else {
                                        this.sapawCards = collectExtendableCards(tempCompPickCard, this.sapawMadeCounter, 1);
                                    }
                                }
                                // A non-empty result means cards were attached to target
                                // sapawMadeCounter. The counter is not advanced, so the next call
                                // tries the same target again until nothing more fits. Only an
                                // empty result moves on to the next target.
                                if (this.sapawCards[0] > 0) {
                                    try {
                                        Thread.sleep(this.sleepMillis);
                                    } catch (InterruptedException ex) {
                                        this.gameCanvas.errorMsg(ex);
                                    }
                                    // The group is marked as used. Later turns at difficulties 2
                                    // and 3 then treat attaching there as no longer free.
                                    this.meldCounts[this.sapawMadeCounter / 3] = 1;
                                    this.ilanAngSapaw = countCards(this.sapawCards);
                                    // ilanAngSapaw counts slots, two per card, so the loop steps
                                    // by 2 and removes one value/suit pair per pass.
                                    for (int j = 0; j < this.ilanAngSapaw; j += 2) {
                                        this.computerHand = removeCard(this.computerHand, this.sapawCards[j], this.sapawCards[(j + 1)]);
                                    }
                                    int owner = this.sapawMadeCounter / 3;
                                    this.whoseTurn = 1;
                                    if (owner == 1) {
                                        this.statusText = "";
                                        this.gameCanvas.startAnimation(40);
                                        return;
                                    }
                                    this.statusText = "";
                                    this.gameCanvas.startAnimation(41);
                                    return;
                                }
                                // Nothing fits this target, so move on to the next of the nine
                                // targets. Once the counter reaches 9, step 3 (the dump) follows.
                                if (this.sapawCards[0] == 0) {
                                    this.sapawMadeCounter += 1;
                                    this.lastAction = 10;
                                    this.animationStep = 2;
                                }
                                return;
                            }
                            this.animationStep = 3;
                            return;
                        }
                        if (this.animationStep == 3) {
                            try {
                                Thread.sleep(this.sleepMillis);
                            } catch (InterruptedException ex) {
                                this.gameCanvas.errorMsg(ex);
                            }
                            this.currentSeat = this.compDifficultyA;
                            int[] dumpCard = chooseDiscard(this.computerHand, 2);
                            this.computerHand = removeCard(this.computerHand, dumpCard[0], dumpCard[1]);
                            this.statusText = "Dump";
                            this.computerHand = sortCards(this.computerHand);
                            this.whoseTurn = 1;
                            this.dealMode = -1;
                            this.statusText = "";
                            this.gameCanvas.startAnimation(2);
                            return;
                        }
                        this.lastAction = 2;
                        return;
                    }
                    // The first computer hand plays its turn normally unless it decides to call a
                    // draw. It calls one when shouldAcceptAction agrees, drawAttempts is above 0,
                    // its group 1 is unused and row 3 has a meld. It also calls one after more
                    // than one attempt when group 1 is unused, row 3 has a meld, and rows 0 and 6
                    // are both empty.
                    if (((!shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.computerHand)[1])) || (this.drawAttempts <= 0) || (this.meldCounts[1] != 0) || (this.allMadeHands[3][4] <= 0)) && ((this.drawAttempts <= 1) || (this.meldCounts[1] != 0) || (this.allMadeHands[3][4] <= 0) || (this.allMadeHands[0][4] != 0) || (this.allMadeHands[6][4] != 0))) {
                        this.computerHand = sortCards(this.computerHand);
                        this.tongitsNa = 0;
                        // The first computer hand checks whether the last card in entries 0–1
                        // completes a meld. If it does, it takes the discard; otherwise it draws
                        // from the stock.
                        int[] tempPickedUpCard = findMeldWithCard(this.computerHand, this.dealtCounts[0], this.dealtCounts[1]);
                        this.lastPicked = tempPickedUpCard;
                        if (tempPickedUpCard[4] > 0) {
                            try {
                                Thread.sleep(this.sleepMillis);
                            } catch (InterruptedException ex) {
                                this.gameCanvas.errorMsg(ex);
                            }
                            this.pickCardTempValue = this.dealtCounts[0];
                            this.pickCardTempSuit = this.dealtCounts[1];
                            // Same top-of-pile index: count minus 2 is the value, the next entry
                            // the suit. The two slots are cleared because the computer takes that
                            // card.
                            int k = countCards(this.discardPile) - 2;
                            this.statusText = "Pick Dump & Post";
                            this.discardPile[k] = 0;
                            this.discardPile[(k + 1)] = 0;
                            this.soundMaker.playSound(3, this.gameCanvas.rightGender);
                            this.whoseTurn = 1;
                            this.statusText = "";
                            this.gameCanvas.startAnimation(50);
                            return;
                        }
                        if (tempPickedUpCard[4] == 0) {
                            try {
                                Thread.sleep(this.sleepMillis);
                            } catch (InterruptedException ex) {
                                this.gameCanvas.errorMsg(ex);
                            }
                            int k = countCards(this.discardPile) - 2;
                            this.computerHand = removeCard(this.computerHand, this.discardPile[k], this.discardPile[(k + 1)]);
                            this.computerHand = drawFromStock(this.computerHand);
                            this.handValues[1] = 1;
                            this.statusText = "Pick New Card";
                            this.computerHand = removeCard(this.computerHand, this.pickCardTempValue, this.pickCardTempSuit);
                            this.computerHand = sortCards(this.computerHand);
                            this.whoseTurn = 1;
                            this.statusText = "";
                            this.gameCanvas.startAnimation(1);
                            return;
                        }
                        return;
                    }
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    this.statusText = (this.gameCanvas.p1Name + " initiates a draw");
                    this.drawCalled = true;
                    this.lowestPlayer = 0;
                    this.compFightFlag = 1;
                    // Seat 1 is the first computer hand, and 11 is its draw call. The other
                    // players read it as oppLastMove[1] or drawState[1].
                    this.drawState[1] = 11;
                    if (this.online) {
                        // The computer's draw call is sent together with the host's own state.
                        // Seat 0 and seat 1 are concatenated into one buffer, and both are reset
                        // afterwards.
                        this.deckCards = buildPlayerState(0);
                        int[] tempStatus = buildPlayerState(1);
                        this.deckCards = concatArrays(this.deckCards, tempStatus);
                        resetPlayerState(0);
                        resetPlayerState(1);
                        switchTurn();
                    } else {
                        this.lastAction = 14;
                    }
                }
            } else if ((this.lastAction == 14) && (this.whoIsHost == 1)) {
                // The second computer hand uses the other difficulty value, compDifficultyB.
                this.currentSeat = this.compDifficultyB;
                if (this.drawState[(2 - (this.whoIsHost << 1))] == 1) {
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    // The second hand folds unless it passes shouldAcceptAction with a meld in row
                    // 6, or shouldMeld agrees.
                    if (((!shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.opponentHand)[1])) || (this.allMadeHands[6][4] <= 0)) && (!shouldMeld(this.opponentHand, 2, 0))) {
                        this.statusText = (this.gameCanvas.p2Name + " folds");
                        this.compFightFlag = 0;
                        this.hintIndex = 0;
                        showRoundResult(0, "the draw");
                        return;
                    }
                    this.statusText = (this.gameCanvas.p2Name + " fights your draw");
                    this.lowestPlayer = 2;
                    this.compFightFlag = 0;
                    this.drawResolved = 1;
                    this.hintIndex = 1;
                    if (chooseTarget(2, false) == 2) {
                        showRoundResult(2, "the draw");
                    } else {
                        showRoundResult(0, "the draw");
                    }
                } else if (this.drawState[(2 - (this.whoIsHost << 1))] == 5) {
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    if ((shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.opponentHand)[1]) && this.allMadeHands[6][4] > 0) || (shouldMeld(this.opponentHand, 2, 0) && shouldMeld(this.opponentHand, 2, 1))) {
                        this.statusText = (this.gameCanvas.p2Name + " fights your draw");
                        this.lowestPlayer = 2;
                        this.compFightFlag = 1;
                        this.drawResolved = 1;
                        this.hintIndex = 1;
                        if (chooseTarget(3, false) == 2) {
                            showRoundResult(this.whoIsHost << 1, "the draw");
                        } else if (chooseTarget(3, false) == 1) {
                            showRoundResult(1, "the draw");
                        } else if (chooseTarget(3, false) == 0) {
                            showRoundResult(2 - (this.whoIsHost << 1), "the draw");
                        }
                    } else {
                        this.statusText = (this.gameCanvas.p2Name + " folds");
                        this.compFightFlag = 1;
                        this.hintIndex = 0;
                        this.drawResolved = 1;
                        if (chooseTarget(12, false) == 2) {
                            showRoundResult(1, "the draw");
                        } else if (chooseTarget(12, false) == 1) {
                            showRoundResult(0, "the draw");
                        }
                    }
                } else if (this.drawState[1] == 11) {
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    if ((shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.opponentHand)[1]) && this.allMadeHands[6][4] > 0) || (shouldMeld(this.opponentHand, 2, 1))) {
                        this.statusText = (this.gameCanvas.p2Name + " fights");
                        this.lowestPlayer = 2;
                        this.compFightFlag = 1;
                        this.hintIndex = 1;
                        // Status 21 is stored so that the fight button, if this side shows it,
                        // resolves the draw as a fight against the computer's call.
                        this.deckCards[1] = 21;
                        if (this.allMadeHands[0][4] > 0) {
                            this.soundMaker.playSound(10, 3);
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException ex) {
                                this.gameCanvas.errorMsg(ex);
                            }
                            hideAllLayers();
                            this.fightButton.setVisible(true);
                            this.foldButton.setVisible(true);
                            this.gameCanvas.setupHourGlass(0);
                            this.lastAction = 2;
                            this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                            this.soundMaker.playSound(9, 3);
                            this.gameCanvas.vibrate();
                            return;
                        }
                        this.drawResolved = 0;
                        this.statusText = "You don't have made";
                        this.drawCalled = true;
                        if (chooseTarget(23, false) == 2) {
                            showRoundResult(this.whoIsHost << 1, "the draw");
                        } else if (chooseTarget(23, false) == 1) {
                            showRoundResult(1, "the draw");
                        }
                    } else {
                        this.statusText = (this.gameCanvas.p2Name + " folds");
                        this.compFightFlag = 1;
                        this.hintIndex = 0;
                        // Status 22 is kept locally. The fold and fight buttons offline then
                        // resolve the draw as "no caller".
                        this.drawState[2 - (this.whoIsHost << 1)] = 22;
                        if (this.allMadeHands[0][4] > 0) {
                            this.soundMaker.playSound(10, 3);
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException ex) {
                                this.gameCanvas.errorMsg(ex);
                            }
                            hideAllLayers();
                            this.fightButton.setVisible(true);
                            this.foldButton.setVisible(true);
                            this.gameCanvas.setupHourGlass(0);
                            this.lastAction = 2;
                            this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                            this.soundMaker.playSound(9, 3);
                            this.gameCanvas.vibrate();
                            return;
                        }
                        this.drawResolved = 0;
                        this.statusText = "You don't have made";
                        this.drawCalled = true;
                        showRoundResult(1, "the draw");
                    }
                } else if (this.animationStep != 0) {
                    if (this.animationStep == 1) {
                        this.cardsForDown = new int[30];
                        this.currentSeat = this.compDifficultyB;
                        if (this.currentSeat == 1) {
                            this.opponentHand = autoPostMeld(this.opponentHand);
                            this.opponentHand = sortCards(this.opponentHand);
                        } else if ((this.allMadeHands[6][4] == 0) && (this.currentSeat == 2)) {
                            this.opponentHand = autoPostMeld(this.opponentHand);
                            this.opponentHand = sortCards(this.opponentHand);
                        } else if (this.currentSeat == 3) {
                            if (this.allMadeHands[6][4] == 0) {
                                this.opponentHand = autoPostMeld(this.opponentHand);
                                this.opponentHand = sortCards(this.opponentHand);
                            } else if (hasExtendableRun(this.opponentHand)) {
                                this.opponentHand = autoPostMeld(this.opponentHand);
                                this.opponentHand = sortCards(this.opponentHand);
                            }
                        }
                        if (this.cardsForDown[4] > 0) {
                            this.whoseTurn = 2;
                            this.statusText = "";
                            this.gameCanvas.startAnimation(60);
                            return;
                        }
                        this.animationStep = 2;
                        this.downMelds[2] = new int[9][14];
                        this.sapawCards = new int[18];
                        this.sapawMadeCounter = 0;
                        return;
                    }
                    if (this.animationStep == 2) {
                        if (this.sapawMadeCounter < 9) {
                            int[] tempOpponentHand = new int[26];
                            for (int j = 0; j < 26; j++) {
                                tempOpponentHand[j] = this.opponentHand[j];
                            }
                            this.sapawCards = new int[18];
                            this.currentSeat = this.compDifficultyB;
                            int otherLevel = 1;
                            if (this.sapawMadeCounter < 3) {
                                otherLevel = 0;
                            } else if (this.sapawMadeCounter > 5) {
                                otherLevel = 2;
                            }
                            if (this.currentSeat == 1) {
                                this.sapawCards = collectExtendableCards(tempOpponentHand, this.sapawMadeCounter, 2);
                            } else if ((this.currentSeat == 2) && (((otherLevel == 0) && (this.meldCounts[0] == 0)) || ((otherLevel == 1) && (this.meldCounts[1] == 0)) || ((otherLevel == 2) && (canLinkRunForPlayer(tempOpponentHand, 2))) || (countCards(this.cardsLeft) <= 6))) {
                                this.sapawCards = collectExtendableCards(tempOpponentHand, this.sapawMadeCounter, 2);
                            } else if ((this.currentSeat == 3) && (((otherLevel == 0) && (this.meldCounts[0] == 0)) || ((otherLevel == 1) && (this.meldCounts[1] == 0)) || (otherLevel == 2) || (countCards(this.cardsLeft) <= 6) || (canLinkRunForPlayer(tempOpponentHand, 0)) || (canLinkRunForPlayer(tempOpponentHand, 1)))) {
                                // The second hand applies the same rule as above, but on group 2
                                // and comparing the other hands against its own slot count.
                                if (otherLevel == 2) {
                                    int compCards = countCards(this.handCards);
                                    int lowestScore = countCards(this.computerHand);
                                    int highestScore = countCards(this.opponentHand);
                                    if ((countCards(this.cardsLeft) <= 6) || (compCards < 14 && compCards < highestScore + 2) || ((lowestScore < 14) && (lowestScore < highestScore + 2)) || (canLinkRunForPlayer(tempOpponentHand, 2))) {
                                        this.sapawCards = collectExtendableCards(tempOpponentHand, this.sapawMadeCounter, 2);
                                    }
                                } else {
                                    this.sapawCards = collectExtendableCards(tempOpponentHand, this.sapawMadeCounter, 2);
                                }
                            }
                            if (this.sapawCards[0] > 0) {
                                try {
                                    Thread.sleep(this.sleepMillis);
                                } catch (InterruptedException ex) {
                                    this.gameCanvas.errorMsg(ex);
                                }
                                this.meldCounts[this.sapawMadeCounter / 3] = 1;
                                this.ilanAngSapaw = countCards(this.sapawCards);
                                for (int j = 0; j < this.ilanAngSapaw; j += 2) {
                                    this.opponentHand = removeCard(this.opponentHand, this.sapawCards[j], this.sapawCards[(j + 1)]);
                                }
                                int owner = this.sapawMadeCounter / 3;
                                this.whoseTurn = 2;
                                if (owner == 2) {
                                    this.statusText = "";
                                    this.gameCanvas.startAnimation(40);
                                    return;
                                }
                                this.statusText = "";
                                this.gameCanvas.startAnimation(41);
                                return;
                            }
                            // Same rule for the second computer hand: move to the next target only
                            // when nothing was attached.
                            if (this.sapawCards[0] == 0) {
                                this.sapawMadeCounter += 1;
                                this.lastAction = 14;
                                this.animationStep = 2;
                            }
                            return;
                        }
                        this.animationStep = 3;
                        return;
                    }
                    if (this.animationStep == 3) {
                        try {
                            Thread.sleep(this.sleepMillis);
                        } catch (InterruptedException ex) {
                            this.gameCanvas.errorMsg(ex);
                        }
                        this.currentSeat = this.compDifficultyB;
                        int[] dumpCard = chooseDiscard(this.opponentHand, 4);
                        this.opponentHand = removeCard(this.opponentHand, dumpCard[0], dumpCard[1]);
                        this.opponentHand = sortCards(this.opponentHand);
                        this.animationStep = 0;
                        this.whoseTurn = 2;
                        this.statusText = "";
                        this.gameCanvas.startAnimation(2);
                        return;
                    }
                    this.lastAction = 2;
                    this.statusText = "Your turn!";
                    showTurnLayers();
                    return;
                } else if (((!shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.opponentHand)[1])) || (this.drawAttempts <= 0) || (this.meldCounts[2] != 0) || (this.allMadeHands[6][4] <= 0)) && ((this.drawAttempts <= 1) || (this.meldCounts[2] != 0) || (this.allMadeHands[6][4] <= 0) || (this.allMadeHands[0][4] != 0) || (this.allMadeHands[3][4] != 0))) {
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    this.opponentHand = sortCards(this.opponentHand);
                    this.tongitsNa = 0;
                    // The second computer hand makes the same check against entries 2–3.
                    int[] tempPickedUpCard = findMeldWithCard(this.opponentHand, this.dealtCounts[2], this.dealtCounts[3]);
                    this.lastPicked = tempPickedUpCard;
                    if (tempPickedUpCard[4] > 0) {
                        this.statusText = "Pick Dump & Post";
                        this.pickCardTempValue = this.dealtCounts[2];
                        this.pickCardTempSuit = this.dealtCounts[3];
                        // Same top-of-pile index as above, cleared because the second computer
                        // hand takes the discard.
                        int k = countCards(this.discardPile) - 2;
                        this.discardPile[k] = 0;
                        this.discardPile[(k + 1)] = 0;
                        this.soundMaker.playSound(3, this.gameCanvas.leftGender);
                        this.whoseTurn = 2;
                        this.statusText = "";
                        this.gameCanvas.startAnimation(50);
                        this.statusText = "";
                        return;
                    }
                    if (tempPickedUpCard[4] == 0) {
                        this.statusText = "Pick new card";
                        int k = countCards(this.discardPile) - 2;
                        this.opponentHand = removeCard(this.opponentHand, this.discardPile[k], this.discardPile[(k + 1)]);
                        this.opponentHand = drawFromStock(this.opponentHand);
                        this.handValues[2] = 1;
                        this.statusText = "Pick New Card";
                        this.opponentHand = removeCard(this.opponentHand, this.pickCardTempValue, this.pickCardTempSuit);
                        this.opponentHand = sortCards(this.opponentHand);
                        this.whoseTurn = 2;
                        this.statusText = "";
                        this.gameCanvas.startAnimation(1);
                        this.statusText = "";
                        return;
                    }
                    return;
                } else {
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    this.statusText = (this.gameCanvas.p2Name + " initiated a draw");
                    this.hintIndex = 1;
                    // The second computer hand's draw call is stored in slot 2 with the same code
                    // 11.
                    this.drawState[2] = 11;
                    hideAllLayers();
                    // With a meld in row 0 the player may answer the call. Without one, the call
                    // goes back to the first hand in state 10 as status 6.
                    if (this.allMadeHands[0][4] > 0) {
                        this.soundMaker.playSound(10, 3);
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException ex) {
                            this.gameCanvas.errorMsg(ex);
                        }
                        this.fightButton.setVisible(true);
                        this.foldButton.setVisible(true);
                        this.gameCanvas.setupHourGlass(0);
                        this.lastAction = 2;
                        this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                        this.soundMaker.playSound(9, 3);
                        this.gameCanvas.vibrate();
                    } else {
                        this.lastAction = 10;
                        this.drawResolved = 0;
                        this.drawState[2 - (this.whoIsHost << 1)] = 6;
                    }
                }
            } else if (this.lastAction == 8) {
                if (move == 2) {
                    // The cursor wraps to the first card after the last one. Example: with 10
                    // cards, index 9 is greater than 8, so it returns to 0.
                    if (this.pickLocationX > countNonZero(this.handCards, 0) - 2) {
                        this.pickLocationX = 0;
                    } else {
                        this.pickLocationX += 1;
                    }
                    return;
                }
                if (move == 4) {
                    if (this.pickLocationX <= 0) {
                        this.pickLocationX = (countNonZero(this.handCards, 0) - 1);
                    } else {
                        this.pickLocationX -= 1;
                    }
                    return;
                }
                if (move == 5) {
                    this.lastAction = 9;
                    return;
                }
                if (move == 3) {
                    this.lastAction = 2;
                    if ((!this.anteReady) && (!this.gameCanvas.hasPointerEvents())) {
                        this.currentPlayer.getSprite().setVisible(true);
                        return;
                    }
                }
            } else if ((this.lastAction == 9) || (this.lastAction == 25)) {
                if (move == 3) {
                    if (this.pickSapawLocationY == 0) {
                        if ((this.allMadeHands[4][4] > 0) || (this.allMadeHands[7][4] > 0)) {
                            this.pickSapawLocationY = 1;
                        } else if ((this.allMadeHands[5][4] > 0) || (this.allMadeHands[8][4] > 0)) {
                            this.pickSapawLocationY = 2;
                        } else if (this.allMadeHands[0][4] > 0) {
                            this.pickSapawLocationY = 3;
                            this.pickSapawLocationX = 0;
                        }
                    } else if (this.pickSapawLocationY == 1) {
                        if ((this.allMadeHands[5][4] > 0) || (this.allMadeHands[8][4] > 0)) {
                            this.pickSapawLocationY = 2;
                        } else if (this.allMadeHands[0][4] > 0) {
                            this.pickSapawLocationY = 3;
                        }
                    } else if (this.pickSapawLocationY == 2) {
                        if (this.allMadeHands[0][4] > 0) {
                            this.pickSapawLocationY = 3;
                        }
                    } else if (this.pickSapawLocationY == 3) {
                        if ((this.allMadeHands[3][4] > 0) || (this.allMadeHands[6][4] > 0)) {
                            this.pickSapawLocationY = 0;
                            if (this.pickSapawLocationX > 0) {
                                this.pickSapawLocationX = 1;
                            }
                        }
                    }
                } else if (move == 1) {
                    if (this.pickSapawLocationY == 0) {
                        if (this.allMadeHands[0][4] > 0) {
                            this.pickSapawLocationY = 3;
                            this.pickSapawLocationX = 0;
                        } else if ((this.allMadeHands[5][4] > 0) || (this.allMadeHands[8][4] > 0)) {
                            this.pickSapawLocationY = 2;
                        } else if ((this.allMadeHands[4][4] > 0) || (this.allMadeHands[7][4] > 0)) {
                            this.pickSapawLocationY = 1;
                        }
                    } else if ((this.pickSapawLocationY == 1) || (this.pickSapawLocationY == 2)) {
                        this.pickSapawLocationY -= 1;
                    } else if (this.pickSapawLocationY == 3) {
                        if ((this.allMadeHands[5][4] > 0) || (this.allMadeHands[8][4] > 0)) {
                            this.pickSapawLocationY = 2;
                            if (this.pickSapawLocationX > 0) {
                                this.pickSapawLocationX = 1;
                            }
                        } else if ((this.allMadeHands[4][4] > 0) || (this.allMadeHands[7][4] > 0)) {
                            this.pickSapawLocationY = 1;
                            if (this.pickSapawLocationX > 0) {
                                this.pickSapawLocationX = 1;
                            }
                        } else if ((this.allMadeHands[3][4] > 0) || (this.allMadeHands[6][4] > 0)) {
                            this.pickSapawLocationY = 0;
                            if (this.pickSapawLocationX > 0) {
                                this.pickSapawLocationX = 1;
                            }
                        }
                    }
                } else if (move == 2) {
                    if (this.pickSapawLocationY == 3) {
                        if (this.pickSapawLocationX < 2) {
                            this.pickSapawLocationX += 1;
                        } else {
                            this.pickSapawLocationX = 0;
                        }
                    } else if (this.pickSapawLocationX == 0) {
                        this.pickSapawLocationX = 1;
                    } else {
                        this.pickSapawLocationX = 0;
                    }
                } else if (move == 4) {
                    if (this.pickSapawLocationY == 3) {
                        if (this.pickSapawLocationX <= 0) {
                            this.pickSapawLocationX = 2;
                        } else {
                            this.pickSapawLocationX -= 1;
                        }
                    } else if (this.pickSapawLocationX == 1) {
                        this.pickSapawLocationX = 0;
                    } else {
                        this.pickSapawLocationX = 1;
                    }
                } else if ((move == 5) || (this.lastAction == 25)) {
                    int handValue = this.handCards[(this.pickLocationX << 1)];
                    int suit = this.handCards[((this.pickLocationX << 1) + 1)];
                    this.attachCardTempValue = handValue;
                    this.attachCardTempSuit = suit;
                    int sumHands = 0;
                    if (this.pickSapawLocationY != 3) {
                        if (this.whoIsHost == 1) {
                            // Rows 3–5 and 6–8 of allMadeHands are the two groups of three melds,
                            // and pickSapawLocationY picks the row within a group. The host and
                            // the guest see the groups in opposite columns. Example: host with X 0
                            // and Y 1 gives 6 - 0 + 1 = 7, and guest with X 1 and Y 1 gives 3 + 3
                            // + 1 = 7. Both reach the same row 7 from opposite columns.
                            this.attachTargetIndex = (6 - 3 * this.pickSapawLocationX + this.pickSapawLocationY);
                        } else {
                            this.attachTargetIndex = (3 + 3 * this.pickSapawLocationX + this.pickSapawLocationY);
                        }
                    } else if (this.pickSapawLocationY == 3) {
                        this.attachTargetIndex = this.pickSapawLocationX;
                        sumHands = 1;
                    }
                    int[] selectedHand = new int[30];
                    for (int j = 0; j < 30; j++) {
                        selectedHand[j] = this.allMadeHands[this.attachTargetIndex][j];
                    }
                    int selectedSum = selectedHand[2];
                    int[] sumHand;
                    // The attach is accepted only if the count in entry 2 grows. A card that does
                    // not extend the meld leaves both the hand and the meld unchanged.
                    if ((sumHand = addCardToMeld2(selectedHand, handValue, suit))[2] > selectedSum) {
                        this.handCards[(this.pickLocationX << 1)] = 0;
                        this.handCards[((this.pickLocationX << 1) + 1)] = 0;
                        this.allMadeHands[this.attachTargetIndex] = addCardToMeld(this.allMadeHands[this.attachTargetIndex], this.attachCardTempValue, this.attachCardTempSuit);
                        this.whoseTurn = 0;
                        this.forcedAttach = false;
                        this.lastAction = 2;
                        if (sumHands == 1) {
                            this.statusText = "";
                            this.gameCanvas.startAnimation(30);
                            return;
                        }
                        this.statusText = "";
                        this.gameCanvas.startAnimation(31);
                        return;
                    }
                    // Under a forced attach the player cannot back out. The state stays 9 until
                    // the card goes onto a meld it fits.
                    if (this.forcedAttach) {
                        this.statusText = "You have to attach to correct made";
                        this.lastAction = 9;
                        return;
                    }
                    this.statusText = "Cannot Attach to MADE!";
                    // The hand is re-sorted in the order the player last chose, as after an
                    // attach that fits.
                    if (this.sortedByRank) {
                        this.handCards = sortCards(this.handCards);
                        this.sortedByRank = true;
                        this.sortedBySuit = false;
                    } else {
                        this.handCards = sortBySuit(this.handCards);
                        this.sortedBySuit = true;
                        this.sortedByRank = false;
                    }
                    // After a failed attach the hand is re-sorted and checked.
                    // If chooseBestMeld's first value is at most 1, the round ends as Tongits for
                    // this seat.
                    if (chooseBestMeld(this.handCards)[0] <= 1) {
                        this.tongitsNa = 1;
                        showRoundResult(2 - (this.whoIsHost << 1), "- Tongits!");
                        this.drawState[2 - (this.whoIsHost << 1)] = 4;
                        if (this.online) {
                            this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                            resetPlayerState(2 - (this.whoIsHost << 1));
                            switchTurn();
                        }
                    } else {
                        this.tongitsNa = 0;
                        this.lastAction = 2;
                    }
                    return;
                }
            } else if ((this.lastAction == 3) || (this.lastAction == 24)) {
                // choosing the card to dump
                if (move == 2) {
                    // Same wrap over the hand as in the attach picker.
                    if (this.pickLocationX > countNonZero(this.handCards, 0) - 2) {
                        this.pickLocationX = 0;
                        return;
                    }
                    this.pickLocationX += 1;
                    return;
                }
                if (move == 4) {
                    if (this.pickLocationX <= 0) {
                        this.pickLocationX = (countNonZero(this.handCards, 0) - 1);
                        return;
                    }
                    this.pickLocationX -= 1;
                    return;
                }
                if ((move != 5) && (this.lastAction != 24)) {
                    if (move == 3) {
                        this.lastAction = 4;
                        if ((!this.anteReady) && (!this.gameCanvas.hasPointerEvents())) {
                            this.currentPlayer.getSprite().setVisible(true);
                            return;
                        }
                    }
                } else {
                    if ((!this.anteReady) && (!this.gameCanvas.hasPointerEvents())) {
                        this.currentPlayer.getSprite().setVisible(true);
                    }
                    int handSize = countCards(this.handCards);
                    for (int j = 0; j < handSize; j += 2) {
                        // If the chosen card can go onto a meld on the table, dumping it is
                        // refused. The player is sent to attach it instead.
                        if (canPlaceOnMeld(this.handCards[(this.pickLocationX << 1)], this.handCards[((this.pickLocationX << 1) + 1)])) {
                            this.statusText = "Forced-attach";
                            this.forcedAttach = true;
                            this.lastAction = 9;
                            return;
                        }
                    }
                    // The card this seat dumps goes into its own pair of dealtCounts slots: the
                    // guest writes entries 4–5 and the host writes 0–1. The first computer hand
                    // reads entries 0–1 when it decides whether to take the discard.
                    if (this.whoIsHost != 1) {
                        this.dealtCounts[4] = this.handCards[(this.pickLocationX << 1)];
                        this.dealtCounts[5] = this.handCards[((this.pickLocationX << 1) + 1)];
                        this.dumpCardTempValue = this.handCards[(this.pickLocationX << 1)];
                        this.dumpCardTempSuit = this.handCards[((this.pickLocationX << 1) + 1)];
                        this.handCards[(this.pickLocationX << 1)] = 0;
                        this.handCards[((this.pickLocationX << 1) + 1)] = 0;
                        this.whoseTurn = 0;
                        this.statusText = "";
                        this.gameCanvas.startAnimation(2);
                        return;
                    }
                    this.dealtCounts[0] = this.handCards[(this.pickLocationX << 1)];
                    this.dealtCounts[1] = this.handCards[((this.pickLocationX << 1) + 1)];
                    this.dumpCardTempValue = this.handCards[(this.pickLocationX << 1)];
                    this.dumpCardTempSuit = this.handCards[((this.pickLocationX << 1) + 1)];
                    this.handCards[(this.pickLocationX << 1)] = 0;
                    this.handCards[((this.pickLocationX << 1) + 1)] = 0;
                    this.whoseTurn = 0;
                    this.statusText = "";
                    this.gameCanvas.startAnimation(2);
                }
            } else if ((this.lastAction == 6) || (this.lastAction == 27)) {
                // choosing a card inside the selected meld
                if (move == 2) {
                    // The wrap runs over the cards of the selected meld, whose pairs start at
                    // entry 4.
                    if (this.pickLocationX > countNonZero(this.handGrid[this.pickLocationY], 4) - 2) {
                        this.pickLocationX = 0;
                        return;
                    }
                    this.pickLocationX += 1;
                    return;
                }
                if (move == 4) {
                    if (this.pickLocationX <= 0) {
                        this.pickLocationX = (countNonZero(this.handGrid[this.pickLocationY], 4) - 1);
                        return;
                    }
                    this.pickLocationX -= 1;
                    return;
                }
                if ((move == 5) || (this.lastAction == 27)) {
                    this.lastAction = 7;
                    this.pickDiscardLocationX = 0;
                    this.pickDiscardLocationY = 0;
                    return;
                }
                if ((move == 3) || (move == 1)) {
                    this.lastAction = 5;
                    this.pickLocationX = 0;
                    return;
                }
            } else if ((this.lastAction == 7) || (this.lastAction == 28)) {
                // taking the chosen card out of the meld
                if (move == 2) {
                    // pickDiscardLocationX only toggles between 0 and 1. Here 1 means going back
                    // to the list of melds.
                    if (this.pickDiscardLocationX > 0) {
                        this.pickDiscardLocationX = 0;
                        return;
                    }
                    this.pickDiscardLocationX += 1;
                    return;
                }
                if (move == 4) {
                    if (this.pickDiscardLocationX <= 0) {
                        this.pickDiscardLocationX = 1;
                        return;
                    }
                    this.pickDiscardLocationX -= 1;
                    return;
                }
                if ((move == 5) || (this.lastAction == 28)) {
                    if (this.pickDiscardLocationX == 1) {
                        this.lastAction = 5;
                        return;
                    }
                    int handSize = countCards(this.handCards);
                    int meldValue = this.handGrid[this.pickLocationY][4 + (this.pickLocationX << 1)];
                    int meldSuit = this.handGrid[this.pickLocationY][5 + (this.pickLocationX << 1)];
                    // The card picked out of the meld is the discard just taken. Removing it
                    // undoes the whole take: temp melds go back and the card returns to the top of
                    // the pile.
                    if ((this.isLabanning) && (meldValue == this.dumpValue) && (meldSuit == this.dumpSuit)) {
                        moveTempMeldsToHand();
                        this.handCards = removeCard(this.handCards, this.dumpValue, this.dumpSuit);
                        int pileSize = countCards(this.discardPile);
                        this.discardPile[pileSize] = this.dumpValue;
                        this.discardPile[(pileSize + 1)] = this.dumpSuit;
                        this.dumpValue = 0;
                        this.dumpSuit = 0;
                        this.statusText = "That was Dump card";
                        this.lastAction = 2;
                        this.isLabanning = false;
                        if (this.whoIsHost == 1) {
                            this.discardSlots[0] = 0;
                        } else {
                            this.discardSlots[2] = 0;
                        }
                    } else {
                        if (this.handGrid[this.pickLocationY][0] == 22) {
                            // A meld marked 22 in entry 0 may only be split so that at least three
                            // cards stay. If the chosen index is below 3, the first index + 1
                            // cards go back to the hand. Example: a meld of 6 with index 1 returns
                            // 2 cards and keeps 4, because 6 - 1 >= 4.
                            if ((this.pickLocationX < 3) && (this.handGrid[this.pickLocationY][2] - this.pickLocationX >= 4)) {
                                int takeCount = this.pickLocationX + 1;
                                int meldSize = this.handGrid[this.pickLocationY][2];
                                for (int j = 0; j < takeCount; j++) {
                                    this.handCards[handSize + (j << 1)] = this.handGrid[this.pickLocationY][4 + (j << 1)];
                                    this.handCards[handSize + 1 + (j << 1)] = this.handGrid[this.pickLocationY][5 + (j << 1)];
                                    this.handGrid[this.pickLocationY][4 + (j << 1)] = 0;
                                    // The count in entry 2 drops once per card moved. meldSize
                                    // keeps the old count, so the re-sort below still covers every
                                    // slot the loop just cleared.
                                    this.handGrid[this.pickLocationY][2]--;
                                    this.handGrid[this.pickLocationY][5 + (j << 1)] = 0;
                                }
                                int[] meldCards = new int[meldSize << 1];
                                for (int j = 0; j < meldSize << 1; j += 2) {
                                    meldCards[j] = this.handGrid[this.pickLocationY][j + 4];
                                    meldCards[j + 1] = this.handGrid[this.pickLocationY][j + 5];
                                }
                                int[] sortedMeld = sortCards(meldCards);
                                for (int j = 0; j < meldSize << 1; j += 2) {
                                    this.handGrid[this.pickLocationY][j + 4] = sortedMeld[j];
                                    this.handGrid[this.pickLocationY][j + 5] = sortedMeld[j + 1];
                                }
                            } else if (this.pickLocationX >= 3) {
                                int takeCount = this.handGrid[this.pickLocationY][2] - this.pickLocationX;
                                for (int j = 0; j < takeCount; j++) {
                                    this.handCards[handSize + (j << 1)] = this.handGrid[this.pickLocationY][4 + (this.pickLocationX << 1) + (j << 1)];
                                    this.handCards[handSize + 1 + (j << 1)] = this.handGrid[this.pickLocationY][5 + (this.pickLocationX << 1) + (j << 1)];
                                    this.handGrid[this.pickLocationY][4 + (this.pickLocationX << 1) + (j << 1)] = 0;
                                    this.handGrid[this.pickLocationY][2]--;
                                    this.handGrid[this.pickLocationY][5 + (this.pickLocationX << 1) + (j << 1)] = 0;
                                }
                            } else {
                                this.handCards = returnCardsToHand(this.handCards, this.handGrid[this.pickLocationY]);
                                this.handGrid[this.pickLocationY] = new int[30];
                                // A whole meld went back to the hand, so there is one candidate
                                // row fewer. This matters for the decision below about whether to
                                // return to the meld list.
                                this.discardCount--;
                                if (this.isLabanning) {
                                    moveTempMeldsToHand();
                                    this.handCards = removeCard(this.handCards, this.dumpValue, this.dumpSuit);
                                    int pileSize = countCards(this.discardPile);
                                    this.discardPile[pileSize] = this.dumpValue;
                                    this.discardPile[(pileSize + 1)] = this.dumpSuit;
                                    if (this.whoIsHost == 1) {
                                        this.discardSlots[0] = 0;
                                    } else {
                                        this.discardSlots[2] = 0;
                                    }
                                    this.dumpValue = 0;
                                    this.dumpSuit = 0;
                                    this.lastAction = 2;
                                    this.isLabanning = false;
                                }
                            }
                        } else {
                            this.handCards[handSize] = this.handGrid[this.pickLocationY][4 + (this.pickLocationX << 1)];
                            this.handCards[handSize + 1] = this.handGrid[this.pickLocationY][5 + (this.pickLocationX << 1)];
                            this.handGrid[this.pickLocationY][4 + (this.pickLocationX << 1)] = 0;
                            this.handGrid[this.pickLocationY][5 + (this.pickLocationX << 1)] = 0;
                            // Other melds only reach this point with more than three cards (the
                            // edit button is checked against size > 3). The card in slot 3
                            // (entries 10 and 11) is moved into the gap, so the remaining cards
                            // stay packed at the front.
                            if (this.pickLocationX != 3) {
                                this.handGrid[this.pickLocationY][4 + (this.pickLocationX << 1)] = this.handGrid[this.pickLocationY][10];
                                this.handGrid[this.pickLocationY][5 + (this.pickLocationX << 1)] = this.handGrid[this.pickLocationY][11];
                                this.handGrid[this.pickLocationY][10] = 0;
                                this.handGrid[this.pickLocationY][11] = 0;
                            }
                            this.handGrid[this.pickLocationY][2]--;
                        }
                        // Go back to choosing among the remaining candidate melds. With none left,
                        // the turn continues in state 2.
                        if (this.discardCount > 0) {
                            this.lastAction = 5;
                            this.pickLocationX = 0;
                        } else {
                            this.lastAction = 2;
                        }
                    }
                    // The laban card is removed from the hand. After a cancel, dumpValue is
                    // already 0 here, so this removes nothing extra.
                    this.handCards = removeCard(this.handCards, this.dumpValue, this.dumpSuit);
                    return;
                }
                if ((move == 3) || (move == 1)) {
                    this.lastAction = 5;
                    this.pickLocationX = 0;
                    return;
                }
            } else if ((this.lastAction == 5) || (this.lastAction == 26)) {
                // choosing among the candidate melds
                if (move == 3) {
                    // pickLocationY cycles through discardCount candidate rows. It wraps from the
                    // last row to the first and the other way round.
                    if (this.pickLocationY > this.discardCount - 2) {
                        this.pickLocationY = 0;
                        return;
                    }
                    this.pickLocationY += 1;
                    return;
                }
                if (move == 1) {
                    if (this.pickLocationY <= 0) {
                        this.pickLocationY = (this.discardCount - 1);
                        return;
                    }
                    this.pickLocationY -= 1;
                    return;
                }
                if (move == 2) {
                    // pickLocationX cycles over three buttons here: 0 posts the meld, 1 edits it,
                    // and 2 cancels the laban.
                    if (this.pickLocationX > 1) {
                        this.pickLocationX = 0;
                        return;
                    }
                    this.pickLocationX += 1;
                    return;
                }
                if (move == 4) {
                    if (this.pickLocationX <= 0) {
                        this.pickLocationX = 2;
                        return;
                    }
                    this.pickLocationX -= 1;
                    return;
                }
                if ((move == 5) || (this.lastAction == 26)) {
                    if ((this.pickLocationX == 0) || (this.lastAction == 26)) {
                        // While the stock button (bunotButton) is still showing and no discard is
                        // being taken, posting is refused. This forces a draw before posting.
                        if ((this.bunotButton.isVisible()) && (!this.isLabanning)) {
                            moveTempMeldsToHand();
                            this.statusText = "Pick a card first!";
                            if (this.whoIsHost == 1) {
                                this.discardSlots[0] = 0;
                                return;
                            }
                            this.discardSlots[2] = 0;
                            return;
                        }
                        // The meld is recorded as down and credited to this player's seat before
                        // the row is cleared. Reversing these steps would store an empty meld.
                        storeMeldSlot(this.handGrid[this.pickLocationY], 0);
                        storePlayerMeld(this.handGrid[this.pickLocationY], 2 - (this.whoIsHost << 1));
                        // postedMeld keeps a reference to the old row array. The row is replaced
                        // below, but removeCards can still see the posted cards through this
                        // reference.
                        int[] postedMeld = this.handGrid[this.pickLocationY];
                        this.handGrid[this.pickLocationY] = new int[30];
                        moveTempMeldsToHand();
                        this.handCards = removeCards(this.handCards, postedMeld);
                        this.handCards = sortCards(this.handCards);
                        if (chooseBestMeld(this.handCards)[0] <= 1) {
                            this.tongitsNa = 1;
                            showRoundResult(2 - (this.whoIsHost << 1), "- Tongits!");
                            this.drawState[2 - (this.whoIsHost << 1)] = 4;
                            if (this.online) {
                                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                resetPlayerState(2 - (this.whoIsHost << 1));
                                switchTurn();
                            }
                            return;
                        }
                        if (this.isLabanning) {
                            this.isLabanning = false;
                            this.pickLocationX = 0;
                            this.pickLocationY = 0;
                            if (chooseBestMeld(this.handCards)[0] <= 1) {
                                this.tongitsNa = 1;
                                showRoundResult(2 - (this.whoIsHost << 1), "- Tongits!");
                                this.drawState[2 - (this.whoIsHost << 1)] = 4;
                                if (this.online) {
                                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                    resetPlayerState(2 - (this.whoIsHost << 1));
                                    switchTurn();
                                }
                            } else {
                                this.tongitsNa = 0;
                                handlePickCard();
                                this.lastAction = 2;
                            }
                        } else {
                            // After posting, the melds are searched again in what is left of the
                            // hand, and their cards are pulled out. Any further meld then shows up
                            // as a candidate.
                            this.handGrid = collectMelds(this.handCards);
                            int meldTotal = this.handGrid.length;
                            for (int j = 0; j < meldTotal; j++) {
                                if (this.handGrid[j][4] > 0) {
                                    this.handCards = removeCards(this.handCards, this.handGrid[j]);
                                }
                            }
                            this.pickLocationX = 0;
                            this.pickLocationY = 0;
                            if (this.discardCount > 0) {
                                this.lastAction = 5;
                            } else if (chooseBestMeld(this.handCards)[0] <= 1) {
                                this.tongitsNa = 1;
                                showRoundResult(2 - (this.whoIsHost << 1), "- Tongits!");
                                this.drawState[2 - (this.whoIsHost << 1)] = 4;
                                if (this.online) {
                                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                    resetPlayerState(2 - (this.whoIsHost << 1));
                                    switchTurn();
                                }
                            } else {
                                this.tongitsNa = 0;
                                handlePickCard();
                                this.lastAction = 2;
                            }
                        }
                        this.handCards = sortCards(this.handCards);
                        // The attach button appears only if some card left in the hand fits a meld
                        // on the table.
                        if (canMeld()) {
                            this.sapawButton.setVisible(true);
                        }
                        return;
                    }
                    if ((this.pickLocationX == 1) && (this.handGrid[this.pickLocationY][2] > 3)) {
                        this.lastAction = 6;
                        this.pickLocationX = 0;
                        return;
                    }
                    if (this.pickLocationX == 2) {
                        moveTempMeldsToHand();
                        if ((this.dumpValue != 0) && (this.isLabanning)) {
                            this.isLabanning = false;
                            this.handCards = removeCard(this.handCards, this.dumpValue, this.dumpSuit);
                            int pileSize = countCards(this.discardPile);
                            this.discardPile[pileSize] = this.dumpValue;
                            // Cancelling the laban puts the taken card back on top of the pile. It
                            // also clears this seat's discardSlots flag, which was set when the
                            // card was taken.
                            this.discardPile[(pileSize + 1)] = this.dumpSuit;
                            if (this.whoIsHost == 1) {
                                this.discardSlots[0] = 0;
                            } else {
                                this.discardSlots[2] = 0;
                            }
                            this.dumpValue = 0;
                            this.dumpSuit = 0;
                            this.lastAction = 2;
                            return;
                        }
                    }
                }
            } else {
                // on-screen buttons and cursor movement
                if (this.bunotButton.isVisible() && ((move == 12) || ((cursor.getX() == this.bunotButton.getX()) && (cursor.getY() == this.bunotButton.getY()) && (move == 5)))) {
                    this.statusText = "";
                    this.fightMessage = "";
                    this.tongitsNa = 0;
                    this.handCards = drawFromStock(this.handCards);
                    this.handCards = removeCard(this.handCards, this.pickCardTempValue, this.pickCardTempSuit);
                    this.handCards = sortCards(this.handCards);
                    this.whoseTurn = 0;
                    this.statusText = "";
                    this.gameCanvas.startAnimation(1);
                    return;
                }
                if (this.dampotButton.isVisible() && ((move == 14) || ((cursor.getX() == this.dampotButton.getX()) && (cursor.getY() == this.dampotButton.getY()) && (move == 5)))) {
                    int pileSize = countCards(this.discardPile);
                    this.statusText = "";
                    this.fightMessage = "";
                    if (pileSize > 0) {
                        int handSize = countCards(this.handCards);
                        // countCards(discardPile) is also the next free slot, two entries per
                        // card, so the top card starts two slots below it. Example: 5 cards on the
                        // pile give a count of 10 and a top card at entries 8 and 9.
                        this.dumpValue = this.discardPile[pileSize - 2];
                        this.dumpSuit = this.discardPile[pileSize - 2 + 1];
                        this.pickCardTempValue = this.dumpValue;
                        this.pickCardTempSuit = this.dumpSuit;
                        this.handCards[handSize] = this.discardPile[pileSize - 2];
                        this.handCards[handSize + 1] = this.discardPile[pileSize - 2 + 1];
                        // currentHand is the same array as handCards, now including the taken card
                        // at the end. The meld search therefore sees the card, and removeCards
                        // below edits that same array.
                        int[] currentHand = this.handCards;
                        this.handGrid = new int[8][30];
                        this.handGrid = getComputerTempMade(currentHand, this.dumpValue, this.dumpSuit);
                        int meldHits = 0;
                        int meldTotal = this.handGrid.length;
                        for (int i = 0; i < meldTotal; i++) {
                            if (this.handGrid[i][4] > 0) {
                                // Every meld row that contains the taken card counts as one hit.
                                // Its cards are pulled from the hand, so after this loop the hand
                                // holds only the cards outside those melds.
                                for (int j = 4; j < 30; j += 2) {
                                    if ((this.handGrid[i][j] == this.dumpValue) && (this.handGrid[i][j + 1] == this.dumpSuit)) {
                                        meldHits += 1;
                                        this.handCards = removeCards(this.handCards, this.handGrid[i]);
                                    }
                                }
                            }
                        }
                        // The taken discard fits exactly one candidate meld, and that meld has
                        // three cards, so there is no choice to make. The meld is posted right
                        // away and the card leaves the discard pile.
                        if ((meldHits == 1) && (this.handGrid[0][2] == 3)) {
                            this.meldCounts[0] = 0;
                            this.discardPile[pileSize - 2] = 0;
                            this.discardPile[pileSize - 2 + 1] = 0;
                            this.handCards = returnCardsToHand(this.handCards, this.handGrid[0]);
                            this.handCards = removeCard(this.handCards, this.pickCardTempValue, this.pickCardTempSuit);
                            if (this.whoIsHost == 1) {
                                // discardSlots[0] marks the host taking a discard and [2] the
                                // guest. The flag is reset when the laban is cancelled.
                                this.discardSlots[0] = 1;
                            } else {
                                this.discardSlots[2] = 1;
                            }
                            this.tongitsNa = 0;
                            this.whoseTurn = 0;
                            this.statusText = "";
                            this.gameCanvas.startAnimation(50);
                            return;
                        }
                        // Either several melds could use the taken card or the only one is bigger
                        // than three. The card is held with isLabanning set and the player chooses
                        // in state 5. Cancelling from there puts it back on the pile.
                        if ((meldHits > 1) || ((meldHits == 1) && (this.handGrid[0][2] > 3))) {
                            if (this.whoIsHost == 1) {
                                this.discardSlots[0] = 1;
                            } else {
                                this.discardSlots[2] = 1;
                            }
                            this.discardPile[pileSize - 2] = 0;
                            this.discardPile[pileSize - 2 + 1] = 0;
                            this.pickLocationX = 0;
                            this.pickLocationY = 0;
                            this.lastAction = 5;
                            this.isLabanning = true;
                            return;
                        }
                        // No meld can use the top discard. The card is removed from the hand
                        // again, and the take button is hidden so it cannot be retried this turn.
                        this.handCards = removeCard(this.handCards, this.dumpValue, this.dumpSuit);
                        this.statusText = "Card cannot MADE";
                        this.dampotButton.setVisible(false);
                        this.currentPlayer.getSprite().setPosition(this.bunotButton.getX(), this.bunotButton.getY());
                    }
                    return;
                }
                // The sort button toggles the order, with sortedByRank and sortedBySuit
                // as the toggle flags: one press sorts with sortCards, the next with sortBySuit.
                if (this.sortButton.isVisible() && ((move == 13) || ((cursor.getX() == this.sortButton.getX()) && (cursor.getY() == this.sortButton.getY()) && (move == 5)))) {
                    this.statusText = "";
                    this.fightMessage = "";
                    try {
                        Thread.sleep(150L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    if (!this.sortedByRank) {
                        this.handCards = sortCards(this.handCards);
                        this.sortedByRank = true;
                        this.sortedBySuit = false;
                        this.lastAction = 2;
                        return;
                    }
                    if (!this.sortedBySuit) {
                        this.handCards = sortBySuit(this.handCards);
                        this.sortedBySuit = true;
                        this.sortedByRank = false;
                        this.lastAction = 2;
                        return;
                    }
                } else {
                    if (this.taponButton.isVisible() && ((move == 14) || ((cursor.getX() == this.taponButton.getX()) && (cursor.getY() == this.taponButton.getY()) && (move == 5)))) {
                        if (this.lastAction == 23) {
                            this.lastAction = 24;
                            return;
                        }
                        if (!this.anteReady) {
                            this.statusText = "";
                            this.fightMessage = "";
                            this.lastAction = 3;
                            // The dump cursor starts on the last card of the hand. countNonZero
                            // returns the number of cards, so minus 1 gives the last index.
                            this.pickLocationX = (countNonZero(this.handCards, 0) - 1);
                            this.pickLocationY = 0;
                            return;
                        }
                        this.statusText = "Select a card first";
                        return;
                    }
                    if (this.sapawButton.isVisible() && ((move == 12) || ((cursor.getX() == this.sapawButton.getX()) && (cursor.getY() == this.sapawButton.getY()) && (move == 5)))) {
                        this.statusText = "";
                        this.fightMessage = "";
                        int handSize = countCards(this.handCards);
                        int found = 0;
                        this.handCards = sortCards(this.handCards);
                        for (int j = 0; j < handSize; j += 2) {
                            if (canPlaceOnMeld(this.handCards[j], this.handCards[j + 1])) {
                                // The first card that fits a meld is preselected. Setting j to
                                // handSize ends the loop after this match.
                                this.pickLocationX = (j / 2);
                                j = handSize;
                                found = 1;
                            }
                        }
                        if (found != 0) {
                            if (this.anteReady) {
                                this.lastAction = 9;
                            } else {
                                this.lastAction = 8;
                                this.pickLocationY = 0;
                            }
                        } else {
                            this.handCards = sortCards(this.handCards);
                            this.sapawButton.setVisible(false);
                            this.lastAction = 2;
                            if (!this.downButton.isVisible()) {
                                this.currentPlayer.getSprite().setPosition(this.taponButton.getX(), this.taponButton.getY());
                                return;
                            }
                            this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                        }
                    } else if (this.downButton.isVisible() && (!this.dealButton.isVisible()) && ((move == 15) || ((cursor.getX() == this.downButton.getX()) && (cursor.getY() == this.downButton.getY()) && (move == 5)))) {
                        this.handGrid = collectMelds(this.handCards);
                        this.statusText = "";
                        this.fightMessage = "";
                        int meldTotal = this.handGrid.length;
                        for (int j = 0; j < meldTotal; j++) {
                            if (this.handGrid[j][4] > 0) {
                                this.handCards = removeCards(this.handCards, this.handGrid[j]);
                            }
                        }
                        this.handCards = sortCards(this.handCards);
                        this.pickLocationX = 0;
                        this.pickLocationY = 0;
                        if (this.discardCount > 0) {
                            this.lastAction = 5;
                        } else {
                            this.statusText = "No available MADE!";
                            this.downButton.setVisible(false);
                            this.lastAction = 2;
                            if (!this.bunotButton.isVisible()) {
                                this.currentPlayer.getSprite().setPosition(this.taponButton.getX(), this.taponButton.getY());
                                return;
                            }
                            this.currentPlayer.getSprite().setPosition(this.bunotButton.getX(), this.bunotButton.getY());
                        }
                    } else if ((this.handCards[0] == 0) && this.dealButton.isVisible() && ((move == 11) || ((cursor.getX() == this.dealButton.getX()) && (cursor.getY() == this.dealButton.getY()) && (move == 5)))) {
                        if (this.showScoreBoard) {
                            this.showScoreBoard = false;
                            // With an online game pending, closing the scoreboard goes straight to
                            // checking for the opponent, and the table button is hidden.
                            if (this.cardsDealt2) {
                                this.statusText = "Checking online opponent..";
                                this.showOkButton = false;
                                this.dealButton.setVisible(false);
                            }
                            return;
                        }
                        if (!this.insufficientChips) {
                            if (this.cardsDealt2) {
                                this.statusText = "Checking online opponent..";
                                this.showOkButton = false;
                                return;
                            }
                            // dealCards fills the buffer that updateNewHands then spreads into
                            // the hands. The deal animation puts the state into 21 so input waits
                            // for it.
                            this.deckCards = dealCards();
                            this.statusText = "";
                            this.fightMessage = "";
                            handlePickCard();
                            this.downButton.setVisible(true);
                            this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                            updateNewHands(this.deckCards);
                            this.dealButton.setVisible(false);
                            this.drawIndex = 0;
                            this.soundMaker.playSound(7, 3);
                            this.lastAction = 21;
                            this.statusText = "";
                            this.gameCanvas.startAnimation(80);
                            return;
                        }
                        String playerWhoCantEvenAnte;
                        if (this.whoIsHost == 1) {
                            if (isMoneyTooLow(1)) {
                                playerWhoCantEvenAnte = "You";
                            } else {
                                playerWhoCantEvenAnte = this.gameCanvas.p2Name;
                            }
                        } else if (isMoneyTooLow(2)) {
                            playerWhoCantEvenAnte = "You";
                        } else {
                            playerWhoCantEvenAnte = this.gameCanvas.p2Name;
                        }
                        this.statusText = (playerWhoCantEvenAnte + " don't have enough chips");
                        hideAllLayers();
                        this.lastAction = 15;
                        this.dealButton.setVisible(false);
                        if (!this.anteReady) {
                            this.fightMessage = "Press Enter: Back to Menu";
                            return;
                        }
                        this.showOkButton = true;
                        this.dealButton.setVisible(false);
                        this.fightMessage = "Press OK: Back to Menu";
                    } else {
                        if (this.drawButton.isVisible() && (!this.fightButton.isVisible()) && ((move == 13) || ((cursor.getX() == this.drawButton.getX()) && (cursor.getY() == this.drawButton.getY()) && (move == 5)))) {
                            this.statusText = "";
                            this.fightMessage = "";
                            this.statusText = "You initiated a Draw";
                            // The code put in this seat's drawState slot travels through
                            // buildPlayerState. The other side reads it as deckCards[1]: 1 here is
                            // handled there as "initiated a Draw", 2 as a fight, and 6 as a fold.
                            this.drawState[2 - (this.whoIsHost << 1)] = 1;
                            // The host resolves draws against the local computer hands in state 10
                            // and needs no round trip. The guest has to send its call to the host.
                            if (this.whoIsHost == 1) {
                                this.drawResolved = 1;
                                this.lastAction = 10;
                                return;
                            }
                            this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                            resetPlayerState(2 - (this.whoIsHost << 1));
                            this.drawResolved = 1;
                            switchTurn();
                            return;
                        }
                        if (this.fightButton.isVisible() && ((move == 12) || ((cursor.getX() == this.fightButton.getX()) && (cursor.getY() == this.fightButton.getY()) && (move == 5)))) {
                            this.statusText = "";
                            this.fightMessage = "";
                            this.drawResolved = 1;
                            if (this.whoIsHost != 1) {
                                this.lowestPlayer = 0;
                                if (this.deckCards[1] == 5) {
                                    if (chooseTarget(3, false) == 0) {
                                        showRoundResult(2 - (this.whoIsHost << 1), "the draw");
                                    } else if (chooseTarget(3, false) == 1) {
                                        showRoundResult(1, "the draw");
                                    } else if (chooseTarget(3, false) == 2) {
                                        showRoundResult(this.whoIsHost << 1, "the draw");
                                    }
                                } else if (this.deckCards[1] == 1) {
                                    if (chooseTarget(2, false) == 0) {
                                        showRoundResult(2 - (this.whoIsHost << 1), "the draw");
                                    } else if (chooseTarget(2, false) == 2) {
                                        showRoundResult(this.whoIsHost << 1, "the draw");
                                    }
                                } else if ((this.deckCards[1] == 90) && (this.online) || (this.oppHasTimedOut)) {
                                    this.hintIndex = 0;
                                    // When exactly one side has a meld in row 0 or row 3, that
                                    // side wins outright. When both or neither do, chooseTarget
                                    // settles it.
                                    if ((this.allMadeHands[0][4] > 0) && (this.allMadeHands[3][4] == 0)) {
                                        this.drawResolved = 1;
                                        this.compFightFlag = 0;
                                        this.lowestPlayer = 0;
                                        showRoundResult(2, "the fight");
                                        if (!this.oppHasTimedOut) {
                                            // Status 93, 92, 94 or 95 sends the outcome of a
                                            // timed-out fight. The receiving side then copies all
                                            // three money totals from entries 2 to 4.
                                            this.drawState[2 - (this.whoIsHost << 1)] = 93;
                                        }
                                    } else if ((this.allMadeHands[0][4] == 0) && (this.allMadeHands[3][4] > 0)) {
                                        this.compFightFlag = 1;
                                        this.drawResolved = 1;
                                        this.lowestPlayer = 1;
                                        showRoundResult(1, "the fight");
                                        if (!this.oppHasTimedOut) {
                                            this.drawState[2 - (this.whoIsHost << 1)] = 92;
                                        }
                                    } else {
                                        this.drawResolved = 1;
                                        if (this.allMadeHands[3][4] > 0) {
                                            this.compFightFlag = 1;
                                            this.lowestPlayer = 1;
                                        } else {
                                            this.compFightFlag = 0;
                                            this.lowestPlayer = 0;
                                        }
                                        if (chooseTarget(12, false) == 2) {
                                            showRoundResult(1, "the fight");
                                            if (!this.oppHasTimedOut) {
                                                this.drawState[2 - (this.whoIsHost << 1)] = 94;
                                            }
                                        } else if (chooseTarget(12, false) == 1) {
                                            showRoundResult(2, "the fight");
                                            if (!this.oppHasTimedOut) {
                                                this.drawState[2 - (this.whoIsHost << 1)] = 93;
                                            }
                                        }
                                    }
                                    if (this.oppHasTimedOut) {
                                        this.fightMessage = "Game finished: Back to Menu";
                                        this.dealButton.setVisible(false);
                                        return;
                                    }
                                    if (this.online) {
                                        this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                        resetPlayerState(2 - (this.whoIsHost << 1));
                                        switchTurn();
                                        return;
                                    }
                                } else if (this.oppLastMove[1] == 11) {
                                    // An opponent status of 11 is the computer hand's own draw
                                    // call (drawState[1] = 11). Fighting it sends 21 back, and
                                    // folding it sends 22.
                                    this.statusText = ("Fight w/ " + this.gameCanvas.p1Name + "  Draw");
                                    this.drawState[2 - (this.whoIsHost << 1)] = 21;
                                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                    resetPlayerState(2 - (this.whoIsHost << 1));
                                    switchTurn();
                                    this.lowestPlayer = 0;
                                    return;
                                }
                                // The default answer to a draw is status 2 (fight), which the host
                                // reads as a fight.
                                this.drawState[2 - (this.whoIsHost << 1)] = 2;
                                this.lowestPlayer = 0;
                                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                resetPlayerState(2 - (this.whoIsHost << 1));
                                switchTurn();
                                return;
                            }
                            if (this.deckCards[1] == 21) {
                                this.hintIndex = 1;
                                this.compFightFlag = 1;
                                this.lowestPlayer = 0;
                                if (chooseTarget(3, false) == 0) {
                                    showRoundResult(2 - (this.whoIsHost << 1), "the draw");
                                } else if (chooseTarget(3, false) == 1) {
                                    showRoundResult(1, "the draw");
                                } else if (chooseTarget(3, false) == 2) {
                                    showRoundResult(this.whoIsHost << 1, "the draw");
                                }
                                this.drawState[2 - (this.whoIsHost << 1)] = 15;
                                if (this.online) {
                                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                    resetPlayerState(2 - (this.whoIsHost << 1));
                                    switchTurn();
                                    return;
                                }
                                return;
                            }
                            // Status 22 arrives from the other side online. Offline it is the
                            // locally kept drawState value, hence the online check.
                            if ((this.deckCards[1] == 22) || ((this.drawState[2 - (this.whoIsHost << 1)] == 22) && (!this.online))) {
                                this.hintIndex = 0;
                                this.compFightFlag = 1;
                                this.lowestPlayer = 0;
                                if (chooseTarget(12, false) == 1) {
                                    showRoundResult(0, "the draw");
                                    this.drawState[2 - (this.whoIsHost << 1)] = 13;
                                } else if (chooseTarget(12, false) == 2) {
                                    showRoundResult(1, "the draw");
                                    this.drawState[2 - (this.whoIsHost << 1)] = 12;
                                }
                                if (this.online) {
                                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                    resetPlayerState(2 - (this.whoIsHost << 1));
                                    switchTurn();
                                    return;
                                }
                                return;
                            }
                            if (((this.deckCards[1] != 90) || (!this.online)) && (!this.oppHasTimedOut)) {
                                this.drawState[2 - (this.whoIsHost << 1)] = 2;
                                this.statusText = "You Fight!";
                                this.lastAction = 10;
                                return;
                            }
                            this.hintIndex = 0;
                            if ((this.allMadeHands[0][4] > 0) && (this.allMadeHands[3][4] == 0)) {
                                this.drawResolved = 1;
                                this.compFightFlag = 0;
                                this.lowestPlayer = 0;
                                showRoundResult(0, "the fight");
                                if (!this.oppHasTimedOut) {
                                    this.drawState[2 - (this.whoIsHost << 1)] = 91;
                                }
                            } else if ((this.allMadeHands[0][4] == 0) && (this.allMadeHands[3][4] > 0)) {
                                this.compFightFlag = 1;
                                this.drawResolved = 1;
                                this.lowestPlayer = 1;
                                showRoundResult(1, "the fight");
                                if (!this.oppHasTimedOut) {
                                    this.drawState[2 - (this.whoIsHost << 1)] = 92;
                                }
                            } else {
                                this.drawResolved = 1;
                                if (this.allMadeHands[3][4] > 0) {
                                    this.compFightFlag = 1;
                                    this.lowestPlayer = 1;
                                } else {
                                    this.compFightFlag = 0;
                                    this.lowestPlayer = 0;
                                }
                                if (chooseTarget(12, false) == 2) {
                                    showRoundResult(1, "the fight");
                                    if (!this.oppHasTimedOut) {
                                        this.drawState[2 - (this.whoIsHost << 1)] = 94;
                                    }
                                } else if (chooseTarget(12, false) == 1) {
                                    showRoundResult(0, "the fight");
                                    if (!this.oppHasTimedOut) {
                                        this.drawState[2 - (this.whoIsHost << 1)] = 91;
                                    }
                                }
                            }
                            if (this.oppHasTimedOut) {
                                this.fightMessage = "Game finished: Back to Menu";
                                this.dealButton.setVisible(false);
                                return;
                            }
                            if (this.online) {
                                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                resetPlayerState(2 - (this.whoIsHost << 1));
                                switchTurn();
                                return;
                            }
                        } else if (this.foldButton.isVisible() && ((move == 14) || ((cursor.getX() == this.foldButton.getX()) && (cursor.getY() == this.foldButton.getY()) && (move == 5)))) {
                            this.statusText = "";
                            this.fightMessage = "";
                            this.drawResolved = 0;
                            if (this.whoIsHost == 0) {
                                if (this.deckCards[1] == 5) {
                                    if (chooseTarget(23, false) == 1) {
                                        showRoundResult(1, "the draw");
                                    } else if (chooseTarget(23, false) == 2) {
                                        showRoundResult(this.whoIsHost << 1, "the draw");
                                    }
                                } else if (this.deckCards[1] == 1) {
                                    this.statusText = "You fold";
                                    showRoundResult(this.whoIsHost << 1, "- No caller");
                                } else if ((this.deckCards[1] == 90) && (this.online) || (this.oppHasTimedOut)) {
                                    this.hintIndex = 0;
                                    this.drawResolved = 0;
                                    this.compFightFlag = 1;
                                    showRoundResult(1, "the fight");
                                    if (!this.oppHasTimedOut) {
                                        this.drawState[2 - (this.whoIsHost << 1)] = 95;
                                    }
                                    if (this.oppHasTimedOut) {
                                        this.fightMessage = "Game finished: Back to Menu";
                                        this.dealButton.setVisible(false);
                                        return;
                                    }
                                    if (this.online) {
                                        this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                        resetPlayerState(2 - (this.whoIsHost << 1));
                                        switchTurn();
                                        return;
                                    }
                                } else if (this.oppLastMove[1] == 11) {
                                    this.statusText = "You fold";
                                    hideAllLayers();
                                    this.drawState[2 - (this.whoIsHost << 1)] = 22;
                                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                    resetPlayerState(2 - (this.whoIsHost << 1));
                                    switchTurn();
                                    return;
                                }
                                hideAllLayers();
                                // The default answer is status 6 (fold). The host shows it as
                                // "folds".
                                this.drawState[2 - (this.whoIsHost << 1)] = 6;
                                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                resetPlayerState(2 - (this.whoIsHost << 1));
                                switchTurn();
                                return;
                            }
                            if (this.deckCards[1] == 21) {
                                this.drawResolved = 0;
                                this.hintIndex = 1;
                                this.compFightFlag = 1;
                                this.lowestPlayer = 2;
                                this.statusText = "You folded";
                                this.drawCalled = true;
                                if (chooseTarget(23, false) == 1) {
                                    showRoundResult(1, "the draw");
                                } else if (chooseTarget(23, false) == 2) {
                                    showRoundResult(this.whoIsHost << 1, "the draw");
                                }
                                this.drawState[2 - (this.whoIsHost << 1)] = 16;
                                if (this.online) {
                                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                    resetPlayerState(2 - (this.whoIsHost << 1));
                                    switchTurn();
                                    return;
                                }
                                return;
                            }
                            // A plain fold records status 6 and hands over to the computer in
                            // state 10. After the computer's own draw call (22) the fold ends the
                            // draw with no caller.
                            if (((this.deckCards[1] != 90) || (!this.online)) && (!this.oppHasTimedOut)) {
                                if ((this.deckCards[1] != 22) && ((this.drawState[2 - (this.whoIsHost << 1)] != 22) || (this.online))) {
                                    this.drawState[2 - (this.whoIsHost << 1)] = 6;
                                    this.statusText = "You Folded!";
                                    this.lastAction = 10;
                                    return;
                                }
                                this.drawResolved = 0;
                                this.hintIndex = 0;
                                this.compFightFlag = 1;
                                this.lowestPlayer = 1;
                                this.statusText = "You folded";
                                this.drawCalled = true;
                                showRoundResult(1, "no caller");
                                this.drawState[2 - (this.whoIsHost << 1)] = 17;
                                if (this.online) {
                                    this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                    resetPlayerState(2 - (this.whoIsHost << 1));
                                    switchTurn();
                                    return;
                                }
                                return;
                            }
                            this.hintIndex = 0;
                            this.drawResolved = 0;
                            this.compFightFlag = 1;
                            showRoundResult(1, "the fight");
                            if (!this.oppHasTimedOut) {
                                this.drawState[2 - (this.whoIsHost << 1)] = 95;
                            }
                            if (this.oppHasTimedOut) {
                                this.fightMessage = "Game finished: Back to Menu";
                                this.dealButton.setVisible(false);
                                return;
                            }
                            if (this.online) {
                                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                resetPlayerState(2 - (this.whoIsHost << 1));
                                switchTurn();
                                return;
                            }
                        } else if ((this.lastAction == -1) && (this.whoIsHost == 1) && ((move == 99) || (move == 5))) {
                            // The marker 999 in entry 0 together with the host's money in entry 2
                            // asks the guest for its data. The guest answers in state 0 by putting
                            // p2Money into entry 2.
                            this.deckCards[0] = 999;
                            this.deckCards[2] = this.p1Money;
                            this.statusText = "Getting Opponent Data";
                            if (this.lastAction == -1) {
                                this.fightMessage = "";
                            }
                            this.lastAction = 0;
                            if (this.online) {
                                this.showOkButton = false;
                                switchTurn();
                                return;
                            }
                        } else if ((this.lastAction != 13) && (this.lastAction != 15) || (move != 5) && (move != 99)) {
                            if (moveAlongPath(cursor)) {
                                return;
                            }
                            if (!this.anteReady) {
                                // This shows the meaning of the move codes: 4 is left and 2 is
                                // right, each one cardSpacing (60 px); 1 is up and 3 is down, each
                                // one cardHeight (16 px). Code 5 is used everywhere else as the
                                // select key.
                                cursor.move(move == 4 ? -this.cardSpacing : move == 2 ? this.cardSpacing : 0,
                                        move == 1 ? -this.cardHeight : move == 3 ? this.cardHeight : 0);
                                try {
                                    Thread.sleep(120L);
                                    return;
                                } catch (InterruptedException ex) {
                                    this.gameCanvas.errorMsg(ex);
                                    return;
                                }
                            }
                        } else {
                            // A game that ended through a timeout or a chip shortfall (state 15)
                            // goes back to the menu instead of starting another round.
                            if ((this.oppHasTimedOut) || (this.lastAction == 15)) {
                                this.gameCanvas.stopThread();
                                this.gameCanvas.backToMenu();
                                return;
                            }
                            // The scoreboard is shown when dealMode matches this side's seat.
                            if (this.dealMode == 2 - (this.whoIsHost << 1)) {
                                this.showScoreBoard = true;
                                this.soundMaker.playSound(1, 3);
                            }
                            // The next round starts from a fresh 112-entry buffer, so no status
                            // from the last round is read again.
                            this.deckCards = new int[112];
                            this.lastAction = 0;
                            hideAllLayers();
                            resetRoundState();
                            this.fightMessage = "";
                            this.statusText = "NEXT ROUND";
                            if ((this.cardsDealt2) && (this.whoIsHost == 1) && (!this.showScoreBoard)) {
                                this.statusText = "Checking online opponent..";
                                this.showOkButton = false;
                                this.dealButton.setVisible(false);
                            }
                            if (this.whoIsHost == 0) {
                                this.showOkButton = false;
                            }
                            if (this.online) {
                                switchTurn();
                                return;
                            }
                        }
                    }
                }
            }
        } else if (this.lastAction == 11) {
            if (this.deckCards[1] == 1) {
                this.compFightFlag = 0;
                this.hintIndex = 1;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                if (this.allMadeHands[0][4] > 0) {
                    this.soundMaker.playSound(10, 3);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    hideAllLayers();
                    this.fightButton.setVisible(true);
                    this.foldButton.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                    this.soundMaker.playSound(9, 3);
                    this.gameCanvas.vibrate();
                    return;
                }
                this.drawResolved = 0;
                showRoundResult(0, "- No Made");
                hideAllLayers();
                this.drawState[2 - (this.whoIsHost << 1)] = 6;
                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                resetPlayerState(2 - (this.whoIsHost << 1));
                switchTurn();
                return;
            }
            if (this.deckCards[1] == 5) {
                this.compFightFlag = 1;
                this.hintIndex = 1;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                this.statusText = "Fight or Fold";
                if (this.allMadeHands[0][4] > 0) {
                    this.soundMaker.playSound(10, 3);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    hideAllLayers();
                    this.fightButton.setVisible(true);
                    this.foldButton.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                    this.soundMaker.playSound(9, 3);
                    this.gameCanvas.vibrate();
                    return;
                }
                if (chooseTarget(23, false) == 1) {
                    showRoundResult(1, "the draw");
                } else if (chooseTarget(23, false) == 2) {
                    showRoundResult(this.whoIsHost << 1, "the draw");
                }
                hideAllLayers();
                this.drawState[2 - (this.whoIsHost << 1)] = 6;
                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                resetPlayerState(2 - (this.whoIsHost << 1));
                switchTurn();
                return;
            }
            if (this.deckCards[1] == 2) {
                this.lowestPlayer = 2;
                this.hintIndex = 1;
                this.compFightFlag = 0;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                if (chooseTarget(2, false) == 0) {
                    showRoundResult(2, "the draw");
                    return;
                }
                showRoundResult(0, "the draw");
                return;
            }
            if (this.deckCards[1] == 7) {
                this.lowestPlayer = 1;
                this.hintIndex = 1;
                this.compFightFlag = 1;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                if (chooseTarget(3, false) == 0) {
                    showRoundResult(2, "the draw");
                } else if (chooseTarget(3, false) == 1) {
                    showRoundResult(1, "the draw");
                } else if (chooseTarget(3, false) == 2) {
                    showRoundResult(0, "the draw");
                }
                return;
            }
            if (this.deckCards[1] == 15) {
                this.lowestPlayer = 2;
                this.hintIndex = 1;
                this.compFightFlag = 1;
                this.drawResolved = 1;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                if (chooseTarget(3, false) == 0) {
                    showRoundResult(2, "the draw");
                } else if (chooseTarget(3, false) == 1) {
                    showRoundResult(1, "the draw");
                } else if (chooseTarget(3, false) == 2) {
                    showRoundResult(0, "the draw");
                }
                return;
            }
            if (this.deckCards[1] == 8) {
                this.lowestPlayer = 1;
                this.hintIndex = 0;
                this.compFightFlag = 1;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                if (chooseTarget(12, false) == 2) {
                    showRoundResult(1, "the draw");
                } else if (chooseTarget(12, false) == 1) {
                    showRoundResult(2, "the draw");
                }
                return;
            }
            if (this.deckCards[1] == 91) {
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                this.drawResolved = 0;
                this.hintIndex = 1;
                if (this.allMadeHands[3][4] > 0) {
                    this.compFightFlag = 1;
                    this.lowestPlayer = 1;
                } else {
                    this.compFightFlag = 0;
                    this.lowestPlayer = 0;
                }
                showRoundResult(0, "this round");
                this.p1Money = this.deckCards[2];
                this.compMoney = this.deckCards[3];
                this.p2Money = this.deckCards[4];
                return;
            }
            if (this.deckCards[1] == 92) {
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                this.lowestPlayer = 1;
                this.drawResolved = 0;
                this.compFightFlag = 1;
                this.hintIndex = 0;
                showRoundResult(1, "this round");
                this.p1Money = this.deckCards[2];
                this.compMoney = this.deckCards[3];
                this.p2Money = this.deckCards[4];
                return;
            }
            if (this.deckCards[1] == 94) {
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                this.lowestPlayer = 1;
                this.drawResolved = 0;
                this.compFightFlag = 1;
                this.hintIndex = 1;
                showRoundResult(1, "this round");
                this.p1Money = this.deckCards[2];
                this.compMoney = this.deckCards[3];
                this.p2Money = this.deckCards[4];
                return;
            }
            if (this.deckCards[1] == 95) {
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                this.lowestPlayer = 1;
                this.drawResolved = 0;
                this.compFightFlag = 1;
                this.hintIndex = 0;
                showRoundResult(1, "this round");
                this.p1Money = this.deckCards[2];
                this.compMoney = this.deckCards[3];
                this.p2Money = this.deckCards[4];
                return;
            }
            if (this.deckCards[1] == 16) {
                this.lowestPlayer = 0;
                this.hintIndex = 0;
                this.compFightFlag = 1;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                if (chooseTarget(12, false) == 2) {
                    showRoundResult(1, "the draw");
                } else if (chooseTarget(12, false) == 1) {
                    showRoundResult(2, "the draw");
                }
                return;
            }
            if (this.deckCards[1] == 14) {
                this.lowestPlayer = 0;
                this.hintIndex = 0;
                this.compFightFlag = 1;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                if (chooseTarget(12, false) == 1) {
                    showRoundResult(2, "the draw");
                } else if (chooseTarget(12, false) == 2) {
                    showRoundResult(1, "the draw");
                }
                return;
            }
            if (this.deckCards[1] == 17) {
                this.lowestPlayer = 0;
                this.hintIndex = 0;
                this.drawResolved = 0;
                this.compFightFlag = 1;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                showRoundResult(1, "the draw");
                return;
            }
            if (this.deckCards[1] == 6) {
                this.hintIndex = 0;
                this.compFightFlag = 0;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                showRoundResult(2, new StringBuffer().append("- ").append(this.gameCanvas.p2Name).append(" folds").toString());
                return;
            }
            if (this.deckCards[1] == 12) {
                this.hintIndex = 1;
                this.drawResolved = 0;
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                showRoundResult(1, "- the draw");
                return;
            }
            if (this.deckCards[1] == 13) {
                this.compFightFlag = 1;
                this.drawResolved = 0;
                showRoundResult(0, "- the draw");
                return;
            }
            if (this.animationPhase == 0) {
                applyServerUpdate(this.deckCards, 0, 2);
                this.downSetCount = this.deckCards[7];
                if (this.downSetCount > 0) {
                    this.discardGrid = new int[this.downSetCount][30];
                    for (int i = 0; i < this.downSetCount; i++) {
                        for (int j = 0; j < 30; j++) {
                            this.discardGrid[i][j] = this.deckCards[(j + 8 + i * 30)];
                        }
                    }
                    this.drawIndex = 0;
                    // Same skip flag as on the host side: entry 3 equal to 1 starts the replay at
                    // the second set.
                    if (this.deckCards[3] == 1) {
                        this.drawIndex = 1;
                    }
                }
                return;
            }
            if (this.animationPhase == 1) {
                if (this.drawIndex < this.downSetCount) {
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    for (int j = 0; j < 30; j++) {
                        this.cardsForDown[j] = this.discardGrid[this.drawIndex][j];
                    }
                    if (this.cardsForDown[4] > 0) {
                        for (int j = 4; j < 30; j += 2) {
                            this.opponentHand = removeCard(this.opponentHand, this.cardsForDown[j], this.cardsForDown[(j + 1)]);
                        }
                        this.whoseTurn = 2;
                        this.statusText = "";
                        this.gameCanvas.startAnimation(60);
                        return;
                    }
                    this.drawIndex += 1;
                    return;
                }
                this.animationPhase = 2;
                this.drawIndex = 0;
                applyServerUpdate(this.deckCards, 0, 2);
                return;
            }
            if (this.animationPhase == 2) {
                if (this.bestStreak > 0) {
                    this.ilanAngSapaw = 0;
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    this.sapawCards = this.meldGrid[this.drawIndex];
                    int slot;
                    // Same remap as on the host side: 0–2 and 6–8 swap and 3–5 stay. Example: a
                    // stored 8 gives slot 7, which becomes 7 % 6 = 1, so the owner is group 0.
                    if ((slot = this.sapawCards[0] - 1) > 5) {
                        this.sapawMadeCounter = (slot % 6);
                    } else if (slot < 3) {
                        this.sapawMadeCounter = (slot + 6);
                    } else {
                        this.sapawMadeCounter = slot;
                    }
                    this.sapawCards[0] = 0;
                    this.sapawCards[1] = 0;
                    this.sapawCards = sortCards(this.sapawCards);
                    for (int j = 0; j < 12; j += 2) {
                        this.opponentHand = removeCard(this.opponentHand, this.sapawCards[j], this.sapawCards[(j + 1)]);
                        if (this.sapawCards[j] > 0) {
                            this.ilanAngSapaw += 2;
                        }
                    }
                    int owner = this.sapawMadeCounter / 3;
                    this.whoseTurn = 2;
                    if (owner == 2) {
                        this.statusText = "";
                        this.gameCanvas.startAnimation(70);
                        return;
                    }
                    this.statusText = "";
                    this.gameCanvas.startAnimation(71);
                    return;
                }
                if (this.bestStreak <= 0) {
                    this.animationPhase = 3;
                    this.ilanAngSapaw = 0;
                    this.drawIndex = 0;
                }
                return;
            }
            // At phase 3 the update is simply applied again; no dump animation is started from
            // here.
            if (this.animationPhase == 3) {
                applyServerUpdate(this.deckCards, 0, 2);
                return;
            }
            if (this.animationPhase == 4) {
                this.animationPhase = 0;
                this.attachStep = chooseBestMeld(this.opponentHand)[1];
                if (this.deckCards[1] == 4) {
                    this.tongitsNa = 1;
                    showRoundResult(0, "- Tongits!");
                    return;
                }
                if (this.deckCards[1] == 9) {
                    this.lowestPlayer = 0;
                    this.hintIndex = 0;
                    this.compFightFlag = 0;
                    this.drawResolved = 0;
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    if (chooseTarget(3, true) == 0) {
                        showRoundResult(2, "- lowest total");
                        hideAllLayers();
                    } else if (chooseTarget(3, true) == 2) {
                        showRoundResult(0, "- lowest total");
                        hideAllLayers();
                    } else if (chooseTarget(3, true) == 1) {
                        showRoundResult(1, "- lowest total");
                        hideAllLayers();
                    }
                    updateHandTotals();
                    return;
                }
                this.tongitsNa = 0;
                if (this.whoIsHost == 1) {
                    this.statusText = (this.gameCanvas.p1Name + "'s  TURN!");
                }
                this.gameCanvas.setupHourGlass(1);
                this.lastAction = 12;
                this.gameStarted = true;
                return;
            }
        } else if (this.lastAction == 12) {
            // Status 11 from the first computer hand is a draw call. The guest answers with the
            // fight or fold buttons, or with status 22 when it has no meld in row 0.
            if (this.oppLastMove[1] == 11) {
                this.compFightFlag = 1;
                this.statusText = (this.gameCanvas.p1Name + " initiated a Draw");
                try {
                    Thread.sleep(this.sleepMillis);
                } catch (InterruptedException ex) {
                    this.gameCanvas.errorMsg(ex);
                }
                if (this.allMadeHands[0][4] > 0) {
                    this.soundMaker.playSound(10, 3);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    hideAllLayers();
                    this.fightButton.setVisible(true);
                    this.foldButton.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.downButton.getX(), this.downButton.getY());
                    this.soundMaker.playSound(9, 3);
                    this.gameCanvas.vibrate();
                    return;
                }
                this.drawResolved = 0;
                this.statusText = (this.gameCanvas.p1Name + " initiated a draw");
                hideAllLayers();
                this.drawState[2 - (this.whoIsHost << 1)] = 22;
                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                resetPlayerState(2 - (this.whoIsHost << 1));
                switchTurn();
                return;
            }
            if (this.animationPhase == 0) {
                applyServerUpdate(this.oppLastMove, 0, 1);
                this.downSetCount = this.oppLastMove[7];
                if (this.downSetCount > 0) {
                    this.discardGrid = new int[this.downSetCount][30];
                    for (int i = 0; i < this.downSetCount; i++) {
                        for (int j = 0; j < 30; j++) {
                            this.discardGrid[i][j] = this.oppLastMove[(j + 8 + i * 30)];
                        }
                    }
                    this.drawIndex = 0;
                    // The saved opponent move uses the same layout, so entry 3 equal to 1 skips
                    // its first set too.
                    if (this.oppLastMove[3] == 1) {
                        this.drawIndex = 1;
                    }
                }
                return;
            }
            if (this.animationPhase == 1) {
                if (this.drawIndex < this.downSetCount) {
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    for (int j = 0; j < 30; j++) {
                        this.cardsForDown[j] = this.discardGrid[this.drawIndex][j];
                    }
                    if (this.cardsForDown[4] > 0) {
                        for (int j = 4; j < 30; j += 2) {
                            this.computerHand = removeCard(this.computerHand, this.cardsForDown[j], this.cardsForDown[(j + 1)]);
                        }
                        this.whoseTurn = 1;
                        this.statusText = "";
                        this.gameCanvas.startAnimation(60);
                        return;
                    }
                    this.drawIndex += 1;
                    return;
                }
                this.animationPhase = 2;
                this.drawIndex = 0;
                applyServerUpdate(this.oppLastMove, 0, 1);
                return;
            }
            if (this.animationPhase == 2) {
                if (this.bestStreak > 0) {
                    this.ilanAngSapaw = 0;
                    try {
                        Thread.sleep(this.sleepMillis);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    this.sapawCards = this.meldGrid[this.drawIndex];
                    int slot;
                    // Same remap, but the owner test here is against group 1, the group of the
                    // hand kept in computerHand.
                    if ((slot = this.sapawCards[0] - 1) > 5) {
                        this.sapawMadeCounter = (slot % 6);
                    } else if (slot < 3) {
                        this.sapawMadeCounter = (slot + 6);
                    } else {
                        this.sapawMadeCounter = slot;
                    }
                    this.sapawCards[0] = 0;
                    this.sapawCards[1] = 0;
                    this.sapawCards = sortCards(this.sapawCards);
                    for (int j = 0; j < 12; j += 2) {
                        this.computerHand = removeCard(this.computerHand, this.sapawCards[j], this.sapawCards[(j + 1)]);
                        if (this.sapawCards[j] > 0) {
                            this.ilanAngSapaw += 2;
                        }
                    }
                    int owner = this.sapawMadeCounter / 3;
                    this.whoseTurn = 1;
                    if (owner == 1) {
                        this.statusText = "";
                        this.gameCanvas.startAnimation(70);
                        return;
                    }
                    this.statusText = "";
                    this.gameCanvas.startAnimation(71);
                    return;
                }
                if (this.bestStreak <= 0) {
                    this.animationPhase = 3;
                    this.ilanAngSapaw = 0;
                    this.drawIndex = 0;
                }
                return;
            }
            if (this.animationPhase == 3) {
                applyServerUpdate(this.oppLastMove, 0, 1);
                return;
            }
            if (this.animationPhase == 4) {
                this.animationPhase = 0;
                this.gameStarted = false;
                // compScore keeps the first hand's best-meld value before the outcome of the
                // replayed move is checked.
                this.compScore = chooseBestMeld(this.computerHand)[1];
                // Status 4 or 9 from the replayed move ends the round. Otherwise the turn passes
                // to this player.
                if (this.oppLastMove[1] == 4) {
                    this.tongitsNa = 1;
                    showRoundResult(1, "- Tongits!");
                    return;
                }
                if (this.oppLastMove[1] == 9) {
                    this.lowestPlayer = 2;
                    this.hintIndex = 0;
                    this.compFightFlag = 0;
                    this.drawResolved = 0;
                    if (chooseTarget(3, true) == 2) {
                        showRoundResult(0, "- lowest total");
                        hideAllLayers();
                    } else if (chooseTarget(3, true) == 1) {
                        showRoundResult(1, "- lowest total");
                        hideAllLayers();
                    } else if (chooseTarget(3, true) == 0) {
                        showRoundResult(2, "- lowest total");
                        hideAllLayers();
                    }
                    updateHandTotals();
                    return;
                }
                this.tongitsNa = 0;
                showTurnLayers();
                this.statusText = "YOUR TURN!";
                this.gameCanvas.setupHourGlass(0);
                this.lastAction = 2;
                this.soundMaker.playSound(9, 3);
                this.gameCanvas.vibrate();
                return;
            }
        }
    }



    /**
     * A player other than 1 or 2 counts as having 0. A difficulty outside 1 to 3 never counts as
     * too low. For example, at difficulty 2 a balance of 199 is too low and 200 is not.
     */
    private boolean isMoneyTooLow(int who) { 
        int money = 0; 
        if (who == 1) { money = p1Money; } 
        else if (who == 2) { money = p2Money; } 
        if ((difficulty == 1 && money < 50) || 
            (difficulty == 2 && money < 200) || 
            (difficulty == 3 && money < 1000)) { 
           return true; 
        } 
        return false; 
    } 


    /**
     * handCards is overwritten in place, so arrays taken earlier from getPlayerHand see the new
     * hand. cardsLeft is replaced by a new array, so earlier references keep the old stock.
     */
    public void updateNewHands(int[] fullDeck) {
        int tempComp[] = new int[26]; 
        int tempOpp[] = new int[26]; 
        int tempLeft[] = new int[30]; 

        // Hand A (Owner): fullDeck[0..25]
        for(int i=0; i<26; i++) handCards[i] = fullDeck[i];

        // Hand B (Computer's new hand)
        for(int i=0; i<26; i++) tempComp[i] = fullDeck[i + 26]; 
        // Hand C (Opponent's new hand)
        for(int i=0; i<26; i++) tempOpp[i] = fullDeck[i + 52]; 
        // Stockpile (Remaining cards)
        for(int i=0; i<30; i++) tempLeft[i] = fullDeck[i + 78]; 

        computerHand = sortCards(tempComp); 
        opponentHand = sortCards(tempOpp); 
        cardsLeft = tempLeft;   

    }
    

    //Return all the possible Tonggit given a card array
    private static int[][] getTongit(int[] cards) {
        int counter = 0;
        int tempArray[] = new int[30];
        int positionCounter = 0;
        int rankCounter = 0;
        int[][] tongits = new int[4][30];
        int cardsLength = cards.length;

        for (int x = 0; x < (cardsLength - 2); x += 2) {
            for (int y = x; y < cardsLength; y += 2) {
                if ((cards[x] == cards[y]) && (cards[x] != 0)) {
                    counter++;
                    if (counter == 1) {
                        positionCounter = x; //possible position of tongit on the card deck
                    }

                    tempArray[2 + (counter << 1)] = cards[y + 0];
                    tempArray[3 + (counter << 1)] = cards[y + 1];

                    //color : array-0, rank : array-1, quantity: array-2, points(if rank > 10 it Will always be 10) : array-3
                    if (counter >= 3) {
                        // counter holds the number of cards for this rank
                        tempArray[0] = 11; //Color
                        tempArray[1] = cards[positionCounter]; //Rank 
                        tempArray[2] = counter; //Quantity
                        if (tempArray[1] > 10) {
                            tempArray[3] = (10 * tempArray[2]); //Points
                        } else {
                            tempArray[3] = (counter * cards[x]);
                        }
                        // If we've reached the end of cards and this group has >2 cards,
                        // add it now and return.
                        if ((x >= (cardsLength - (10))) && (y == (cardsLength - 2))) {
                            // Avoid adding duplicates
                            if (rankCounter > 0 && tempArray[4] == tongits[rankCounter - 1][6] && tempArray[5] == tongits[rankCounter - 1][7]) {
                                return tongits;
                            }
                            tongits[rankCounter] = tempArray;
                            return tongits;
                        }
                    }
                } else {
                    // Reached end of current tongit: avoid duplicates
                    if (counter > 2 && (rankCounter == 0 || !(tempArray[4] == tongits[rankCounter - 1][6] && tempArray[5] == tongits[rankCounter - 1][7]))) {
                        tongits[rankCounter] = tempArray;
                        rankCounter++;
                    }
                    counter = 0;
                    tempArray = new int[30];
                }
            }
            counter = 0;
        }
        return tongits;
    }
    
    //Return all the possible Straight given a card array
    private static int[][] getStraight(int[] cards) {
        int counter = 0;
        int tempArray[] = new int[30];
        int positionCounter = 0;
        int rankCounter = 0;
        int[][] straights = new int[4][30];
        int cardsLength = cards.length;

        for (int x = 0; x < (cardsLength - 2); x += 2) {
            if ((cards[x + 1] == cards[x + 2 + 1]) && (cards[x] == (cards[x + 2] - 1))) {
                counter++;
                if (counter == 1) {
                    positionCounter = x;
                }
                tempArray[2 + (counter << 1)] = cards[x + 0];     //Rank
                tempArray[3 + (counter << 1)] = cards[x + 1];     //Suit
                // The next card is written two slots ahead. On the next match those slots are
                // rewritten with the same card, so the run's cards stay contiguous from index 4.
                tempArray[4 + (counter << 1)] = cards[x + 2]; //next card's rank
                tempArray[5 + (counter << 1)] = cards[(x + 1) + 2]; //next card's suit

                if (counter > 1) {
                    tempArray[0] = 22; //Color
                    tempArray[1] = cards[positionCounter]; //Rank 
                    tempArray[2] = counter + 1; //Quantiy
                    // Calculate points (10 for face cards)
                    int pointsFor = tempArray[1];
                    if (pointsFor > 10) {
                        pointsFor = 10;
                    }
                    //The sum of the result of the loop is the total points
                    for (int y = 0; y < counter; y++) {
                        int res = tempArray[1] + 1 + y;
                        if (res > 10) {
                            res = 10;
                        }
                        pointsFor += res;
                    }
                    tempArray[3] = pointsFor; //Points

                    // A run that reaches the last pair never meets a break, so it is stored and
                    // returned here.
                    if (x >= (cardsLength - (4))) {  //reached the end of the array
                        straights[rankCounter] = tempArray;
                        return straights;
                    }
                }
            } else {
                if (counter > 1) {
                    straights[rankCounter] = tempArray;
                    rankCounter++;
                    tempArray = new int[30];
                    counter = 0;
                } else {
                    counter = 0;
                }
            }
        }
        return straights;
    }


    private int[][] collectMelds(int[] sortedPlayerHand) {
        int[] sortedHand = sortCards(sortedPlayerHand);
        int[][] setsArray = getTongit(sortedHand);
        int[][] sequenceArray = getStraight(sortBySuit(sortedHand));
        discardCount = 0;
        int[][] tempMade = new int[8][30];
        // Only the first row of each list is compared, and on a tie sets go first. discardCount
        // ends as the number of rows filled, which getNumberOfTempMade reads back.
        if (sequenceArray[0][3] > setsArray[0][3]) {
            // for the sequences first then set next
            for (int z = 0; z < 4; z++) {
                if (sequenceArray[z][2] > 2) {
                    tempMade[discardCount] = sequenceArray[z];
                    discardCount++;
                }
            }

            for (int z = 0; z < 4; z++) {
                if (setsArray[z][2] > 2) {
                    tempMade[discardCount] = setsArray[z];
                    discardCount++;
                }
            }

        } else { //sets > sequence or sets = sequence     
            // for the sets first then sequence next
            for (int z = 0; z < 4; z++) {
                if (setsArray[z][2] > 2) {
                    tempMade[discardCount] = setsArray[z];
                    discardCount++;
                }
            }

            for (int z = 0; z < 4; z++) {
                if (sequenceArray[z][2] > 2) {
                    tempMade[discardCount] = sequenceArray[z];
                    discardCount++;
                }
            }
        }

        return tempMade;
    }

    
    
    private boolean isCardInPlay(int rank, int suit, int sapaw) {
        // Check Discard Pile
        int count = countCards(discardPile);
        for (int i = 0; i < count; i += 2) {
            if (rank == discardPile[i] && suit == discardPile[i + 1]) return true;
        }
        
        // Check Melds (Any player)
        for (int pl = 0; pl < 9; pl++) {
            // A row is checked only if its first card slot, index 4, is filled. Card pairs start
            // at index 4, as in the meld row layout.
            if (allMadeHands[pl][4] > 0) {
                for (int i = 4; i < 30; i += 2) {
                    if (rank == allMadeHands[pl][i] && suit == allMadeHands[pl][i + 1]) return true;
                }
            }
        }
        
        return false;
    }
    
    
    
      
    /**
     * Keeps only the melds that contain the given card, with sets before sequences. discardCount
     * is reset and counts the rows kept.
     */
    private int[][] getComputerTempMade(int[] sortedPlayerHand, int rank, int suit) {
        int[] sortedHand = sortCards(sortedPlayerHand);
        int[][] setsArray = getTongit(sortedHand);
        int[][] sequenceArray = getStraight(sortBySuit(sortedHand));
        discardCount = 0;
        int[][] tempMade = new int[8][30];
        
        // melds containing the given card: sets first, then sequences
        for (int z = 0; z < 4; z++) {
            if (setsArray[z][2] > 2) {
                for (int i = 4; i < 30; i += 2) {
                    if (setsArray[z][i] == rank && setsArray[z][i+1] == suit) {
                        tempMade[discardCount] = setsArray[z];
                        discardCount++;
                    }
                }
            }
        }
        for (int z = 0; z < 4; z++) {
            if (sequenceArray[z][2] > 2) {
                for (int i = 4; i < 30; i += 2) {
                    if (sequenceArray[z][i] == rank && sequenceArray[z][i+1] == suit) {
                        tempMade[discardCount] = sequenceArray[z];
                        discardCount++;
                    }
                }
            }
        }
        return tempMade;
    }

  
    
    //Universal Paint Method
    public void paint(Graphics g, int x, int y, int vWidth, int vHeight) {
        // A nonzero x means the caller supplies its own view window. An x of 0 always falls back
        // to the whole canvas at the shared static offsets, even when a window size is passed.
        if(x != 0) {
            setViewWindow(x, y, vWidth, vHeight);
            paint(g, x, y);
        } else {
            setViewWindow(0, 0, canvasWidth, canvasHeight);
            paint(g, originX, originY);
        }
    }

    public boolean isWaitingForOpponent() {
        return awaitingMove;
    }

    //An Array of Cards
    public int[] getCardsArray() {
        return deckCards;
    }

    public int[] getOpponentHand() {
        // Sorts and stores the hand, then returns the field itself, so the caller and this manager
        // share one array.
        opponentHand = sortCards(opponentHand);
        return opponentHand;
    }

    public int[] getPlayerHand() {
        return handCards;
    }

    public int[][][] getSapawRecord() {
        return downMelds;
    }
    
    public int[] getComputerHand() {
        // Like getOpponentHand, this returns the stored field, not a copy.
        computerHand = sortCards(computerHand);  // we return sorted cards
        return computerHand;
    }

    public int[][] getPlayerTempMade() {
        return handGrid;
    }
    
    public int[][] getAllMadeHands() {
        return allMadeHands;
    }
    
    public int getNumberOfTempMade() {
        return discardCount;
    }

    public int[] getCardsLeft() {
        return cardsLeft;
    }

    public int[] getDumpCard() {
        return discardPile;
    }
    
    public String getActivePlayerName() {
        if(currentPlayer != null) return currentPlayer.getName();
        return null;
    }
   
    /**
     * Counts the pairs from startIndex, stepping by two, whose value is positive. A start of 0
     * checks first values and a start of 1 checks second values.
     */
    private static int countNonZero(int[] discard, int startIndex) {
        int count = 0;
        int discardLength = discard.length;
        for(int x=startIndex; x<discardLength; x+=2) {
            if(discard[x] > 0) count++;
        }
        return count;
    }
    
    /**
     * Deals 52 cards: 13 to hand A, 12 each to B and C, and 15 to the stock. Each hand holds 26
     * ints, so B and C end with an empty pair. The result uses 108 of its 112 ints.
     */
    private int[] dealCards() {
        deck = new Deck();
        deck.shuffle();
        dealtHand = new Hand(52);

        int handA[] = new int[26];  //Dealer's Hand (A)
        int handB[] = new int[26];   //Computer's Hand (B)
        int handC[] = new int[26];   //Opponent's Hand (C)

        for (int x = 0; x < 52; x++) {
            dealtHand.setCard(x, deck.dealCard());
        }

        int count[] = new int[104];
        for (int x = 0; x < 52; x++) {
            count[(x << 1)] = dealtHand.cards[x].suit.rank;
            count[(x << 1) + 1] = dealtHand.cards[x].rank.rank;
        }

        //Dealer's Hand (A)
        for (int x = 0; x < 13; x++) {
            handA[(x << 1)] = dealtHand.cards[x].suit.rank;
            handA[(x << 1) + 1] = dealtHand.cards[x].rank.rank;
        }

        //Computer's Hand (B)
        for (int x = 0; x < 12; x++) {
            handB[(x << 1)] = dealtHand.cards[x + 13].suit.rank;
            handB[(x << 1) + 1] = dealtHand.cards[x + 13].rank.rank;

            // opponent's Hand (C)
            handC[(x << 1)] = dealtHand.cards[x + 25].suit.rank;
            handC[(x << 1) + 1] = dealtHand.cards[x + 25].rank.rank;
        }

        //Cards Left (the rest)
        for (int x = 0; x < 15; x++) {
            cardsLeft[(x << 1)] = dealtHand.cards[x + 37].suit.rank;
            cardsLeft[(x << 1) + 1] = dealtHand.cards[x + 37].rank.rank;
        }



        //Player Hand Assignments
        if(dealMode == 0 || dealMode == -1) {
            //Dealer's Hand (A)
            handCards = handA;
            //Computer's Hand (B)
            computerHand = handB;
            //opponenet's hand (C)
            opponentHand = handC;
        } else if (dealMode == 1) {
            handCards = handB;
            computerHand = handA;
            opponentHand = handC;
        } else if (dealMode == 2) {
            handCards = handC;
            computerHand = handB;
            opponentHand = handA;
        }

        
        //Sort the computer's and opponent's hands
        computerHand = sortCards(computerHand);
        opponentHand = sortCards(opponentHand);

        int[] result = new int[112];
        
        //Result layout: own hand at 0, computer's hand at 26, opponent's hand at 52, cards left at 78
        for (int x = 0; x < 26; x+=2) {
            result[x] = handCards[x];
            result[x + 1] = handCards[(x + 1)];

            result[x + 26] = computerHand[x];
            result[x + 26 + 1] = computerHand[(x + 1)];

            result[x + 52] = opponentHand[x];
            result[x + 52 + 1] = opponentHand[(x + 1)];

        }
        for (int x = 0; x < 30; x+=2) {
            result[x + 78] = cardsLeft[x];
            result[x + 78 + 1] = cardsLeft[(x + 1)];
        }

        //************************Game State Initialization************************
        //Center Area cards (Record)
        allMadeHands = new int[9][30];
        
        //Center Area cards (DumpCard)
        discardPile = new int[40];


        //Initilize counters
        dealtCounts = new int[6];
        drawState = new int[3];
        meldCounts = new int[3];
        handGrid = new int[8][30];
        
        downMelds = new int[3][9][14];  

 
        //release the deck; dealtHand stays for getOwnerHand
        
        if(deck != null) deck = null;
        
        
 
       return result;
    }

    public int[][] getOwnerHand() {
        int[][] result = new int[5][2];
        for (int x = 0; x < 5; x++) {
            result[x][0] = dealtHand.cards[x].suit.rank;
            result[x][1] = dealtHand.cards[x].rank.rank;
        }
        return result;
    }

    private void showRoundResult(int status, String message) {
        String statusStr = "";
        String spText = "";
        String op1Name = "";
        String op2Name = "";

        // hideAllLayers runs first, and the host branch then shows dealButton again. Any whoIsHost
        // other than 0 or 1 leaves statusText empty and settles nothing.
        hideAllLayers();
        updateHandTotals();
        timeCounter = 0;
        
        handCards = sortCards(handCards); //sort
        computerHand = sortCards(computerHand);
        opponentHand = sortCards(opponentHand);

        if (!online) {
            spText = "You";
            op1Name = gameCanvas.p1Name;
            op2Name = gameCanvas.p2Name;
        } else if (online) {
            if (status == 0) {
                // check whoishost
                if (whoIsHost == 1) {
                    spText = "You";
                } else {
                    spText = gameCanvas.p2Name;
                }
            } else if (status == 1) {
                op1Name = gameCanvas.p1Name;
            } else if (status == 2) {
                if (whoIsHost == 1) {
                    op2Name = gameCanvas.p2Name;
                } else {
                    op2Name = "You";
                }
            }
        }
        // For the host, status 0 is the local player's win. For a non-host the local win is status
        // 2. Both paths pair that win with sound 11 and a second settleRound argument of 0, and
        // the seat genders are mirrored between the two branches.
        if (whoIsHost == 1) {
            dealButton.setVisible(true);
            
            if (status == 0) {
                statusStr = spText + " win " + message;
                settleRound(1, 0);
                soundMaker.playSound(11, 3);
            } else if (status == 1) {
                // When drawResolved is 1, sound 6 replaces the gendered sound.
                if(drawResolved == 1) {
                soundMaker.playSound(6, 3);
                } else {
                soundMaker.playSound(13, gameCanvas.rightGender);
                } 
                statusStr = op1Name + " wins " + message;
                settleRound(1, 1);
            } else if (status == 2) {
                if(drawResolved == 1) {
                soundMaker.playSound(6, 3);
                } else {
                soundMaker.playSound(13, gameCanvas.leftGender);
                } 
                statusStr = op2Name + " wins " + message;
                settleRound(1, 2);
            } 

            // The host gets a continue prompt only while not waiting for a move; the non-host
            // always gets one.
            if(!awaitingMove) {
            if(!online) {
                if(anteReady) {
                    showOkButton = true;
                    dealButton.setVisible(false); 
                    fightMessage = "Press OK to continue";
                } else {
                    fightMessage = "Press Enter to continue";
                } 
            } else {
                if(anteReady) {
                    showOkButton = true;
                    dealButton.setVisible(false); 
                } else {
                    fightMessage = "Press Enter to continue";
                }
            }
            } 
        } else if (whoIsHost == 0) { // not host
               if (status == 0) {
                if(drawResolved == 1) {
                soundMaker.playSound(6, 3);
                } else {
                soundMaker.playSound(13, gameCanvas.rightGender);
                } 
                statusStr = spText + " wins " + message;
                settleRound(0, 2);
            } else if (status == 1) {
                if(drawResolved == 1) {
                soundMaker.playSound(6, 3);
                } else {
                soundMaker.playSound(13, gameCanvas.leftGender);
                }
                statusStr = op1Name + " wins " + message;
                settleRound(0, 1);
            } else if (status == 2) {
                statusStr = op2Name + " win " + message;
                settleRound(0, 0);
                soundMaker.playSound(11, 3);
            } 

             if(anteReady) {
              showOkButton = true;
              fightMessage = "Press OK to continue";
            } else {
              fightMessage = "Press Enter to continue";
            }
        }
        statusText = statusStr;
        // 13 marks the round as over. The current player's sprite is moved to the table below, so
        // currentPlayer must be set before this is called.
        lastAction = 13; 
        gameStarted = false;
        animationStep = 0;
        animationPhase = 0;

        currentPlayer.getSprite().setPosition(dealButton.getX(), dealButton.getY());
    }
	
	/**
	 * Settles the money of the round for the winning hand.
	 * <p>
	 * Computes the payments (base, alas, tongits, no-meld and fight
	 * bonuses), settles the jackpot ante and adjusts all players'
	 * balances. The local player's balance is then saved via UserData
	 * and, for online games, sent to the remote server.
	 *
	 * @param fightResult 1 or 0; decides whether p1Money or p2Money is
	 *                    paid for the winning hand 0 or 2
	 * @param handResult  winning hand: 0 = player hand, 1 = computer hand,
	 *                    2 = opponent hand
	 */
	private void settleRound(int fightResult, int handResult)
	{
		if(handResult != 1)
		{
			// handResult 0 credits p1Money when fightResult is 1 and p2Money when it is 0;
			// handResult 2 does the reverse. Sound 4,3 plays only when hand 0 collects the
			// jackpot.
			if(fightResult == 1)
			{
				if(handResult == 0)
				{
					// get the ace count
					howManyAce = countAces(handCards, 0);
					dealMode = 0;
					// fight bonuses
					oppFightPay = fightMultiplier * hintIndex;
					// At difficulty 3 the fight bonus of 20 changes by 100 per point of
					// difference. For example, attachStep 5 and drawStep 3 give 20 + 200 = 220,
					// and a negative difference lowers it.
					if(hintIndex == 1 && difficulty == 3)
						oppFightPay += (attachStep - drawStep) * 100;
					compFightPay = fightMultiplier * compFightFlag;
					if(compFightFlag == 1 && difficulty == 3)
						compFightPay += (compScore - drawStep) * 100;
					hintCount = fightMultiplier * drawResolved;
					// no-meld penalties
					oppNoMadePay = halfBet * checkNoMade(6);
					compNoMadePay = halfBet * checkNoMade(3);
					// assemble payments
					compPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + compNoMadePay + compFightPay;
					oppPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + oppNoMadePay + oppFightPay;
					// check jackpot
					if(jackpotOwner == 0)
					{
						p1Money += jackpot;
						pot = jackpot;
						jackpot = 3 * anteAmount;
						p1Money -= anteAmount;
						p2Money -= anteAmount;
						compMoney -= anteAmount;
						soundMaker.playSound(4, 3);
					}
					else
					{
						jackpotOwner = 0;
						pot = 0;
						jackpot += (3 * anteAmount) / 2;
						p1Money -= (anteAmount / 2);
						p2Money -= (anteAmount / 2);
						compMoney -= (anteAmount / 2);
					}
					p2Money -= oppPay;
					compMoney -= compPay;
					p1Money += compPay;
					p1Money += oppPay;
				}
				else if(handResult == 2)
				{
					// get the ace count
					howManyAce = countAces(opponentHand, 6);
					dealMode = 2;
					// fight bonuses
					oppFightPay = fightMultiplier * drawResolved;
					compFightPay = fightMultiplier * compFightFlag;
					if(compFightFlag == 1 && difficulty == 3)
						compFightPay += (compScore - attachStep) * 100;
					hintCount = fightMultiplier * drawResolved;
					if(drawResolved == 1 && difficulty == 3)
						hintCount += (drawStep - attachStep) * 100;
					// no-meld penalties
					oppNoMadePay = halfBet * checkNoMade(0);
					compNoMadePay = halfBet * checkNoMade(3);
					// assemble payments
					compPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + compNoMadePay + compFightPay;
					oppPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + oppNoMadePay + hintCount;
					// check jackpot
					if(jackpotOwner == 2)
					{
						p2Money += jackpot;
						pot = jackpot;
						jackpot = 3 * anteAmount;
						p1Money -= anteAmount;
						p2Money -= anteAmount;
						compMoney -= anteAmount;
					}
					else
					{
						jackpotOwner = 2;
						pot = 0;
						jackpot += (3 * anteAmount) / 2;
						p1Money -= (anteAmount / 2);
						p2Money -= (anteAmount / 2);
						compMoney -= (anteAmount / 2);
					}
					p1Money -= oppPay;
					compMoney -= compPay;
					p2Money += compPay;
					p2Money += oppPay;
				}
			}
			else if(fightResult == 0)
			{
				if(handResult == 0)
				{
					// get the ace count
					howManyAce = countAces(handCards, 0);
					dealMode = 2;
					// fight bonuses
					oppFightPay = fightMultiplier * hintIndex;
					if(hintIndex == 1 && difficulty == 3)
						oppFightPay += (attachStep - drawStep) * 100;
					compFightPay = fightMultiplier * compFightFlag;
					if(compFightFlag == 1 && difficulty == 3)
						compFightPay += (compScore - drawStep) * 100;
					hintCount = fightMultiplier * drawResolved;
					// no-meld penalties
					oppNoMadePay = halfBet * checkNoMade(6);
					compNoMadePay = halfBet * checkNoMade(3);
					// assemble payments
					compPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + compNoMadePay + compFightPay;
					oppPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + oppNoMadePay + oppFightPay;
					// check jackpot
					if(jackpotOwner == 2)
					{
						p2Money += jackpot;
						pot = jackpot;
						jackpot = 3 * anteAmount;
						p1Money -= anteAmount;
						p2Money -= anteAmount;
						compMoney -= anteAmount;
						soundMaker.playSound(4, 3);
					}
					else
					{
						jackpotOwner = 2;
						pot = 0;
						jackpot += (3 * anteAmount) / 2;
						p1Money -= (anteAmount / 2);
						p2Money -= (anteAmount / 2);
						compMoney -= (anteAmount / 2);
					}
					p1Money -= oppPay;
					compMoney -= compPay;
					p2Money += compPay;
					p2Money += oppPay;
				}
				if(handResult == 2)
				{
					// get the ace count
					howManyAce = countAces(opponentHand, 6);
					dealMode = 0;
					// fight bonuses
					oppFightPay = fightMultiplier * drawResolved;
					compFightPay = fightMultiplier * compFightFlag;
					if(compFightFlag == 1 && difficulty == 3)
						compFightPay += (compScore - attachStep) * 100;
					hintCount = fightMultiplier * drawResolved;
					if(drawResolved == 1 && difficulty == 3)
						hintCount += (drawStep - attachStep) * 100;
					// no-meld penalties
					oppNoMadePay = halfBet * checkNoMade(0);
					compNoMadePay = halfBet * checkNoMade(3);
					// assemble payments
					compPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + compNoMadePay + compFightPay;
					oppPay = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + oppNoMadePay + hintCount;
					// check jackpot
					if(jackpotOwner == 0)
					{
						p1Money += jackpot;
						pot = jackpot;
						jackpot = 3 * anteAmount;
						p1Money -= anteAmount;
						p2Money -= anteAmount;
						compMoney -= anteAmount;
					}
					else
					{
						jackpotOwner = 0;
						pot = 0;
						jackpot += (3 * anteAmount) / 2;
						p1Money -= (anteAmount / 2);
						p2Money -= (anteAmount / 2);
						compMoney -= (anteAmount / 2);
					}
					p2Money -= oppPay;
					compMoney -= compPay;
					p1Money += compPay;
					p1Money += oppPay;
				}
			}
		}
		else    // computer hand has won
		{
			// get the ace count
			howManyAce = countAces(computerHand, 3);

			dealMode = 1;
			// fight bonuses
			oppFightPay = fightMultiplier * hintIndex;
			if(hintIndex == 1 && difficulty ==  3)
				oppFightPay += (attachStep - compScore) * 100;
			hintCount = fightMultiplier * drawResolved;
			if(drawResolved == 1 && difficulty ==  3)
				hintCount += (drawStep - compScore) * 100;
			// check jackpot
			if(jackpotOwner == 1)
			{
				// add jackpot
				compMoney += jackpot;

				pot = jackpot;

				jackpot = 3 * anteAmount;

				p1Money -= anteAmount;

				p2Money -= anteAmount;

				compMoney -= anteAmount;
			}
			else
			{
				// set jackpot owner
				jackpotOwner = 1;

				pot = 0;

				// add to jackpot
				jackpot += (3 * anteAmount) / 2;

				p1Money -= (anteAmount / 2);

				p2Money -= (anteAmount / 2);

				compMoney -= (anteAmount / 2);
			}

			// no-meld penalty of the player hand
			int temp01 = halfBet * checkNoMade(0);
			// no-meld penalty of the opponent hand
			int temp02 = halfBet * checkNoMade(6);
			// payment of the player hand
			int temp03 = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + temp01 + hintCount;
			// payment of the opponent hand
			int temp04 = basicPay + (howManyAce * alasPay) + (tongitsPay * tongitsNa) + temp02 + oppFightPay;

			compMoney += temp03;

			compMoney += temp04;

			// The payment built with group 0 and hintCount is taken from p1Money when whoIsHost is
			// 1 and from p2Money otherwise.
			if(whoIsHost == 1)
			{
				p1Money -= temp03;

				p2Money -= temp04;
			}
			else
			{
				p1Money -= temp04;

				p2Money -= temp03;
			}

		}

		
		
		// This is the balance of the local seat: p1Money when whoIsHost is 1, else p2Money.
		int v1 = whoIsHost == 1 ? p1Money : p2Money;
		
		UserData uData = new UserData();
		
		try
		{
			uData.saveUserData(1, v1, "");
		} 
		catch (Exception e)
		{
			gameCanvas.errorMsg(e);
		}
		
		if (online)
		{
			String qArray = "";
			for (int i = 0; i < 6; i++)
			{
				qArray = qArray + "8";
			}

			try
			{
				statusText = getUsersService().updateMoney(userId, gameCanvas.myUserPin, qArray, v1, difficulty);
			} 
			catch (RemoteException e)
			{
				// A RemoteException gets one more attempt after a pause, while a JAXRPCException
				// only reports the lost connection.
				retryMoneyUpdate(1, v1);
			} 
			catch (JAXRPCException e)
			{
				gameCanvas.errorMsg("Network connection lost.");
			}
		}
		
		if (isHost)
		{
			uData.loadUserInfo();
			String currInfo = uData.getUserInfo();			
			// The stored info must contain "--"; otherwise indexOf returns -1 and substring throws
			// outside the try block.
			String newName = currInfo.substring(0, currInfo.indexOf("--"));
			// The info is rebuilt as name--balance##1**xxx((0)), and only the balance part comes
			// from this round.
			String propInfo = newName+ "--" + v1 + "##" +  "1"  + "**" + "xxx" +  "((" + "0" + "))";
			
			try
			{
				uData.saveUserData(2, v1,  propInfo);
			} 
			catch (Exception e)
			{
				gameCanvas.errorMsg(e);
			}
		}
		else
		{
			try
			{
				uData.saveUserData(1, v1, "");
			} 
			catch (Exception e)
			{
				gameCanvas.errorMsg(e);
			}
		}

		// Only offline games advance the canvas game counter.
		if (!online)
			gameCanvas.incrementGameCounter();
		
	}
	
	/*
	 * This method is used to update the users money when a call to updateMoney() fails.
	 */
	private void retryMoneyUpdate(int whatToUpdate, int money)
	{
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException e1)
		{
			// An interrupted pause is reported, but the update is still sent.
			gameCanvas.errorMsg(e1);
		}
		
		String qArray = "";
		
		for (int i = 0; i < 6; i++)
		{
			qArray = qArray + "8";
		}

		try
		{
			statusText = getUsersService().updateMoney(userId, gameCanvas.myUserPin, qArray, money, difficulty);
		}
		catch (RemoteException e1)
		{
			// No further attempts are made; a second failure is only reported.
			gameCanvas.errorMsg("Network connection problem: 23");
		}
		catch (JAXRPCException e1)
		{
			gameCanvas.errorMsg("Network connection lost.");
		}
	}
	
		
	/*
	 * Counts the aces in a player's hand and in the player's three made melds.
	 */
	private int countAces(int[] hand, int group)
	{
		int count = 0;

		// allMadeHands holds three meld rows per seat: 0 to 2 for the player hand, 3 to 5 for the
		// computer, 6 to 8 for the opponent. Cards are value/suit pairs from index 4, and value 1
		// is an ace.
		for (int p = group + 0; p < group + 3; p++)
		{
			for (int i = 4; i < 30; i += 2)
				if (allMadeHands[p][i] == 1)
				{
					count++;
				}
		}

		// Even hand slots hold values; the 26 slots fit 13 cards.
		for (int x = 0; x < 26; x += 2)
		{
			if (hand[x] == 1)
				count++;
		}
		return count;
	}

	/*
	 * Returns 1 when none of the player's three meld slots holds a made meld, else 0.
	 */
	private int checkNoMade(int group)
	{
		int ok = 1;

		for (int i = group + 0; i < group + 3; i++)
		{
			// Index 4 holds the first card value of a row, so a positive value marks a made meld.
			// The 0/1 result is used as a multiplier of halfBet.
			if (allMadeHands[i][4] > 0)
				ok = 0;
		}
		return ok;

	}

	
	private void switchTurn()
	{

		//Moves to the other player
		if(oppHasTimedOut){
			gameCanvas.disconnectAlert(2);
			return;
		}
		timeCounter = 0;
		if(currentPlayer.equals(playerOne))
		{
			currentPlayer = playerTwo;
			
			if (whoIsHost == 0)
			{
				if (anteReady)
				{
					playerTwo.getSprite().setVisible(false);
				}
				else
				{
					playerTwo.getSprite().setVisible(true);
					playerTwo.getAnimator().move();
				}
			}
			else
			{
				hideAllLayers();
				currentPlayer.resetMySteps();
			}
		}
		else
		{
			currentPlayer = playerOne;
			
			if (whoIsHost == 1)
			{
				if (anteReady)
				{
					playerOne.getSprite().setVisible(false);
				}
				else
				{
					playerOne.getSprite().setVisible(true);
					playerOne.getAnimator().move();
				}
			}
			else
			{
				hideAllLayers();
				currentPlayer.resetMySteps();
			}
		}

		// The step history is saved after every completed switch.
		eventHandler.setStepsHistory(deckCards);
	}

	/*
	 * Determines if the sprite has reached the destination or not.
	 * Moves the current player's sprite to the next position on some paths.
	 */
	private boolean moveAlongPath(Sprite sprite)
	{

		if(isLargeTable)
		{
			// This is the left edge of three cards centred on the canvas, e.g. (240 - 180) / 2 =
			// 30 with spacing 60. The small table uses four cards, giving (240 - 240) / 2 = 0.
			int temp = (canvasWidth - (cardSpacing * 3)) / 2;

			if(dropCount == 4 && sprite.getX() <= temp)
			{
				// The position checks use the passed sprite, but the move applies to the current
				// player's sprite.
				currentPlayer.getSprite().setPosition(taponButton.getX(), sprite.getY());
				return true;
			}
			else if(dropCount == 2 && sprite.getX() == taponButton.getX())
			{
				currentPlayer.getSprite().setPosition(bunotButton.getX(), sprite.getY());
				return true;
			}
			else if(dropCount == 1 && sprite.getY() == bunotButton.getY())
			{
				currentPlayer.getSprite().setPosition(sprite.getX(), sapawButton.getY());
				return true;
			}
			else if(dropCount == 3 && sprite.getY() == sapawButton.getY())
			{
				currentPlayer.getSprite().setPosition(sprite.getX(), bunotButton.getY());
				return true;
			}
			else if(dropCount == 5)
			{
				// dropCount 5 counts as arrived without a position check; on the small table so do
				// 1 and 3.
				return true;
			}
		}
		else
		{
			int temp = (canvasWidth - (cardSpacing << 2)) / 2;

			if(dropCount == 4 && sprite.getX() <= temp)
			{
				currentPlayer.getSprite().setPosition(taponButton.getX(), sprite.getY());
				return true;
			}
			else if(dropCount == 2 && sprite.getX() == taponButton.getX())
			{
				currentPlayer.getSprite().setPosition(sortButton.getX(), sprite.getY());
				return true;
			}
			else if(dropCount == 1 || dropCount == 3 || dropCount == 5)
			{
				return true;
			}
		}

		return false;
	}

	private void hideAllLayers()
	{
		// Only bunotButton is null-checked; the other layers are expected to exist along with it.
		if(bunotButton != null)
		{
			bunotButton.setVisible(false);
			sapawButton.setVisible(false);
			dampotButton.setVisible(false);
			taponButton.setVisible(false);
			sortButton.setVisible(false);
			downButton.setVisible(false);
			drawButton.setVisible(false);
			fightButton.setVisible(false);
			foldButton.setVisible(false);
		}
	}

	/*
	 * Shows layers/buttons when a player can pick a card or discard.
	 */
	private void showTurnLayers()
	{
		if(isLargeTable)
		{
			// move sprite to position
			currentPlayer.getSprite().setPosition(sortButton.getX(), sortButton.getY());
			bunotButton.setVisible(true);
			// show dampot
			dampotButton.setVisible(true);
			sortButton.setVisible(true);
			// show down button
			downButton.setVisible(true);
			// hide sapaw button
			sapawButton.setVisible(false);
			taponButton.setVisible(false);
		}
		else
		{
			currentPlayer.getSprite().setPosition(downButton.getX(), downButton.getY());
			bunotButton.setVisible(true);
			dampotButton.setVisible(true);
			sortButton.setVisible(true);
			downButton.setVisible(true);
			sapawButton.setVisible(false);
			taponButton.setVisible(false);
			fightButton.setVisible(false);
			foldButton.setVisible(false);
		}
		
		// draw button visibility
		if(meldCounts[0] == 0 && allMadeHands[0][4] > 0)
		{
			if(anteReady)
			{
				drawButton.setVisible(true);
				sortButton.setVisible(false);
			}
			else
			{
			if(isLargeTable)
			{
				drawButton.setVisible(true);
			}else
			{
				// show draw button for small table
				drawButton.setVisible(true);
				sortButton.setVisible(false);
				}	
			}
				
		}
		else
		{
			if(isLargeTable)
				drawButton.setVisible(false);
			else
			{
				// hide draw button for small table
				drawButton.setVisible(false);
				sortButton.setVisible(true);
			}
		}

		// dont show dampot if no card/s to dampot
		if(handCards[0] > 0)
		{
			// sort cards
			handCards = sortCards(handCards);

			int[] instant;

			// dealtCounts holds one value/suit pair per host index: whoIsHost 0 reads slots 2 and
			// 3, and 1 reads slots 4 and 5. Any other value runs past the six slots and throws.
			// Dampot stays hidden when the returned row has no card at index 4.
			if((instant = findMeldWithCard(handCards, dealtCounts[2 + (whoIsHost << 1)], dealtCounts[3 + (whoIsHost << 1)]))[4] == 0)
			{
				dampotButton.setVisible(false);
				// move sprite to position
				currentPlayer.getSprite().setPosition(bunotButton.getX(), bunotButton.getY());
			}
		}

		// collect melds from the hand
		collectMelds(handCards);

		// hide/show bottom
		if(discardCount > 0)
		{
			downButton.setVisible(true);
		}
		else
		{
			downButton.setVisible(false);
		}

		// sort cards
		handCards = sortCards(handCards);

	}

	/*
	 * Determines if any card in the hand can be placed on a meld.
	 */
	private boolean canMeld()
	{
		int countCards = countCards(handCards);

		for (int i = 0; i < countCards; i += 2)
		{
			// This stops at the first card that fits any meld.
			if (canPlaceOnMeld(handCards[i], handCards[i + 1]))
			{
				return true;
			}
		}

		return false;
	}

	/*
	 * Shows layers/buttons after a card has been picked.
	 */
	private void handlePickCard()
	{
		// hide all buttons that are not necessary
		bunotButton.setVisible(false);
		dampotButton.setVisible(false);
		sortButton.setVisible(true);
		taponButton.setVisible(true);
		drawButton.setVisible(false);

		int showSapaw = 0;
		int showDiscard = 0;

		// determine if any card can be placed on a meld
		if(canMeld())
		{
			// show sapaw
			showSapaw = 1;
		}

		// collect melds from the hand
		collectMelds(handCards);

		// A pending discard takes the cursor ahead of sapaw.
		if(discardCount > 0)
		{
			// show discard
			showDiscard = 1;
			// show down button
			downButton.setVisible(true);
			currentPlayer.getSprite().setPosition(downButton.getX(), downButton.getY());
		}
		else
		{
			// hide down button
			downButton.setVisible(false);
		}

		if(showSapaw != 0)
		{
			// show sapaw button
			sapawButton.setVisible(true);

			// set player position to sapaw button if there is no discard
			if(showDiscard == 0)
			{
				currentPlayer.getSprite().setPosition(sapawButton.getX(), sapawButton.getY());
			}
		}
		else
		{
			// hide sapaw button
			sapawButton.setVisible(false);
			if(showDiscard == 0)
			{
				currentPlayer.getSprite().setPosition(taponButton.getX(), taponButton.getY());
			}
		}

		if(isSapawing)
		{
			// The picked card is removed, the rest sorted, and the card written back after them so
			// it stays last. Removing it first frees the two slots it needs.
			isSapawing = false;
			handCards = removeCard(handCards, pickCardTempValue, pickCardTempSuit);
			// sort cards
			handCards = sortCards(handCards);
			int countCards = countCards(handCards);
			handCards[countCards] = pickCardTempValue;
			handCards[countCards + 1] = pickCardTempSuit;
		}
		else
		{
			// sort cards
			handCards = sortCards(handCards);
		}
	}

	/*
	 * Sorts the cards by their value and moves the empty slots to the end.
	 */
	private static int[] sortCards(int[] handCards)
	{

		// The bubble sort below also rearranges the caller's array in place. Only the returned
		// copy has the empty slots moved to the end, so callers must assign the result.
		int[] arrayB = handCards;// same array as the parameter, sorted in place

		int sizeOfArray = handCards.length;

		/* bubble sort in ascending order */
		for(int i = 0; i < sizeOfArray - 2; i += 2)
		{
			for(int k = 0; k < sizeOfArray - 2 - i; k += 2)
			{
				if(arrayB[k] > arrayB[k + 2])
				{
					int tempValue = arrayB[k];
					int tempKind = arrayB[k + 1];

					arrayB[k] = arrayB[k + 2];
					arrayB[k + 1] = arrayB[k + 2 + 1];
					arrayB[k + 2] = tempValue;
					arrayB[k + 2 + 1] = tempKind;
				}
			}
		}

		int zeros = 0;
		for (int w = 0; w < sizeOfArray ; w += 2){
			if (arrayB[w] == 0){
				zeros +=2;
			}
		}

		int n = 0;
		int[] arrayC = new int[sizeOfArray];
		// With non-negative values, every empty pair (value 0) sits at the front after the
		// ascending sort, and copying from index zeros moves them to the end. Example:
		// {0,0,5,2,3,1} sorts to {0,0,3,1,5,2} and is returned as {3,1,5,2,0,0}.
		for(int s = zeros; s<sizeOfArray; s += 2){
			arrayC[n] = arrayB[s];
			arrayC[n+1] = arrayB[s+1];
			n += 2;
		}


		return arrayC;
	}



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

		// Sorting by suit also sets sortedBySuit and clears sortedByRank.
		sortedByRank = false;
		sortedBySuit = true;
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
								
							} else if (result[idx] == melds[idx2][2 + (melds[idx2][2] << 1)] + 2) {
								if (!isCardInPlay(melds[idx2][2 + (melds[idx2][2] << 1)] + 1, melds[idx2][5], 22)) {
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
                             if (leftover[first] == this.allMadeHands[g][end + 2] + 2
                                   && !this.isCardInPlay(this.allMadeHands[g][end + 2] + 1, this.allMadeHands[g][5], 22)) {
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

              // The count is rebuilt because removeCard2 lowers slot 2 once per match.
              int count = 0;

              for (int k = 4; k < 30; k += 2) {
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
            for (int i = meldCount - 1; i > 0; i--) {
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
        // Only thread 3 looks at these flags. An unmelded seat's deadwood is set above any other,
        // so the melded seats are compared among themselves.
        if (memory) {
            if (allMadeHands[0][4] == 0) {
                playerUnmelded = true;
                playerDeadwood = Integer.MAX_VALUE;
            }
            if (allMadeHands[6][4] == 0) {
                opponentUnmelded = true;
                computerDeadwood = Integer.MAX_VALUE;
            }
            if (allMadeHands[3][4] == 0) {
                computerUnmelded = true;
                computerDeadwood2 = Integer.MAX_VALUE;
            }
        }

        // The seat named by lowestPlayer is tested first, so it wins a tie in deadwood. Under
        // memory, the melded seat with the lowest deadwood is picked, and 3 is returned only if
        // no seat has a meld down.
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

    // Accessors for LayerGameInfo, IdleTimeoutTask and StartGameTask of this package.
    static TiledLayer getBunotButton(TongitsLayerManager m) { return m.bunotButton; }
    static TiledLayer getSortButton(TongitsLayerManager m) { return m.sortButton; }
    static TiledLayer getDampotButton(TongitsLayerManager m) { return m.dampotButton; }
    static TiledLayer getSapawButton(TongitsLayerManager m) { return m.sapawButton; }
    static TiledLayer getLabanButton(TongitsLayerManager m) { return m.fightButton; }
    static TiledLayer getDealButton(TongitsLayerManager m) { return m.dealButton; }
    static TiledLayer getDrawButton(TongitsLayerManager m) { return m.drawButton; }
    static TiledLayer getTaponButton(TongitsLayerManager m) { return m.taponButton; }
    static TiledLayer getFoldButton(TongitsLayerManager m) { return m.foldButton; }
    static TiledLayer getDownButton(TongitsLayerManager m) { return m.downButton; }
    static Sprite getCursorSprite(TongitsLayerManager m) { return m.cursorSprite; }
    static Sprite getSelectorSprite(TongitsLayerManager m) { return m.opponentSprite; }
    static TongitsGameCanvas getGameCanvas(TongitsLayerManager m) { return m.gameCanvas; }
    static SoundMaker getSoundMaker(TongitsLayerManager m) { return m.soundMaker; }
    static Player getCurrentPlayer(TongitsLayerManager m) { return m.currentPlayer; }
    static Player getPlayerOne(TongitsLayerManager m) { return m.playerOne; }
    static Player getPlayerTwo(TongitsLayerManager m) { return m.playerTwo; }
    static boolean isRoundOver(TongitsLayerManager m) { return m.awaitingMove; }
    static TongitsTorsaLorService getGameService(TongitsLayerManager m) { return m.getGameService(); }
    static String getComputerName(TongitsLayerManager m) { return m.computerName; }
    static int getDifficulty(TongitsLayerManager m) { return m.difficulty; }
    static boolean isGameStarted(TongitsLayerManager m) { return m.gameStarted; }
    static boolean isCardsDealt(TongitsLayerManager m) { return m.cardsDealt2; }
    static void markCardsDealt(TongitsLayerManager m, boolean dealt) { m.cardsDealt2 = dealt; }
}
