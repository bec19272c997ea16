package logic;

import TorsaLor.TongitsTorsaLorService;

import ZalraLia.ZalraLiaService;
import game.GameDesign;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.MediaException;
import logic.players.Player;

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
    private TongitsTorsaLorService gameService = null;
    private ZalraLiaService usersService = null;
    // ── Players ───────────────────────────────────────────────────────────────
    private Player firstPlayer;
    private Player secondPlayer;
    private Player thirdPlayer;
    private boolean gameStarted = false;
    private boolean gameEnded = false;

    // ── UI / rendering ────────────────────────────────────────────────────────
    private static int originX;
    private static int originY;
    private static int screenWidth;
    private static int screenHeight;
    private LayerGameInfo optionsCanvas;
    private GameDesign gameMap;
    private TongitsGameCanvas gameCanvasReference;

    private TiledLayer dealButtonLayer;
    private TiledLayer bunotTableLayer;
    private TiledLayer sapawButtonLayer;
    private TiledLayer labanButtonLayer;
    private TiledLayer dampotButtonLayer;
    private TiledLayer taponButtonLayer;
    private TiledLayer sortButtonLayer;
    private TiledLayer foldButtonLayer;
    private TiledLayer downButtonLayer;
    private TiledLayer drawButtonLayer;

    private Sprite playerOneCursor;
    private Sprite playerTimerCursor;

    // ── Deck & hand data ──────────────────────────────────────────────────────
    private int[] cardSlots = new int[112];
    private int[] topCards = new int[3];
    private int[] handOne = new int[26];
    private int[] handTwo = new int[26];
    private int[] handThree = new int[26];
    private int[] discardPile = new int[30];
    private int[] cardBuffer = new int[40];
    private int[] meldCounts = new int[6];
    private int[] dumpCounts = new int[3];
    private int[] sapawCounts = new int[3];
    private int[] tempCards;
    private int[] selectedCards = new int[30];
    private int[] sortedCards = new int[30];
    private int[] playerScores = new int[3];
    private int[][] meldGrid = new int[8][30];
    private int[][] meldCells = new int[9][30];
    private int[][] cardCells = new int[9][14];
    private int[][] meldSlots = new int[9][30];
    private int[][][] playerCardCells = new int[3][9][14];
    private int[][][] playerMelds = new int[3][3][30];
    public int[] sapawCards = new int[18];
    public int[] cardsForDown = new int[30];

    // ── Threads & timers ──────────────────────────────────────────────────────
    private SpriteFrameTask spriteFrameUpdate;
    private SpriteFrameTask spriteFrame;
    private IdleTimeoutTask idleTimeOut;
    private StartGameTask startGame;

    private Timer gameTimer;
    private Timer idleTimer;
    private Timer idleTimeOutTimer;

    // ── Core game objects ─────────────────────────────────────────────────────
    private static Hand hand;
    private static Deck deck;
    // ── Round / game counters ─────────────────────────────────────────────────
    private int roundNumber;
    private int moveNumber;
    private int barX = 60;
    private int barY = 16;
    private int cursorColumn = 0;
    private int cursorRow = 0;
    private int selectedIndex = -1;
    private int aroundCounter = 2;
    private int stakeLevel;
    private int index = 0;
    private int animationPhase = 0;
    private int animationFrame = 0;
    private int dealCount = 0;
    private int dropCount = 0;
    private int opponentSkillOne = 1;
    private int opponentSkillTwo = 1;
    private int moveCount = 0;
    private int sapawCounter = 0;
    private int discardGroupCount = 0;
    private int playerMoveCount = 0;
    private int keepDump = 0;
    private int play_order_counter = 4;
    private int deductionMultiplier = 3;
    private int bigBet = 20;
    private int smallBet = 10;
    private int fightBet = 20;
    private int fightCounter = 0;
    private int foldCounter = 0;
    private int labanCounter = 0;
    private int drawCounter = 0;
    private int dumpCounter = 0;
    private int pickCounter = 0;
    private int sapawIndex = 0;
    private int meldIndex = 0;
    private int cardIndex = 0;
    private int sleepTime = 200;
    private int longSleepTime = 1500;
    private int gameId;
    private int waitCounter = 0;
    public int lastAction = -1;
    public int whoIsHost = 3;
    public int whoseTurn = 0;
    public int timeCounter = 0;
    public int sapawMadeCounter = 0;
    public int ilanAngSapaw = 0;
    // ── Card state for picking & dropping ─────────────────────────────────────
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

    // ── Money & scoring ───────────────────────────────────────────────────────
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
    public int tongitsNa = 0;
    public int pot = 0;
    public int oppNoMadePay = 0;
    public int compNoMadePay = 0;

    // ── Flow-control flags ────────────────────────────────────────────────────
    private boolean dealOnceOnly = false;
    private boolean pickedOnceOnly = false;
    private boolean isSapawing = false;
    private boolean portraitLayout = true;
    private boolean isLabanning = false;
    private boolean iamNotify = false;
    private boolean oppIsQuit = false;
    private boolean isOpponentBroke = false;
    private boolean playOption = false;
    private boolean straightWin = false;
    private boolean startOption = false;
    private boolean stealSapaw = false;
    public boolean showScoreBoard = false;
    public boolean showOkButton = false;
    public boolean oppHasTimedOut = false;
    public boolean online = false;

    // ── Messages ──────────────────────────────────────────────────────────────
    private String message = "";
    private String statusText = "";
    private String gameIdText = "";
    private String opponentName = "Opponent";
    private String infoText = "";
    private SoundMaker soundMaker;
    private Random random = new Random();

    public TongitsLayerManager(int originX, int originY, int screenWidth, int screenHeight,
            TongitsGameCanvas gameCanvasReference, boolean online, boolean startOption,
            int myMoney, int gameId, boolean playOption, int stakeLevel) {
        this.gameCanvasReference = gameCanvasReference;
        this.online = online;
        this.myMoney = myMoney;
        this.startOption = startOption;
        this.gameId = gameId;
        // These fields are static, so every instance shares one origin and screen size.
        // Constructing another manager overwrites them for the first one.
        TongitsLayerManager.originX = originX;
        TongitsLayerManager.originY = originY;
        // This is a one-time text copy of the id. Later changes to gameId are not reflected in it.
        gameIdText = String.valueOf(this.gameId);
        this.playOption = playOption;
        TongitsLayerManager.screenWidth = screenWidth;
        TongitsLayerManager.screenHeight = screenHeight;
        this.stakeLevel = stakeLevel;
        // Height is checked first, so a screen over 300 tall stays in portrait whatever its width.
        // If neither side is over 300, the field keeps its initial value of true.
        if (TongitsLayerManager.screenHeight > 300) {
            portraitLayout = true;
        } else if (TongitsLayerManager.screenWidth > 300) {
            portraitLayout = false;
        }
        roundNumber = 0;
        moveNumber = 0;
        // Bets, pays and the opponents' skill depend on the stake level
        if (stakeLevel == 1) {
            bigBet = 40;
            smallBet = 20;
            fightBet = 40;
            alasPay = 10;
            basicPay = 20;
            tongitsPay = 40;
            opponentSkillOne = 1 + randomInt(2);
            opponentSkillTwo = 1 + randomInt(2);
        } else if (stakeLevel == 2) {
            bigBet = 100;
            smallBet = 50;
            fightBet = 100;
            alasPay = 25;
            basicPay = 50;
            tongitsPay = 100;
            opponentSkillOne = 1 + randomInt(3);
            opponentSkillTwo = 1 + randomInt(3);
        } else if (stakeLevel == 3) {
            bigBet = 400;
            smallBet = 200;
            fightBet = 400;
            alasPay = 100;
            basicPay = 200;
            tongitsPay = 400;
            int roll;
            // A roll below 3 gives skill 1, above 5 gives skill 3, and 3 to 5 gives skill 2.
            if ((roll = randomInt(10)) < 3) {
                opponentSkillOne = 1;
            } else if (roll > 5) {
                opponentSkillOne = 3;
            } else {
                opponentSkillOne = 2;
            }
            int secondRoll;
            // The second opponent is rolled separately, so the two skills can differ.
            if ((secondRoll = randomInt(10)) < 3) {
                opponentSkillTwo = 1;
            } else if (secondRoll > 5) {
                opponentSkillTwo = 3;
            } else {
                opponentSkillTwo = 2;
            }
        }
        // On failure the error goes to the canvas and construction carries on, with soundMaker
        // left null.
        try {
            soundMaker = new SoundMaker();
        } catch (IOException ioe) {
            this.gameCanvasReference.errorMsg(ioe);
        } catch (MediaException me) {
            this.gameCanvasReference.errorMsg(me);
        }
        // If GameDesign throws, the cursors and button layers below stay null. The error is
        // reported and the constructor returns normally.
        try {
            gameMap = new GameDesign(TongitsLayerManager.screenWidth, TongitsLayerManager.screenHeight, barX, barY,
                    this.stakeLevel);
            playerOneCursor = gameMap.getPlayerOne();
            playerTimerCursor = gameMap.getPlayerTimer();
            // Sets the reference pixel to the top centre, so later reference-pixel positioning
            // places each cursor by its horizontal middle and top edge.
            playerOneCursor.defineReferencePixel(playerOneCursor.getWidth() / 2, 0);
            playerTimerCursor.defineReferencePixel(playerTimerCursor.getWidth() / 2, 0);
            dealButtonLayer = gameMap.getDealButton();
            bunotTableLayer = gameMap.getBunotButton();
            sapawButtonLayer = gameMap.getSapawButton();
            labanButtonLayer = gameMap.getLabanButton();
            drawButtonLayer = gameMap.getDrawButton();
            taponButtonLayer = gameMap.getTaponButton();
            dampotButtonLayer = gameMap.getDampotButton();
            sortButtonLayer = gameMap.getSortButton();
            foldButtonLayer = gameMap.getFoldButton();
            downButtonLayer = gameMap.getDownButton();
            gameMap.updateLayerManagerForLevel1(this);
        } catch (IOException ioe) {
            this.gameCanvasReference.errorMsg(ioe);
        }
    }

    public void setSleepTimer(int delay) {
        // Higher delay means a shorter sleep: delay 0 gives 1300, delay 2 gives 800, delay 4 gives
        // 300, and each step takes off 250.
        sleepTime = (1300 - (delay * 250));
    }

    /**
     * Calls the static SoundMaker.play, not the soundMaker instance held by this manager.
     */
    final void playSound(int choice) {
        try {
            SoundMaker.play(choice);
        } catch (MediaException me) {
            this.gameCanvasReference.errorMsg(me);
        }
    }

    /**
     * Only MediaException is caught and passed to the canvas. resumeSound follows the same rule.
     */
    public void pauseSound() {
        try {
            soundMaker.pauseGame();
        } catch (MediaException me) {
            this.gameCanvasReference.errorMsg(me);
        }
    }

    public void resumeSound() {
        try {
            soundMaker.resumeGame();
        } catch (MediaException me) {
            this.gameCanvasReference.errorMsg(me);
        }
    }

    /**
     * The first visible layer wins, so bunot takes priority over sapaw, and sapaw over laban. The
     * MOVE_ constants are reused as slot codes here: 1, 2 or 3, or MOVE_NONE when nothing is
     * shown.
     */
    public int getLeftButton() {
        if (bunotTableLayer.isVisible() == true) {
            return MOVE_UP;
        }
        if (sapawButtonLayer.isVisible() == true) {
            return MOVE_RIGTH;
        }
        if (labanButtonLayer.isVisible() == true) {
            return MOVE_DOWN;
        }
        return MOVE_NONE;
    }

    /**
     * Uses the same priority rule as getLeftButton: dampot gives 1, tapon 2, fold 3, and none
     * visible gives MOVE_NONE.
     */
    public int getRightButton() {
        if (dampotButtonLayer.isVisible() == true) {
            return MOVE_UP;
        }
        if (taponButtonLayer.isVisible() == true) {
            return MOVE_RIGTH;
        }
        if (foldButtonLayer.isVisible() == true) {
            return MOVE_DOWN;
        }
        return MOVE_NONE;
    }

}
