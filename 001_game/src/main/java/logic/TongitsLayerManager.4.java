package logic;

import TorsaLor.TongitsTorsaLorService;

import ZalraLia.ZalraLiaService;
import java.rmi.RemoteException;
import java.util.Timer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.xml.rpc.JAXRPCException;
import logic.players.Player;

/**
 * Game layer manager that controls lists of layers.
 * This class extends the LayerManager class of the MIDP game API. It
 * contains the major game functions like dealing, attaching, fighting,
 * folding and the movement of cards on the table layer.
 * @see javax.microedition.lcdui.game.LayerManager
 */
public class TongitsLayerManager extends LayerManager {

    private TongitsTorsaLorService gameService = null;
    private ZalraLiaService usersService = null;
    private Player currentPlayer;
    private Player playerOne;
    private Player playerTwo;
    private boolean waitingForOpponent = false;
    private boolean updatesAvailable = false;
    private static int layerX;
    private static int drawCounter2;
    private static int canvasWidth;
    private static int canvasHeight;
    private LayerGameInfo scoreBoard;
    private TongitsGameCanvas gameCanvas;
    private TiledLayer tableLayer;
    private TiledLayer discardLayer;
    private TiledLayer sapawLayer;
    private TiledLayer fightLayer;
    private TiledLayer dampotLayer;
    private TiledLayer dumpLayer;
    private TiledLayer backgroundLayer;
    private TiledLayer foldLayer;
    private TiledLayer bottomLayer;
    private TiledLayer drawLayer;
    private Sprite cursorSprite;
    private int[] deckCards = new int[112];
    private int[] discardSlots = new int[3];
    private int[] handCards = new int[26];
    private int[] compPickCard = new int[26];
    private int[] opponentHand = new int[26];
    private int[] cardsLeft = new int[30];
    private int[] discardPile = new int[40];
    private int[] dealtCounts = new int[6];
    private int[] drawState = new int[3];
    private int[] handValues = new int[3];
    private int[] oppLastMove;
    private int[] lastPicked = new int[30];
    private int[] meldCounts = new int[3];
    private int[][] playerHand = new int[8][30];
    private int[][] discardGrid = new int[9][30];
    private int[][] meldGrid = new int[9][14];
    private int[][] allMadeHands = new int[9][30];
    private int[][][] downMelds = new int[3][9][14];
    public int[] sapawCards = new int[18];
    public int[] cardsForDown = new int[30];
    private SpriteFrameTask attachChecker;
    private IdleTimeoutTask aiHelper;
    private StartGameTask animationController;
    private Timer animationTimer;
    private Timer pollTimer;
    private static Hand dealtHand;
    private static Deck deck;
    private int cardSpacing = 60;
    private int cardHeight = 16;
    private int drawIndex = 0;
    private int selectedSuit = 0;
    private int dealMode = -1;
    private int currentSeat = 2;
    private int animationStep = 0;
    private int animationPhase = 0;
    private int attachTargetIndex = 0; //para saang attach
    private int dropCount = 0;
    private int discardCount = 0;
    private int compDifficultyA = 1;
    private int compDifficultyB = 1;
    private int dumpValue = 0;
    private int dumpSuit = 0;
    private int compScore = 0;
    private int attachStep = 0;
    private int lowestPlayer = 4;
    private int anteAmount = 20;
    private int hintIndex = 0;
    private int compFightFlag = 0;
    private int drawResolved = 0;
    private int drawAttempts = 0;
    private int downSetCount = 0;
    private int bestStreak = 0;
    private int sleepMillis = 200;
    private int disconnectDelay = 1500;
    public int lastAction = -1;
    public int whoIsHost = 3;
    public int whoseTurn = 0;
    public int timeCounter = 0;
    public int sapawMadeCounter = 0;
    public int ilanAngSapaw = 0;
    public int pickCardTempValue = 0;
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
    public int p1Money = 0;
    public int p2Money = 0;
    public int compMoney = 1000;
    public int jackpot = 0;
    public int tongitsNa = 0;
    public int pot = 0;
    private boolean cardsDealt = false;
    private boolean drawnFromStock = false;
    private boolean drawCalled = false;
    private boolean cancelled = false;
    private boolean isLabanning = false;
    private boolean forcedAttach = false;
    private boolean anteReady = false;
    private boolean insufficientChips = false;
    private boolean cardsDealt2 = false;
    public boolean showScoreBoard = false;
    public boolean showOkButton = false;
    public boolean oppHasTimedOut = false;
    public boolean online = false;
    private String statusText = "";
    private String fightMessage = "";
    private String computerName = "";
    private String opponentDisplayName = "Opponent";
    private String opponentInfo = "";
    private SoundMaker soundMaker;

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
                this.animationController.cancel();
                this.pollTimer.cancel();
                this.lastAction = -1;
                resumeOnlineGame();
            }
        }
        if (this.lastAction == -1) {
            hideAllLayers();
            this.tableLayer.setVisible(false);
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
                this.tableLayer.setVisible(true);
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
                    this.tableLayer.setVisible(false);
                    if (!this.anteReady) {
                        this.fightMessage = "Press Enter: Back to Menu";
                    } else {
                        this.showOkButton = true;
                        this.tableLayer.setVisible(false);
                        this.fightMessage = "Press OK: Back to Menu";
                    }
                } else {
                    this.waitingForOpponent = true;
                    this.tableLayer.setVisible(false);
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
            this.waitingForOpponent = false;
            try {
                Thread.sleep(this.disconnectDelay);
            } catch (InterruptedException ex) {
                this.gameCanvas.errorMsg(ex);
            }
            this.gameCanvas.disconnectAlert(2);
        }
        this.waitingForOpponent = false;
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
                this.tableLayer.setVisible(true);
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
                    this.drawLayer.setVisible(false);
                } else if ((this.deckCards[1] == 5) || (this.deckCards[1] == 21)) {
                    this.statusText = (this.gameCanvas.p2Name + " & " + this.gameCanvas.p1Name + " is on Draw");
                    this.drawLayer.setVisible(false);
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
                    this.fightLayer.setVisible(true);
                    this.foldLayer.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.playerTwo.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
                    this.playerOne.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                    this.waitingForOpponent = false;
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
            // button is hidden and no meld is being edited or closed out.
            if ((keyCode > 39) && (keyCode < 54) && (this.lastAction != 5) && (this.lastAction != 6) && (this.lastAction != 7) && (this.lastAction != 13) && (!this.tableLayer.isVisible())) {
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
                } else if ((keyCode == 76) && (this.playerHand[this.pickLocationY][2] > 3)) {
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
            } else if ((keyCode >= 80) && (keyCode < 90) && (this.playerHand[this.pickLocationY][2] > 3)) {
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
                    this.fightLayer.setVisible(true);
                    this.foldLayer.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                    this.fightLayer.setVisible(true);
                    this.foldLayer.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                    this.fightLayer.setVisible(true);
                    this.foldLayer.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                            this.opponentHand = removeCard2(this.opponentHand, this.cardsForDown);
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
                    if (((shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.compPickCard)[1])) && (this.allMadeHands[3][4] > 0)) || (shouldMeld(this.compPickCard, 1, 0))) {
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
                        if ((shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.compPickCard)[1]) && this.allMadeHands[3][4] > 0) || (shouldMeld(this.compPickCard, 1, 0) && shouldMeld(this.compPickCard, 1, 2))) {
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
                        if (((shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.compPickCard)[1])) && (this.allMadeHands[3][4] > 0)) || (shouldMeld(this.compPickCard, 1, 2))) {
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
                                this.compPickCard = autoPostMeld(this.compPickCard);
                                this.compPickCard = sortCards(this.compPickCard);
                            } else if ((this.allMadeHands[3][4] == 0) && (this.currentSeat == 2)) {
                                this.compPickCard = autoPostMeld(this.compPickCard);
                                this.compPickCard = sortCards(this.compPickCard);
                            } else if (this.currentSeat == 3) {
                                if (this.allMadeHands[3][4] == 0) {
                                    this.compPickCard = autoPostMeld(this.compPickCard);
                                    this.compPickCard = sortCards(this.compPickCard);
                                } else if (hasExtendableRun(this.compPickCard)) {
                                    this.compPickCard = autoPostMeld(this.compPickCard);
                                    this.compPickCard = sortCards(this.compPickCard);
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
                                // collectExtendableCards works on a 26-slot copy, and compPickCard
                                // itself only changes through the removal loop below.
                                int[] tempCompPickCard = new int[26];
                                for (int j = 0; j < 26; j++) {
                                    tempCompPickCard[j] = this.compPickCard[j];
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
                                        int lowestScore = countCards(this.compPickCard);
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
                                        this.compPickCard = removeCard(this.compPickCard, this.sapawCards[j], this.sapawCards[(j + 1)]);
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
                            int[] dumpCard = chooseDiscard(this.compPickCard, 2);
                            this.compPickCard = removeCard(this.compPickCard, dumpCard[0], dumpCard[1]);
                            this.statusText = "Dump";
                            this.compPickCard = sortCards(this.compPickCard);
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
                    if (((!shouldAcceptAction(countCards(this.cardsLeft) / 2, chooseBestMeld(this.compPickCard)[1])) || (this.drawAttempts <= 0) || (this.meldCounts[1] != 0) || (this.allMadeHands[3][4] <= 0)) && ((this.drawAttempts <= 1) || (this.meldCounts[1] != 0) || (this.allMadeHands[3][4] <= 0) || (this.allMadeHands[0][4] != 0) || (this.allMadeHands[6][4] != 0))) {
                        this.compPickCard = sortCards(this.compPickCard);
                        this.tongitsNa = 0;
                        // The first computer hand checks whether the last card in entries 0–1
                        // completes a meld. If it does, it takes the discard; otherwise it draws
                        // from the stock.
                        int[] tempPickedUpCard = findMeldWithCard(this.compPickCard, this.dealtCounts[0], this.dealtCounts[1]);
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
                            this.compPickCard = removeCard(this.compPickCard, this.discardPile[k], this.discardPile[(k + 1)]);
                            this.compPickCard = drawFromStock(this.compPickCard);
                            this.handValues[1] = 1;
                            this.statusText = "Pick New Card";
                            this.compPickCard = removeCard(this.compPickCard, this.pickCardTempValue, this.pickCardTempSuit);
                            this.compPickCard = sortCards(this.compPickCard);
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
                            this.fightLayer.setVisible(true);
                            this.foldLayer.setVisible(true);
                            this.gameCanvas.setupHourGlass(0);
                            this.lastAction = 2;
                            this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                            this.fightLayer.setVisible(true);
                            this.foldLayer.setVisible(true);
                            this.gameCanvas.setupHourGlass(0);
                            this.lastAction = 2;
                            this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                                    int lowestScore = countCards(this.compPickCard);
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
                        this.fightLayer.setVisible(true);
                        this.foldLayer.setVisible(true);
                        this.gameCanvas.setupHourGlass(0);
                        this.lastAction = 2;
                        this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                        this.pickSapawLocationX = 0;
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
                        this.allMadeHands[this.attachTargetIndex] = attachCardToMeld(this.allMadeHands[this.attachTargetIndex], this.attachCardTempValue, this.attachCardTempSuit);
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
                    // The hand is re-sorted in the opposite order to the current one, using the
                    // same toggle as the sort button.
                    if (this.drawnFromStock) {
                        this.handCards = sortCards(this.handCards);
                        this.drawnFromStock = true;
                        this.cardsDealt = false;
                    } else {
                        this.handCards = sortBySuit(this.handCards);
                        this.cardsDealt = true;
                        this.drawnFromStock = false;
                    }
                    // After a failed attach the hand is re-sorted in the other order and checked.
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
                        if (canAttachCard(this.handCards[(this.pickLocationX << 1)], this.handCards[((this.pickLocationX << 1) + 1)])) {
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
                    if (this.pickLocationX > countNonZero(this.playerHand[this.pickLocationY], 4) - 2) {
                        this.pickLocationX = 0;
                        return;
                    }
                    this.pickLocationX += 1;
                    return;
                }
                if (move == 4) {
                    if (this.pickLocationX <= 0) {
                        this.pickLocationX = (countNonZero(this.playerHand[this.pickLocationY], 4) - 1);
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
                    int meldValue = this.playerHand[this.pickLocationY][4 + (this.pickLocationX << 1)];
                    int meldSuit = this.playerHand[this.pickLocationY][5 + (this.pickLocationX << 1)];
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
                        if (this.playerHand[this.pickLocationY][0] == 22) {
                            // A meld marked 22 in entry 0 may only be split so that at least three
                            // cards stay. If the chosen index is below 3, the first index + 1
                            // cards go back to the hand. Example: a meld of 6 with index 1 returns
                            // 2 cards and keeps 4, because 6 - 1 >= 4.
                            if ((this.pickLocationX < 3) && (this.playerHand[this.pickLocationY][2] - this.pickLocationX >= 4)) {
                                int takeCount = this.pickLocationX + 1;
                                int meldSize = this.playerHand[this.pickLocationY][2];
                                for (int j = 0; j < takeCount; j++) {
                                    this.handCards[handSize + (j << 1)] = this.playerHand[this.pickLocationY][4 + (j << 1)];
                                    this.handCards[handSize + 1 + (j << 1)] = this.playerHand[this.pickLocationY][5 + (j << 1)];
                                    this.playerHand[this.pickLocationY][4 + (j << 1)] = 0;
                                    // The count in entry 2 drops once per card moved. meldSize
                                    // keeps the old count, so the re-sort below still covers every
                                    // slot the loop just cleared.
                                    this.playerHand[this.pickLocationY][2]--;
                                    this.playerHand[this.pickLocationY][5 + (j << 1)] = 0;
                                }
                                int[] meldCards = new int[meldSize << 1];
                                for (int j = 0; j < meldSize << 1; j += 2) {
                                    meldCards[j] = this.playerHand[this.pickLocationY][j + 4];
                                    meldCards[j + 1] = this.playerHand[this.pickLocationY][j + 5];
                                }
                                int[] sortedMeld = sortCards(meldCards);
                                for (int j = 0; j < meldSize << 1; j += 2) {
                                    this.playerHand[this.pickLocationY][j + 4] = sortedMeld[j];
                                    this.playerHand[this.pickLocationY][j + 5] = sortedMeld[j + 1];
                                }
                            } else if (this.pickLocationX >= 3) {
                                int takeCount = this.playerHand[this.pickLocationY][2] - this.pickLocationX;
                                for (int j = 0; j < takeCount; j++) {
                                    this.handCards[handSize + (j << 1)] = this.playerHand[this.pickLocationY][4 + (this.pickLocationX << 1) + (j << 1)];
                                    this.handCards[handSize + 1 + (j << 1)] = this.playerHand[this.pickLocationY][5 + (this.pickLocationX << 1) + (j << 1)];
                                    this.playerHand[this.pickLocationY][4 + (this.pickLocationX << 1) + (j << 1)] = 0;
                                    this.playerHand[this.pickLocationY][2]--;
                                    this.playerHand[this.pickLocationY][5 + (this.pickLocationX << 1) + (j << 1)] = 0;
                                }
                            } else {
                                this.handCards = returnMeldToHand(this.handCards, this.playerHand[this.pickLocationY]);
                                this.playerHand[this.pickLocationY] = new int[30];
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
                            this.handCards[handSize] = this.playerHand[this.pickLocationY][4 + (this.pickLocationX << 1)];
                            this.handCards[handSize + 1] = this.playerHand[this.pickLocationY][5 + (this.pickLocationX << 1)];
                            this.playerHand[this.pickLocationY][4 + (this.pickLocationX << 1)] = 0;
                            this.playerHand[this.pickLocationY][5 + (this.pickLocationX << 1)] = 0;
                            // Other melds only reach this point with more than three cards (the
                            // edit button is checked against size > 3). The card in slot 3
                            // (entries 10 and 11) is moved into the gap, so the remaining cards
                            // stay packed at the front.
                            if (this.pickLocationX != 3) {
                                this.playerHand[this.pickLocationY][4 + (this.pickLocationX << 1)] = this.playerHand[this.pickLocationY][10];
                                this.playerHand[this.pickLocationY][5 + (this.pickLocationX << 1)] = this.playerHand[this.pickLocationY][11];
                                this.playerHand[this.pickLocationY][10] = 0;
                                this.playerHand[this.pickLocationY][11] = 0;
                            }
                            this.playerHand[this.pickLocationY][2]--;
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
                        // While the stock button (discardLayer) is still showing and no discard is
                        // being taken, posting is refused. This forces a draw before posting.
                        if ((this.discardLayer.isVisible()) && (!this.isLabanning)) {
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
                        storeDownMeld(this.playerHand[this.pickLocationY], 0);
                        assignMeldToPlayer(this.playerHand[this.pickLocationY], 2 - (this.whoIsHost << 1));
                        // postedMeld keeps a reference to the old row array. The row is replaced
                        // below, but removeCard2 can still see the posted cards through this
                        // reference.
                        int[] postedMeld = this.playerHand[this.pickLocationY];
                        this.playerHand[this.pickLocationY] = new int[30];
                        moveTempMeldsToHand();
                        this.handCards = removeCard2(this.handCards, postedMeld);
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
                            this.playerHand = findAllMelds(this.handCards);
                            int meldTotal = this.playerHand.length;
                            for (int j = 0; j < meldTotal; j++) {
                                if (this.playerHand[j][4] > 0) {
                                    this.handCards = removeCard2(this.handCards, this.playerHand[j]);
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
                        if (hasAttachableCard()) {
                            this.sapawLayer.setVisible(true);
                        }
                        return;
                    }
                    if ((this.pickLocationX == 1) && (this.playerHand[this.pickLocationY][2] > 3)) {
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
                if (this.discardLayer.isVisible() && ((move == 12) || ((cursor.getX() == this.discardLayer.getX()) && (cursor.getY() == this.discardLayer.getY()) && (move == 5)))) {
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
                if (this.dampotLayer.isVisible() && ((move == 14) || ((cursor.getX() == this.dampotLayer.getX()) && (cursor.getY() == this.dampotLayer.getY()) && (move == 5)))) {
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
                        // at the end. The meld search therefore sees the card, and removeCard2
                        // below edits that same array.
                        int[] currentHand = this.handCards;
                        this.playerHand = new int[8][30];
                        this.playerHand = findMeldsWithCard(currentHand, this.dumpValue, this.dumpSuit);
                        int meldHits = 0;
                        int meldTotal = this.playerHand.length;
                        for (int i = 0; i < meldTotal; i++) {
                            if (this.playerHand[i][4] > 0) {
                                // Every meld row that contains the taken card counts as one hit.
                                // Its cards are pulled from the hand, so after this loop the hand
                                // holds only the cards outside those melds.
                                for (int j = 4; j < 30; j += 2) {
                                    if ((this.playerHand[i][j] == this.dumpValue) && (this.playerHand[i][j + 1] == this.dumpSuit)) {
                                        meldHits += 1;
                                        this.handCards = removeCard2(this.handCards, this.playerHand[i]);
                                    }
                                }
                            }
                        }
                        // The taken discard fits exactly one candidate meld, and that meld has
                        // three cards, so there is no choice to make. The meld is posted right
                        // away and the card leaves the discard pile.
                        if ((meldHits == 1) && (this.playerHand[0][2] == 3)) {
                            this.meldCounts[0] = 0;
                            this.discardPile[pileSize - 2] = 0;
                            this.discardPile[pileSize - 2 + 1] = 0;
                            this.handCards = returnMeldToHand(this.handCards, this.playerHand[0]);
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
                        if ((meldHits > 1) || ((meldHits == 1) && (this.playerHand[0][2] > 3))) {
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
                        this.dampotLayer.setVisible(false);
                        this.currentPlayer.getSprite().setPosition(this.discardLayer.getX(), this.discardLayer.getY());
                    }
                    return;
                }
                // The sort button toggles the order. drawnFromStock and cardsDealt are reused here
                // as the toggle flags: one press sorts with sortCards, the next with sortBySuit.
                if (this.backgroundLayer.isVisible() && ((move == 13) || ((cursor.getX() == this.backgroundLayer.getX()) && (cursor.getY() == this.backgroundLayer.getY()) && (move == 5)))) {
                    this.statusText = "";
                    this.fightMessage = "";
                    try {
                        Thread.sleep(150L);
                    } catch (InterruptedException ex) {
                        this.gameCanvas.errorMsg(ex);
                    }
                    if (!this.drawnFromStock) {
                        this.handCards = sortCards(this.handCards);
                        this.drawnFromStock = true;
                        this.cardsDealt = false;
                        this.lastAction = 2;
                        return;
                    }
                    if (!this.cardsDealt) {
                        this.handCards = sortBySuit(this.handCards);
                        this.cardsDealt = true;
                        this.drawnFromStock = false;
                        this.lastAction = 2;
                        return;
                    }
                } else {
                    if (this.dumpLayer.isVisible() && ((move == 14) || ((cursor.getX() == this.dumpLayer.getX()) && (cursor.getY() == this.dumpLayer.getY()) && (move == 5)))) {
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
                    if (this.sapawLayer.isVisible() && ((move == 12) || ((cursor.getX() == this.sapawLayer.getX()) && (cursor.getY() == this.sapawLayer.getY()) && (move == 5)))) {
                        this.statusText = "";
                        this.fightMessage = "";
                        int handSize = countCards(this.handCards);
                        int found = 0;
                        this.handCards = sortCards(this.handCards);
                        for (int j = 0; j < handSize; j += 2) {
                            if (canAttachCard(this.handCards[j], this.handCards[j + 1])) {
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
                            this.sapawLayer.setVisible(false);
                            this.lastAction = 2;
                            if (!this.bottomLayer.isVisible()) {
                                this.currentPlayer.getSprite().setPosition(this.dumpLayer.getX(), this.dumpLayer.getY());
                                return;
                            }
                            this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
                        }
                    } else if (this.bottomLayer.isVisible() && (!this.tableLayer.isVisible()) && ((move == 15) || ((cursor.getX() == this.bottomLayer.getX()) && (cursor.getY() == this.bottomLayer.getY()) && (move == 5)))) {
                        this.playerHand = findAllMelds(this.handCards);
                        this.statusText = "";
                        this.fightMessage = "";
                        int meldTotal = this.playerHand.length;
                        for (int j = 0; j < meldTotal; j++) {
                            if (this.playerHand[j][4] > 0) {
                                this.handCards = removeCard2(this.handCards, this.playerHand[j]);
                            }
                        }
                        this.handCards = sortCards(this.handCards);
                        this.pickLocationX = 0;
                        this.pickLocationY = 0;
                        if (this.discardCount > 0) {
                            this.lastAction = 5;
                        } else {
                            this.statusText = "No available MADE!";
                            this.bottomLayer.setVisible(false);
                            this.lastAction = 2;
                            if (!this.discardLayer.isVisible()) {
                                this.currentPlayer.getSprite().setPosition(this.dumpLayer.getX(), this.dumpLayer.getY());
                                return;
                            }
                            this.currentPlayer.getSprite().setPosition(this.discardLayer.getX(), this.discardLayer.getY());
                        }
                    } else if ((this.handCards[0] == 0) && this.tableLayer.isVisible() && ((move == 11) || ((cursor.getX() == this.tableLayer.getX()) && (cursor.getY() == this.tableLayer.getY()) && (move == 5)))) {
                        if (this.showScoreBoard) {
                            this.showScoreBoard = false;
                            // With an online game pending, closing the scoreboard goes straight to
                            // checking for the opponent, and the table button is hidden.
                            if (this.cardsDealt2) {
                                this.statusText = "Checking online opponent..";
                                this.showOkButton = false;
                                this.tableLayer.setVisible(false);
                            }
                            return;
                        }
                        if (!this.insufficientChips) {
                            if (this.cardsDealt2) {
                                this.statusText = "Checking online opponent..";
                                this.showOkButton = false;
                                return;
                            }
                            // dealNewRound fills the buffer that updateNewHands then spreads into
                            // the hands. The deal animation puts the state into 21 so input waits
                            // for it.
                            this.deckCards = dealNewRound();
                            this.statusText = "";
                            this.fightMessage = "";
                            handlePickCard();
                            this.bottomLayer.setVisible(true);
                            this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
                            updateNewHands(this.deckCards);
                            this.tableLayer.setVisible(false);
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
                        this.tableLayer.setVisible(false);
                        if (!this.anteReady) {
                            this.fightMessage = "Press Enter: Back to Menu";
                            return;
                        }
                        this.showOkButton = true;
                        this.tableLayer.setVisible(false);
                        this.fightMessage = "Press OK: Back to Menu";
                    } else {
                        if (this.drawLayer.isVisible() && (!this.fightLayer.isVisible()) && ((move == 13) || ((cursor.getX() == this.drawLayer.getX()) && (cursor.getY() == this.drawLayer.getY()) && (move == 5)))) {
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
                        if (this.fightLayer.isVisible() && ((move == 12) || ((cursor.getX() == this.fightLayer.getX()) && (cursor.getY() == this.fightLayer.getY()) && (move == 5)))) {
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
                                        this.tableLayer.setVisible(false);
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
                                this.tableLayer.setVisible(false);
                                return;
                            }
                            if (this.online) {
                                this.deckCards = buildPlayerState(2 - (this.whoIsHost << 1));
                                resetPlayerState(2 - (this.whoIsHost << 1));
                                switchTurn();
                                return;
                            }
                        } else if (this.foldLayer.isVisible() && ((move == 14) || ((cursor.getX() == this.foldLayer.getX()) && (cursor.getY() == this.foldLayer.getY()) && (move == 5)))) {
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
                                        this.tableLayer.setVisible(false);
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
                                this.tableLayer.setVisible(false);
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
                            if (isCursorBlocked(cursor)) {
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
                                this.tableLayer.setVisible(false);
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
                    this.fightLayer.setVisible(true);
                    this.foldLayer.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                    this.fightLayer.setVisible(true);
                    this.foldLayer.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                this.updatesAvailable = true;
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
                    this.fightLayer.setVisible(true);
                    this.foldLayer.setVisible(true);
                    this.gameCanvas.setupHourGlass(0);
                    this.lastAction = 2;
                    this.currentPlayer.getSprite().setPosition(this.bottomLayer.getX(), this.bottomLayer.getY());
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
                            this.compPickCard = removeCard(this.compPickCard, this.cardsForDown[j], this.cardsForDown[(j + 1)]);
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
                    // hand kept in compPickCard.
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
                        this.compPickCard = removeCard(this.compPickCard, this.sapawCards[j], this.sapawCards[(j + 1)]);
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
                this.updatesAvailable = false;
                // compScore keeps the first hand's best-meld value before the outcome of the
                // replayed move is checked.
                this.compScore = chooseBestMeld(this.compPickCard)[1];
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
}
