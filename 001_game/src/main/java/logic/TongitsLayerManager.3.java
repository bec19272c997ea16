package logic;

import TorsaLor.TongitsTorsaLorService;
import TorsaLor.TongitsTorsaLorService_Stub;

import ZalraLia.ZalraLiaService;
import ZalraLia.ZalraLiaService_Stub;

import game.AvatarData;
import game.GameDesign;
import java.rmi.RemoteException;
import java.util.Timer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.xml.rpc.JAXRPCException;

import logic.players.OwnerPlayer;
import logic.players.Player;
import logic.players.WebPlayer;

public class TongitsLayerManager extends LayerManager {

	private TongitsTorsaLorService gameService = null;
	private ZalraLiaService usersService = null;
	private Player currentPlayer;
	private Player playerOne;
	private Player playerTwo;
	private boolean awaitingMove = false;
	private boolean gameStarted = false;
	private LayerGameInfo eventHandler;

	private GameDesign gameDesign;
	private TongitsGameCanvas gameCanvas;

	private TiledLayer tableLayer, discardLayer, sapawButton,
			fightButton, dampotButton, discardLayer2, backgroundLayer,
			foldButton, bottomLayer, drawButton;

	private Sprite cursorSprite, opponentSprite;

	private int[] deckCards = new int[112];
	private int[] discardSlots = new int[3];
	private int[] handCards = new int[26];
	private int[] computerHand = new int[26];
	private int[] opponentHand = new int[26];
	private int[] cardsLeft = new int[30];
	private int[] discardPile = new int[40];
	private int[] dealtCounts = new int[6];
	private int[] drawState = new int[3];
	private int[] handValues = new int[3];
	private int[] oppLastMove = null;
	private int[] lastPicked = new int[30];
	private int[] opponentCardCounts = new int[30];
	private int[] meldCounts = new int[3];
	private int[][] handGrid = new int[8][30];
	private int[][] discardGrid = new int[9][30];
	private int[][] meldGrid = new int[9][14];
	private int[][] allMadeHands = new int[9][30];
	private int[][][] downMelds = new int[3][9][14];
	private int[][][] cardGrid3d = new int[3][3][30];
	public int[] sapawCards = new int[18];
	public int[] cardsForDown = new int[30];

	private SpriteFrameTask attachChecker;
	private SpriteFrameTask rightTurnController;
	private IdleTimeoutTask aiHelper;
	private StartGameTask animationController;
	private Timer animationTimer;
	private Timer clockTimer;
	private Timer pollTimer;

	private int drawIndex = 0;
	private int dealMode = -1;
	private int difficulty;
	private int animationStep = 0;
	private int animationPhase = 0;
	private int attachTargetIndex = 0;
	private int dropCount = 0;
	private int discardCount = 0;
	private int compDifficultyA = 1;
	private int compDifficultyB = 1;
	private int drawStep = 0;
	private int compScore = 0;
	private int attachStep = 0;
	private int lowestPlayer = 4;
	private int jackpotOwner = 3;
	private int anteAmount = 20;
	private int hintCount = 0;
	private int hintIndex = 0;
	private int compFightFlag = 0;
	private int drawResolved = 0;
	private int drawAttempts = 0;
	private int downSetCount = 0;
	private int bestStreak = 0;
	private int disconnectDelay = 1500;
	private int bonusCounter = 0;

	public int lastAction = -1;
	public int whoIsHost = 3;
	public int whoseTurn = 0;
	public int timeCounter = 0;
	public int sapawMadeCounter = 0;
	public int ilanAngSapaw = 0;
	public int pickLocationX = 0;
	public int pickLocationY = 0;
	public int pickDiscardLocationX = 0;
	public int pickDiscardLocationY = 0;
	public int pickSapawLocationX = 0;
	public int pickSapawLocationY = 0;
	public int p1Money = 0;
	public int p2Money = 0;
	public int myMoney;
	public int oppFightPay = 0;
	public int compMoney = 1000;
	public int compFightPay = 0;
	public int oppPay = 0;
	public int compPay = 0;
	public int jackpot = 0;
	public int tongitsNa = 0;
	public int pot = 0;
	public int oppNoMadePay = 0;
	public int compNoMadePay = 0;

	private boolean cardsDealt = false;
	private boolean drawnFromStock = false;
	private boolean drawCalled = false;
	private boolean cancelled = false;
	private boolean isSapawing = false;
	private boolean isLabanning = false;
	private boolean forcedAttach = false;
	private boolean anteReady = false;
	private boolean insufficientChips = false;
	private boolean isHost = false;
	private boolean cardsDealt2 = false;

	public boolean showScoreBoard = false;
	public boolean oppHasTimedOut = false;
	public boolean online = false;

	private String fightMessage = "";
	private String computerName = "";
	private String opponentDisplayName = "Opponent";
	private String opponentInfo = "";

	private SoundMaker soundMaker;

	public boolean init() {
		// Both tasks wrap the sprites, so cursorSprite and opponentSprite must be set before init.
		// The tasks must also exist before setupGame, which hands them to the players.
		attachChecker = new SpriteFrameTask(this, cursorSprite);
		rightTurnController = new SpriteFrameTask(this, opponentSprite);
		aiHelper = new IdleTimeoutTask(this);
		animationTimer = new Timer();
		clockTimer = new Timer();
		animationTimer.scheduleAtFixedRate(attachChecker, 0L,
				gameDesign.playerOneseq002Delay);
		animationTimer.scheduleAtFixedRate(rightTurnController, 0L,
				gameDesign.mytimerseq001Delay);
		// aiHelper ticks once a second on its own timer, separate from the sprite animation.
		clockTimer.scheduleAtFixedRate(aiHelper, 0L, 1000L);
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
			} catch (JAXRPCException e) {
				gameCanvas.errorMsg("Network connection lost.");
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
					animationController = new StartGameTask(this);
					pollTimer = new Timer();
					pollTimer.scheduleAtFixedRate(animationController, 0L,
							disconnectDelay);
					gameCanvas.playWhileWaitingAlert();
					// Wait until the player answers whether to play the computer meanwhile
					while (gameCanvas.playWithComp == 3) {
						try {
							Thread.sleep(disconnectDelay);
						} catch (InterruptedException e) {
							gameCanvas.errorMsg(e);
						}
					}
					// Any answer other than 0 abandons the online wait and starts an offline game.
					// An answer of 0 keeps polling the server below.
					if (gameCanvas.playWithComp != 0) {
						awaitingMove = false;
						online = false;
						gameCanvas.gameOnline = false;
						setupOfflineGame();
						gameCanvas.resetTableImage();
						p1Money = myMoney;
						soundMaker.playSound(5, 3);
						gameCanvas.vibrate();
						if (whoIsHost == 1) {
							gameCanvas.setupHourGlass(0);
						}
						return true;
					}
					// The wait animation stops once the player chooses to keep waiting online.
					animationController.cancel();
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
			// A reset during the wait ends setup with false, which init passes on.
			if (cancelled) {
				return false;
			}
			// Host side: the local OwnerPlayer is playerOne and drives cursorSprite, while the
			// remote WebPlayer takes opponentSprite.
			if (m == 1) {
				playerOne = new OwnerPlayer(cursorSprite, attachChecker,
						eventHandler);
				playerTwo = new WebPlayer(opponentSprite, rightTurnController,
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
				playerOne = new WebPlayer(opponentSprite, rightTurnController,
						eventHandler, getGameService(), computerName);
				playerTwo = new OwnerPlayer(cursorSprite, attachChecker,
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
		playerOne = new OwnerPlayer(cursorSprite, attachChecker, eventHandler);
		awaitingMove = false;
		whoIsHost = 1;
		assignOpponentName(opponentDisplayName, online);
		bottomLayer.setVisible(false);
		backgroundLayer.setVisible(false);
		tableLayer.setVisible(true);
		// Ante: with anteAmount 20 the jackpot starts at 60, one share taken from each of p1, p2
		// and the computer.
		jackpot = 3 * anteAmount;
		p1Money -= anteAmount;
		p2Money -= anteAmount;
		compMoney -= anteAmount;
		currentPlayer = playerOne;
		currentPlayer.getSprite().setVisible(false);
		(currentPlayer.getAnimator()).move();
		currentPlayer.getSprite().setPosition(tableLayer.getX(),
				tableLayer.getY());
		if (!anteReady) {
			playerOne.getSprite().setVisible(true);
		}
		playerTwo = new OwnerPlayer(opponentSprite, rightTurnController,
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
		playerOne = new OwnerPlayer(cursorSprite, attachChecker, eventHandler);
		playerTwo = new WebPlayer(opponentSprite, rightTurnController,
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
		cardsDealt = false;
		drawnFromStock = false;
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
				.setPosition(bottomLayer.getX(), bottomLayer.getY());
		playerOne.getSprite()
				.setPosition(bottomLayer.getX(), bottomLayer.getY());
		lastAction = 2;
		gameCanvas.setupHourGlass(0);
		tableLayer.setVisible(false);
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
		if (tableLayer != null) {
			tableLayer.setVisible(true);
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
		if (attachChecker != null) {
			attachChecker.cancel();
			attachChecker = null;
		}
		if (rightTurnController != null) {
			rightTurnController.cancel();
			rightTurnController = null;
		}
		if (aiHelper != null) {
			aiHelper.cancel();
			aiHelper = null;
		}
		if (animationTimer != null) {
			animationTimer.cancel();
			animationTimer = null;
		}
		if (animationController != null) {
			animationController.cancel();
			animationController = null;
		}
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		if (tableLayer != null) {
			bottomLayer = null;
			tableLayer = null;
			discardLayer = null;
			sapawButton = null;
			fightButton = null;
			drawButton = null;
			discardLayer2 = null;
			dampotButton = null;
			backgroundLayer = null;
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
}
