package logic;

import game.Settings;
import game.Tongits;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The game screen: paints the table from the layer manager, hands keys and touches to
 * requestMove, and runs the card animations that end in updateCards.
 */
public class TongitsGameCanvas extends GameCanvas {

	private static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
	// Suit codes 1 to 4 are hearts, spades, diamonds and clubs (see sortBySuit).
	private static final String SUITS = "HSDC";
	private static final int[] CARD_BACKS = {0x2040A0, 0xA02020, 0x208040, 0x404040};
	// Names of the computer players: indexes 0 to 2 are male, 3 to 5 female (assignOpponentName).
	private static final String[] NAMES = {"Jose", "Pedro", "Carlos", "Maria", "Rosa", "Ana"};
	// The buttons from the lowest layer to the top one, with their labels and requestMove codes.
	private static final String[] BUTTON_LABELS = {"Down", "Pick", "Dampot", "Draw", "Deal", "Fold", "Fight", "Sapaw", "Dump", "Sort"};
	private static final int[] BUTTON_CODES = {15, 12, 14, 13, 11, 14, 12, 12, 14, 13};
	private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public int dispWidth;
	public boolean gamePaused, userPaused, executing, hidden, gameOnline;
	/** 3 while the waiting alert is unanswered, 0 to keep waiting online, 1 to play the computer. */
	public int playWithComp = 3;
	public String p1Name = "", p2Name = "", myUserPin;
	/** 0 female, 1 male: the voice SoundMaker plays for the right (p1) and left (p2) seats. */
	public int leftGender, rightGender;

	private Tongits midlet;
	private TongitsLayerManager manager;
	private Timer timer;
	private int cardBack;
	private boolean vibration;
	private Image avatar;
	private int turnSeat;
	int touchCode;
	private int frameCount, frameLimit = 5, cardIndex, phase, sequence, animX, animY;
	private int cardWidth, cardHeight, fontHeight;
	// x, y of the hand, the right seat, the left seat, the stock, the discard pile and the table
	private final int[] points = new int[12];
	// touch areas of the last frame: x, y, width, height and code, the topmost last
	int[] hits = new int[0];
	private int[] newHits;
	// the commands in the order they are added (resume, pause, back to menu) and their listener
	private final Vector commands = new Vector();
	private CommandListener commandListener;

	/** Probe canvas: only its width is read, full screen as the game canvas is shown. */
	public TongitsGameCanvas(Tongits midlet) {
		super(false);
		setFullScreenMode(true);
		dispWidth = getWidth();
	}

	/** The game canvas; gameSpeed is the venue level 1 to 3 (Tongits' name for it). */
	public TongitsGameCanvas(Tongits midlet, boolean onlineStarted, boolean online, int chips, int userId,
			boolean demoMode, int gameSpeed) {
		super(false);
		this.midlet = midlet;
		setFullScreenMode(true);
		dispWidth = getWidth();
		gameOnline = onlineStarted;
		myUserPin = midlet.userPin;
		// A touch screen plays with the OK button and touch codes instead of the cursor.
		manager = new TongitsLayerManager(0, 0, getWidth(), getHeight(), this, onlineStarted, online, chips, userId,
				hasPointerEvents(), gameSpeed);
		Settings settings = new Settings();
		cardBack = settings.getCardBack();
		vibration = settings.getVibration() == 1;
		SoundMaker.setVolume(settings.getSoundLevel() * 20);
		manager.setSleepTimer(settings.getGameSpeed());
		frameLimit = Math.max(2, 8 - settings.getGameSpeed());
	}

	public boolean init() {
		return manager.init();
	}

	public void start() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new GameTickTask(this), 0L, 40L);
		timer.scheduleAtFixedRate(new RefreshTask(this), 0L, 100L);
	}

	public void pauseCanvas() {
		gamePaused = true;
		manager.pauseSound();
	}

	public void resumeCanvas() {
		gamePaused = false;
		manager.resumeSound();
		flushKeys();
	}

	public void flushKeys() {
		getKeyStates();
		touchCode = 0;
	}

	public void reset() {
		if (timer != null) {
			timer.cancel();
		}
		// Dropped before it is reset, so the game loop stops painting and moving on it.
		TongitsLayerManager m = manager;
		manager = null;
		if (m != null) {
			m.reset();
		}
	}

	public void finishTheRound() {
		manager.finishTheRound();
	}

	/**
	 * Keys go to requestMove as key states, touches and number keys 1 and 3 as button codes. A touch
	 * made while a card moves or the game is paused is dropped, and so is one made while a move that
	 * changes the table's state is under way (a computer's draw call waits there before Fight and Fold).
	 */
	public void checkKeys(long time) {
		TongitsLayerManager m = manager;
		if (m == null || executing || gamePaused) {
			touchCode = 0;
			return;
		}
		int code = touchCode;
		int state = m.lastAction;
		touchCode = 0;
		if (code != 0) {
			m.requestMove(code, true);
		} else {
			m.requestMove(getKeyStates(), false);
		}
		if (m.lastAction != state) {
			touchCode = 0;
		}
	}

	public void addCommand(Command command) {
		super.addCommand(command);
		commands.addElement(command);
	}

	public void setCommandListener(CommandListener listener) {
		super.setCommandListener(listener);
		commandListener = listener;
	}

	/**
	 * Number keys 1 and 3 press the left and right buttons. The phone's soft keys, handed here on a
	 * full-screen canvas as -6 (left) and -7 (right), fire its commands: pause or resume, and back to menu.
	 */
	protected void keyPressed(int keyCode) {
		TongitsLayerManager m = manager;
		if (keyCode == -6 || keyCode == -7) {
			commandListener.commandAction((Command) commands.elementAt(keyCode == -7 ? 2 : userPaused ? 0 : 1), this);
		} else if (m != null && keyCode == KEY_NUM1 && m.getLeftButton() != TongitsLayerManager.MOVE_NONE) {
			touchCode = 12;
		} else if (m != null && keyCode == KEY_NUM3 && m.getRightButton() != TongitsLayerManager.MOVE_NONE) {
			touchCode = 14;
		}
	}

	protected void pointerPressed(int x, int y) {
		int[] h = hits;
		if (executing || gamePaused) {
			return;
		}
		for (int i = h.length - 5; i >= 0; i -= 5) {
			if (x >= h[i] && y >= h[i + 1] && x < h[i] + h[i + 2] && y < h[i + 1] + h[i + 3]) {
				touchCode = h[i + 4];
				return;
			}
		}
	}

	/** Setting the canvas current again, as Pause and Resume do, brings a late hideNotify while it is shown. */
	protected void hideNotify() {
		hidden = !isShown();
	}

	protected void showNotify() {
		hidden = false;
	}

	// ── animation engine, driven by GameTickTask ─────────────────────────────

	/** Starts moving a card; updateCards(code) follows once the frames are done (80 deals three rounds). */
	public void startAnimation(int code) {
		cardIndex = code;
		frameCount = 0;
		phase = 0;
		sequence = 0;
		executing = true;
	}

	void animateScreen() {
		int seat = manager.whoseTurn % 3;
		int from = cardIndex == 1 || cardIndex == 80 ? 3 : cardIndex == 50 ? 4 : seat;
		int to = cardIndex == 80 ? sequence % 3 : cardIndex == 1 || cardIndex == 50 ? seat : cardIndex == 2 ? 4 : 5;
		animX = points[2 * from] + (points[2 * to] - points[2 * from]) * frameCount / frameLimit;
		animY = points[2 * from + 1] + (points[2 * to + 1] - points[2 * from + 1]) * frameCount / frameLimit;
	}

	static int getFrameCount(TongitsGameCanvas c) {
		return c.frameCount;
	}

	static void setFrameCount(TongitsGameCanvas c, int count) {
		c.frameCount = count;
	}

	static int getFrameLimit(TongitsGameCanvas c) {
		return c.frameLimit;
	}

	static int getCurrentCardIndex(TongitsGameCanvas c) {
		return c.cardIndex;
	}

	static int getPhase(TongitsGameCanvas c) {
		return c.phase;
	}

	static TongitsLayerManager getCardDealer(TongitsGameCanvas c) {
		return c.manager;
	}

	static void finishCardUpdate(TongitsGameCanvas c) {
		c.phase = 0;
		c.frameCount = 0;
		c.executing = false;
	}

	static void endFrameSequence(TongitsGameCanvas c) {
		if (++c.sequence >= 3) {
			c.phase = 1;
		}
	}

	static void advanceFrame(TongitsGameCanvas c) {
		c.frameCount++;
	}

	static void refreshScreen(TongitsGameCanvas c) {
		c.flushGraphics();
	}

	// ── calls from the layer manager ─────────────────────────────────────────

	/** Shows the turn timer at seat 0 (you), 1 (right) or 2 (left); the turn's count starts at 0. */
	public void setupHourGlass(int seat) {
		Sprite timerSprite = TongitsLayerManager.getSelectorSprite(manager);
		turnSeat = seat;
		manager.timeCounter = 0;
		if (timerSprite != null) {
			manager.remove(timerSprite);
			manager.insert(timerSprite, 0);
			timerSprite.setPosition(seat == 2 ? 0 : getWidth() - timerSprite.getWidth(),
					seat == 0 ? points[1] - timerSprite.getHeight() : fontHeight);
			timerSprite.setVisible(true);
		}
	}

	public void vibrate() {
		if (vibration) {
			Display.getDisplay(midlet).vibrate(300);
		}
	}

	public void errorMsg(Exception e) {
		midlet.errorMsg(e);
	}

	public void errorMsg(String message) {
		midlet.errorMsg(message);
	}

	public void disconnectAlert(int n) {
		midlet.switchToGameAlert(n, p2Name);
	}

	public void stopThread() {
		midlet.stopGame();
	}

	public void backToMenu() {
		midlet.backToMenu();
	}

	public void incrementGameCounter() {
		midlet.incrementGameCounter();
	}

	public void playWhileWaitingAlert() {
		playWithComp = 3;
		midlet.askWaitingAlert();
	}

	public void resetTableImage() {
		updateScreen();
	}

	/** The avatar is 50x50 ARGB values joined by ';'. */
	public void setOpponentAvatar(String pixels) {
		int[] argb = new int[2500];
		int start = 0;
		for (int i = 0; i < argb.length && start < pixels.length(); i++) {
			int end = pixels.indexOf(';', start);
			end = end < 0 ? pixels.length() : end;
			argb[i] = Integer.parseInt(pixels.substring(start, end));
			start = end + 1;
		}
		avatar = Image.createRGBImage(argb, 50, 50, true);
	}

	/**
	 * Names the side seats: the computer takes index m as host and n as guest, the other seat the
	 * online name (its first letter M or F is the gender) or, offline, the other index.
	 */
	public void setOpponentName(String name, int n, int m) {
		int computer = manager.whoIsHost == 1 ? m : n;
		int other = manager.whoIsHost == 1 ? n : m;
		p1Name = NAMES[computer];
		rightGender = computer < 3 ? 1 : 0;
		if (gameOnline) {
			p2Name = name.substring(1);
			leftGender = name.charAt(0) == 'M' ? 1 : 0;
		} else {
			p2Name = NAMES[other];
			leftGender = other < 3 ? 1 : 0;
		}
	}

	// ── painting ─────────────────────────────────────────────────────────────

	public void updateScreen() {
		TongitsLayerManager m = manager;
		if (m == null) {
			return;
		}
		Graphics g = getGraphics();
		int w = getWidth(), h = getHeight();
		newHits = new int[0];
		g.setFont(FONT);
		fontHeight = FONT.getHeight();
		g.setColor(0x006000);
		g.fillRect(0, 0, w, h);
		m.paint(g, 0, 0, w, h);
		LayerGameInfo info = new LayerGameInfo(m);
		cardWidth = Math.min(w / 14, h / 13);
		cardHeight = cardWidth * 3 / 2;
		int handY = (w > 300 && h > 300 ? h : info.getSortButton().getY()) - cardHeight - 2;
		int statusY = handY - 2 * fontHeight - 1;
		int ownY = statusY - cardHeight - 2;
		int centerY = ownY - cardHeight - 2;
		int rowH = Math.min(cardHeight + 2, (centerY - fontHeight - 1) / 3);
		int host = m.whoIsHost == 0 ? 0 : 1;
		int lastAction = m.lastAction;
		int[][] melds = m.getAllMadeHands();
		int[] hand = m.getPlayerHand();

		// the seats: left p2, right p1, you in the middle row
		String points0 = lastAction == 13 ? " (" + m.getPlayerHandTotal() + ")" : "";
		drawText(g, p2Name + " $" + (host == 1 ? m.p2Money : m.p1Money)
				+ (lastAction == 13 ? " (" + m.getOpponentHandTotal() + ")" : ""), 2, 0, Graphics.LEFT, turnSeat == 2);
		drawText(g, p1Name + " $" + m.compMoney + (lastAction == 13 ? " (" + m.getComputerHandTotal() + ")" : ""),
				w - 2, 0, Graphics.RIGHT, turnSeat == 1);
		if (avatar != null) {
			g.drawImage(avatar, 2, fontHeight + 3 * rowH, Graphics.TOP | Graphics.LEFT);
		}
		// melds: rows 3-5 and 6-8 in the side columns, as the attach codes 60-69 place them
		for (int r = 3; r < 9; r++) {
			int x = (r < 6) == (host == 1) ? w / 2 + 1 : 1;
			boolean target = (lastAction == 9 || lastAction == 25) && m.pickSapawLocationY != 3
					&& r == (host == 1 ? 6 - 3 * m.pickSapawLocationX : 3 + 3 * m.pickSapawLocationX) + m.pickSapawLocationY;
			drawCards(g, melds[r], 4, x, fontHeight + 1 + (r % 3) * rowH, w / 2 - 2, rowH - 2, target ? 0 : -1, 60 + r, 0);
		}
		// stock, discard pile, jackpot and your chips
		int[] discard = m.getDumpCard();
		int top = 0;
		while (top + 2 < discard.length && discard[top + 2] > 0) {
			top += 2;
		}
		int stockLeft = 0;
		int[] stock = m.getCardsLeft();
		for (int i = 0; i < stock.length; i += 2) {
			stockLeft += stock[i] > 0 ? 1 : 0;
		}
		setPoint(3, w / 2 - cardWidth - 2, centerY);
		setPoint(4, w / 2 + 2, centerY);
		setPoint(5, w / 2 - cardWidth / 2, ownY);
		setPoint(0, w / 2 - cardWidth / 2, handY);
		setPoint(1, w - cardWidth - 2, fontHeight);
		setPoint(2, 2, fontHeight);
		if (stockLeft > 0) {
			drawCard(g, 0, 0, points[6], centerY, cardWidth, cardHeight, false);
			drawText(g, String.valueOf(stockLeft), points[6] + 2, centerY + cardHeight - fontHeight, Graphics.LEFT, false);
		}
		if (discard[top] > 0) {
			drawCard(g, discard[top], discard[top + 1], points[8], centerY, cardWidth, cardHeight, false);
		}
		drawText(g, "Jackpot " + m.jackpot + " Pot " + m.pot, points[6] - 4, centerY, Graphics.RIGHT, false);
		drawText(g, "You $" + (host == 1 ? m.p1Money : m.p2Money) + points0, points[8] + cardWidth + 4, centerY,
				Graphics.LEFT, turnSeat == 0);

		// your melds, or while melding the candidate meld and its choices
		String[] choices = null;
		int choice = -1;
		int choiceCode = 0;
		if (lastAction == 5 || lastAction == 26 || lastAction == 6 || lastAction == 27 || lastAction == 7 || lastAction == 28) {
			boolean editing = lastAction != 5 && lastAction != 26;
			int[] candidate = m.getPlayerTempMade()[m.pickLocationY];
			drawCards(g, candidate, 4, 2, ownY, w - 4, cardHeight, editing ? m.pickLocationX : -1, editing ? 80 : 0, 1);
			drawText(g, (m.pickLocationY + 1) + "/" + m.getNumberOfTempMade(), w - 2, ownY - fontHeight, Graphics.RIGHT, false);
			choices = editing ? new String[] {"Out", "Back"} : new String[] {"Post", "Edit", "Cancel"};
			choice = editing ? (lastAction == 7 || lastAction == 28 ? m.pickDiscardLocationX : -1) : m.pickLocationX;
			choiceCode = editing ? 88 : 75;
		} else {
			for (int r = 0; r < 3; r++) {
				boolean target = (lastAction == 9 || lastAction == 25) && m.pickSapawLocationY == 3 && m.pickSapawLocationX == r;
				drawCards(g, melds[r], 4, 1 + r * w / 3, ownY, w / 3 - 2, cardHeight, target ? 0 : -1, 60 + r, 0);
			}
		}
		// status and fight texts, or the meld choices
		if (choices != null) {
			for (int i = 0; i < choices.length; i++) {
				drawBox(g, choices[i], i * w / choices.length + 2, statusY, w / choices.length - 4, 2 * fontHeight, i == choice, choiceCode + i);
			}
		} else {
			drawText(g, m.getStatusMessage(), w / 2, statusY, Graphics.HCENTER, false);
			drawText(g, m.getLastMessage(), w / 2, statusY + fontHeight, Graphics.HCENTER, false);
		}
		// your hand
		boolean picking = lastAction == 3 || lastAction == 8 || lastAction == 9 || lastAction == 23 || lastAction == 24 || lastAction == 25;
		drawCards(g, hand, 0, (w - 13 * cardWidth) / 2, handY, 13 * cardWidth, cardHeight, picking ? m.pickLocationX : -1, 40, 1);

		// the buttons' layers, the OK button and the cursor
		TiledLayer[] buttons = {info.getDownButton(), info.getBunotButton(), info.getDampotButton(), info.getDrawButton(),
				info.getDealButton(), info.getFoldButton(), info.getLabanButton(), info.getSapawButton(),
				info.getTaponButton(), info.getSortButton()};
		for (int i = 0; i < buttons.length; i++) {
			TiledLayer b = buttons[i];
			if (b != null && b.isVisible()) {
				drawBox(g, BUTTON_LABELS[i], b.getX(), b.getY(), b.getWidth(), b.getHeight(), false, BUTTON_CODES[i]);
			}
		}
		TiledLayer deal = info.getDealButton();
		if (m.showOkButton && deal != null) {
			drawBox(g, "OK", deal.getX(), deal.getY(), deal.getWidth(), deal.getHeight(), false, 99);
		}
		Sprite cursor = TongitsLayerManager.getCursorSprite(m);
		if (cursor != null && cursor.isVisible()) {
			g.setColor(0xFFD000);
			g.drawRect(cursor.getX(), cursor.getY(), cursor.getWidth() - 1, cursor.getHeight() - 1);
		}

		// the moving card, the score board and the pause
		if (executing) {
			drawCard(g, 0, 0, animX, animY, cardWidth, cardHeight, false);
		}
		if (m.showScoreBoard) {
			String[] lines = {"Score board", "You $" + (host == 1 ? m.p1Money : m.p2Money),
					p1Name + " $" + m.compMoney, p2Name + " $" + (host == 1 ? m.p2Money : m.p1Money), "Jackpot " + m.jackpot};
			g.setColor(0xFFFFE0);
			g.fillRect(w / 6, fontHeight, w * 2 / 3, (lines.length + 1) * fontHeight);
			for (int i = 0; i < lines.length; i++) {
				g.setColor(0);
				g.drawString(lines[i], w / 2, fontHeight * (i + 1) + fontHeight / 2, Graphics.TOP | Graphics.HCENTER);
			}
		}
		if (gamePaused || userPaused) {
			drawBox(g, "PAUSED", w / 4, h / 2 - fontHeight, w / 2, 2 * fontHeight, true, 0);
		}
		hits = newHits;
		flushGraphics();
	}

	private void setPoint(int i, int x, int y) {
		points[2 * i] = x;
		points[2 * i + 1] = y;
	}

	/** Draws the pairs of cards from start, squeezed into maxWidth; selected is a pair index or -1. */
	private void drawCards(Graphics g, int[] cards, int start, int x, int y, int maxWidth, int height, int selected, int code, int codeStep) {
		int n = 0;
		for (int i = start; i + 1 < cards.length; i += 2) {
			if (cards[i] > 0) {
				n = (i - start) / 2 + 1;
			}
		}
		int dx = n > 1 ? Math.min(cardWidth, (maxWidth - cardWidth) / (n - 1)) : cardWidth;
		for (int i = 0; i < n; i++) {
			int value = cards[start + 2 * i];
			if (value > 0) {
				drawCard(g, value, cards[start + 2 * i + 1], x + i * dx, y - (i == selected ? 4 : 0), cardWidth, height, i == selected);
				addHit(x + i * dx, y, i == n - 1 ? cardWidth : dx, height, code == 0 ? 0 : code + i * codeStep);
			}
		}
	}

	/** A card face with rank and suit, or the back when value is 0. */
	private void drawCard(Graphics g, int value, int suit, int x, int y, int width, int height, boolean selected) {
		g.setColor(value > 0 ? 0xFFFFFF : CARD_BACKS[cardBack & 3]);
		g.fillRect(x, y, width, height);
		g.setColor(selected ? 0xFFD000 : 0);
		g.drawRect(x, y, width - 1, height - 1);
		if (value > 0 && value <= 13 && suit > 0 && suit <= 4) {
			g.setColor(suit == 1 || suit == 3 ? 0xD00000 : 0);
			g.drawString(RANKS[value - 1], x + 2, y + 1, Graphics.TOP | Graphics.LEFT);
			g.drawString(SUITS.substring(suit - 1, suit), x + 2, y + fontHeight, Graphics.TOP | Graphics.LEFT);
		}
	}

	private void drawBox(Graphics g, String label, int x, int y, int width, int height, boolean selected, int code) {
		g.setColor(selected ? 0xFFD000 : 0xE0E0E0);
		g.fillRect(x, y, width, height);
		g.setColor(0);
		g.drawRect(x, y, width - 1, height - 1);
		g.drawString(label, x + width / 2, y + (height - fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
		addHit(x, y, width, height, code);
	}

	private void drawText(Graphics g, String text, int x, int y, int anchor, boolean highlight) {
		g.setColor(highlight ? 0xFFD000 : 0xFFFFFF);
		g.drawString(text, x, y, Graphics.TOP | anchor);
	}

	private void addHit(int x, int y, int width, int height, int code) {
		if (code != 0) {
			int n = newHits.length;
			int[] grown = new int[n + 5];
			System.arraycopy(newHits, 0, grown, 0, n);
			grown[n] = x;
			grown[n + 1] = y;
			grown[n + 2] = width;
			grown[n + 3] = height;
			grown[n + 4] = code;
			newHits = grown;
		}
	}
}
