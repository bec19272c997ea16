/*
 * Runs the card game's MIDlet shell. It loads the saved player record, picks screen assets by
 * display width, builds every menu, form, alert and wait screen lazily, and routes all their
 * commands through one commandAction dispatcher. Chips, user identity and the online, demo and
 * trial flags live in fields shared by the dispatcher, the lifecycle callbacks and the
 * package-level static accessors that helper action and task classes use. Game play runs on a
 * TongitsGameCanvas and a GameThread, which this class pauses, resumes and tears down. Unlock,
 * chip purchase and new-user registration call a remote service stub and store its reply through
 * UserData, and the camera path turns a snapshot into a 50x50 avatar.
 */
package game;

import ZalraLia.ZalraLiaService;
import ZalraLia.ZalraLiaService_Stub;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.m2g.SVGImage;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.xml.rpc.JAXRPCException;

import logic.GameThread;
import logic.TongitsGameCanvas;

import org.netbeans.microedition.lcdui.WaitScreen;
import org.netbeans.microedition.svg.SVGButton;
import org.netbeans.microedition.svg.SVGButtonGroup;
import org.netbeans.microedition.svg.SVGCheckBox;
import org.netbeans.microedition.svg.SVGForm;
import org.netbeans.microedition.svg.SVGLabel;
import org.netbeans.microedition.svg.SVGRadioButton;
import org.netbeans.microedition.svg.SVGSpinner;
import org.netbeans.microedition.svg.SVGSplashScreen;
import org.netbeans.microedition.svg.SVGWaitScreen;
import org.netbeans.microedition.util.SimpleCancellableTask;

/**
 * Acts as the CommandListener for every form, alert and wait screen and for the game canvas.
 * commandAction tells them apart by object reference, so each cached screen must stay the same
 * instance while its commands can still arrive.
 */
public class Tongits extends MIDlet implements CommandListener {
    
    /**
     * Set by pauseApp and pauseThread, cleared by startApp and resumeThread. startApp reads it to
     * tell a resume from a first start.
     */
    private boolean paused = false;
    /**
     * True when two stored records exist, or after a successful unlock or chip load. It chooses
     * between the unlock form and the chip form, and it decides which game counter path applies.
     */
    private boolean online = false;
    /**
     * Set when a game is launched from Start Game. It blocks the counting in incrementGameCounter
     * and stops loadUserRecord from resetting chips to 1000 on an empty store.
     */
    private boolean onlineStarted = false;
    /**
     * When true, Ok on the unlock alert returns to the demo registration form instead of the
     * unlock or chip forms. Helpers change it through setDemoMode.
     */
    private boolean demoMode = false;
    /**
     * Set by systemPauseThreads. While it is true, resumeGameThreads leaves the canvas and the
     * thread paused, and only systemStartThreads clears it.
     */
    private boolean systemPaused = false;
    private boolean threadPaused = false;
    /**
     * Fixed in the constructor once more than 19 offline starts were counted. Helpers read it
     * through isTrialExpired.
     */
    private boolean trialExpired = false;
    /**
     * Installed by a helper through setGameThread. Menu exits, error handling and destroyApp end
     * it with requestStop and then drop the reference.
     */
    private GameThread gameThread;
    
    /**
     * Created on first use by getMobileClient and dropped by destroyApp.
     */
    private ZalraLiaService mobileClient = null;
    
    private int offlineChips;
    /**
     * The balance in play. loadUserRecord copies it from offlineChips or onlineChips, depending on
     * which stored record set exists.
     */
    private int chips;
    private int onlineChips;
    private int userId;
    /**
     * Positive once a demo registration succeeded. updateChipLeaderBoard shows the rank row when
     * it is above zero.
     */
    private int demoId;
    /**
     * Passed to the game canvas and to both registration calls. Helpers change it through
     * setGameSpeed.
     */
    private int gameSpeed = 1;
    /**
     * The constructor replaces this with the canvas display width. Only 640, 240 and 320 select an
     * asset set, so any other width leaves the SVG and splash images unloaded.
     */
    private int screenWidth = 240;
    
    private String userName;
    private String demoName;
    private String demoPin;
    /**
     * Public. It holds either the demo pin or the account pin and is sent with chip purchases.
     */
    public String userPin;
    
    /**
     * A lower priority number ranks higher in MIDP, so Resume (0) comes before Pause (1) and Back
     * to menu (99) in the canvas menu.
     */
    private Command backToMenuCommand = new Command("Back to menu", Command.EXIT, 99);
    private Command pauseCommand = new Command("Pause game", Command.OK, 1);
    private Command resumeCommand = new Command("Resume game", Command.OK, 0);
    private Command dontPlayWithCompCommand;
    private Command playWithCompCommand;
    private Command okExpiredCommand;
    private Command okErrorCommand;
    private Command okDemoCommand;
    private Command finishTheRoundCommand;
    private Command okUnlockAlertCommand;
    private Command backCommand;
    private Command gotoMenuCommand;
    private Command backUnlockCommand;
    private Command okUnlockCommand;
    private Command okBuyChipsCommand;
    private Command backBuyChipsCommand;
    private Command newPictureCommand;
    private Command saveAvatarCommand;
    private Command exitToMenuCommand;
    private Command okRemindCommand;
    private Command noCommand;
    private Command yesCommand;
    private Command captureCommand;
    private Command startGameCommand;
    private Command backCameraCommand;
    
    private SVGForm helpForm;
    private SVGForm mainMenuForm;
    private SVGForm sceneForm;
    private SVGForm optionsForm;
    private SVGForm chipLeaderForm;
    private Alert waitingOnlineAlert;
    private Alert expiredAlert;
    private Alert unlockAlert;
    private Alert backToMenuAlert;
    private Alert errorAlert;
    private Alert exitAlert;
    private Alert cameraAlert;
    private Alert gameAlert;
    private TongitsGameCanvas gameCanvas;
    private Form demoForm;
    private Form unlockCodeForm;
    private Form buyChipsForm;
    private Form cameraResultForm;
    private Form cameraForm;
    private Form reminderForm;
    private TextField demoNameField;
    private TextField userNameField;
    private TextField gameCodeField;
    private TextField chipCodeField;
    private ChoiceGroup demoGender;
    private ChoiceGroup genderChoice;
    private ChoiceGroup reminderChoice;
    private StringItem getCodeMessage;
    private StringItem buyChipMessage;
    private Spacer spacer;
    private Spacer spacer1;
    private StringItem reminderString;
    
    private SVGWaitScreen svgWaitScreen;
    private SVGButton playOfflineButton;
    private SVGButton playOnlineButton;
    private SVGButton optionsButton;
    private SVGButton highScoresButton;
    private SVGButton exitButton;
    private SVGButton helpButton;
    private SVGButton lasVegasButton;
    private SVGButton backToHomeButton;
    private SVGButton boracayButton;
    private SVGButton macauButton;
    private SVGButton moreChipsButton;
    private SVGButton optionsBackButton;
    private SVGButton setupAvatarButton;
    private SVGButton svgBackToMenuButton;
    private SVGButton aboutButton;
    private SVGButton controlButton;
    private SVGButton sequenceButton;
    private SVGButton goalButton;
    private SVGButton helpBackButton;
    private SVGLabel moneyLabel;
    private SVGLabel sceneLabel1;
    private SVGLabel sceneLabel2;
    private SVGLabel optionsLabel;
    private SVGImage helpImage;
    private SVGImage sceneImage;
    private SVGImage optionsImage;
    private SVGImage menuImage;
    private SVGImage chipLeaderImage;
    private SimpleCancellableTask offlineTask;
    private SimpleCancellableTask onlineTask;
    private SimpleCancellableTask scoreTask;
    private SimpleCancellableTask preloadTask;
    private SVGCheckBox vibrateCheckBox;
    private SVGSpinner soundVolumeSpinner;
    private SVGSpinner gameSpeedSpinner;
    private SVGRadioButton cardBack1;
    private SVGRadioButton cardBack2;
    private SVGRadioButton cardBack3;
    private SVGRadioButton cardBack4;
    private SVGButtonGroup cardGroup12;
    private SVGButtonGroup cardGroup34;
    private WaitScreen commonWaitScreen;
    private WaitScreen gotoGameWaitScreen;
    private Image boardingImage;
    private Image airportImage;
    private Image avatarImage;
    private Image avatarRgbImage;
    private Ticker ticker;
    private Player player;
    private VideoControl videoControl;
    private byte[] snapshotBytes;
    private int[] avatarPixels;
    private Font font;
    /**
     * Eleven slots: indexes 0 to 9 are the leaderboard rows and index 10 is the player's own
     * entry, all filled by loadScoreNames.
     */
    private String[] names = {"Empty","Empty","Empty","Empty","Empty","Empty","Empty","Empty","Empty","Empty","Empty"};
    private int[] scores = {0,0,0,0,0,0,0,0,0,0,0};
    
    /**
     * Creates new Tongits Midlet.
     */
    public Tongits() {
        // The record is loaded before the trial check because the online flag and chips used below
        // come from it.
        loadUserRecord();
        UserData cRecord = new UserData();
        int numberOfGames = cRecord.getGameCounter();
        // Trial rule: an offline player with more than 19 counted starts is expired; otherwise
        // each construction adds one to the count. Example: a stored counter of 19 becomes 20 and
        // is saved, and the next start reads 20 and sets trialExpired. Online accounts are not
        // counted here.
        if(numberOfGames > 19 && !online) {
            trialExpired = true;
        }else {
            if(!online) {
                numberOfGames++;
                try {
                    // Saves through UserData with first argument 0 and the new counter as text,
                    // together with the current chips.
                    cRecord.saveUserData(0, chips, String.valueOf(numberOfGames));
                } catch (Exception ex) {
                    errorMsg(ex);
                }
            }
        }
        try {
            // This canvas is built only to learn the display width and is dropped right after, so
            // getTongitsGameCanvas later builds the real one with game state. If construction
            // throws, screenWidth keeps its default of 240.
            gameCanvas = new TongitsGameCanvas(this);
        screenWidth = gameCanvas.dispWidth;
        gameCanvas = null;
        } catch (Exception ex) {
            errorMsg(ex);
        }
    }
    
    /**
     * Counts a game only for an online account that has not yet started an online game. It reads
     * the counter from storage and writes it back plus one. Offline starts are counted in the
     * constructor instead.
     */
    public void incrementGameCounter() {
        UserData cRecord = new UserData();
        int numberOfGames = cRecord.getGameCounter();
        if(onlineStarted);
        else {
            if(online) {
                numberOfGames++;
                try {
                    cRecord.saveUserData(0, chips, String.valueOf(numberOfGames));
                } catch (Exception ex) {
                    errorMsg(ex);
                }
            }
        }
    }
    
    /**
     * Stores the 50x50 avatar pixels as decimal ARGB ints joined by semicolons; for example,
     * pixels {-1, 255} become "-1;255". It is reached only from the result form, which is shown
     * after a successful capture has set both snapshotBytes and avatarPixels.
     */
    private void saveAvatar() {
        if(snapshotBytes != null) {
            int[] reducedAvatar = avatarPixels;
            StringBuffer buffer = new StringBuffer();
            for(int x=0,length=reducedAvatar.length;x<length;x++){
                buffer.append(reducedAvatar[x]);
                if(x<length-1)
                    buffer.append(";");
            }
            String toSave = buffer.toString();
            AvatarData aData = new AvatarData();
            try {
                aData.saveUserAvatar(toSave);
            } catch (Exception ex) {
                errorMsg(ex);
            }
        }
    }
    
    /**
     * Nearest-neighbour downscale of the image's pixels to newWidth x newHeight.
     */
    public static int[] reduceByteToArray(Image image, int newWidth, int newHeight) {
        // Reads every source pixel into one row-major array and walks it with the single index
        // srcPos, so every step below is an offset within that array.
        int[] srcArray = new int[image.getHeight() * image.getWidth()];
        image.getRGB(srcArray, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int[] newRGB = new int[newWidth * newHeight];
        // After one output row, the column loop has moved srcPos across exactly one source row, so
        // rowSkip adds the remaining whole rows of the integer vertical step. For 172x144 scaled
        // to 50x50: 144/50 = 2, so rowSkip = 2*172 - 172 = 172, one extra row.
        int rowSkip = image.getHeight() / newHeight * image.getWidth() - image.getWidth();
        int yRemainder = image.getHeight() % newHeight;
        // Horizontal stepping spreads the remainder like a line-drawing error term. Each output
        // pixel advances xStep, and xE gains xRemainder, adding one extra pixel whenever xE
        // reaches newWidth. For width 172: xStep is 3 and xRemainder is 22, so 50 output pixels
        // take 22 extra steps and advance 150 + 22 = 172, one full row.
        int xStep = image.getWidth() / newWidth;
        int xRemainder = image.getWidth() % newWidth;
        int newPos = 0, srcPos = 0;
        int yE = 0;
        for (int i = newHeight; i > 0; i--) {
            int xE = 0;
            for (int j = newWidth; j > 0; j--) {
                newRGB[newPos++] = srcArray[srcPos];
                srcPos += xStep;
                xE += xRemainder;
                if (xE >= newWidth) {
                    xE -= newWidth;
                    srcPos++;
                }
            }
            srcPos += rowSkip;
            // The same error term on rows: for height 144, yRemainder is 44, adding 44 extra rows
            // over 50 output rows. That covers 50*2 + 44 = 144 source rows, and output row 49
            // starts at source row 141.
            yE += yRemainder;
            if (yE >= newHeight) {
                yE -= newHeight;
                srcPos += image.getWidth();
            }
        }
        return newRGB;
    }
    
    /**
     * Rebuilds chips and identity from storage by how many records exist: none means a fresh
     * install, one means the offline or demo record, two means an unlocked account. Any other
     * count leaves every field unchanged.
     */
    private void loadUserRecord() {
        UserData cRecord = new UserData();
        int numberOfRecords = cRecord.getNumberOfRecord();
        if(numberOfRecords == 0) {
            // A fresh store starts with 1000 offline chips and writes them to slot 1 with empty
            // extra text.
            offlineChips = 1000;
            online = false;
            onlineChips = 0;
            try {
                cRecord.saveUserData(1, 1000, "");
            } catch (Exception ex) {
                errorMsg(ex);
            }
            // Once an online game has started, chips is left alone so that a reload does not reset
            // the balance in play.
            if(!onlineStarted) {
                chips = 1000;
            }
        } else if(numberOfRecords == 1) {
            online = false;
            // With one record the demo identity is read as well, and its pin also becomes userPin
            // for later server calls.
            cRecord.loadUserData(1);
            offlineChips = cRecord.getOfflineMoney();
            onlineChips = 0;
            demoId = cRecord.getDemoID();
            demoName = cRecord.getDemoName();
            demoPin = cRecord.getDemoPin();
            userPin = demoPin;
            chips = offlineChips;
        } else if(numberOfRecords == 2) {
            online = true;
            // With two records only slot 2 is read, so the demo fields keep whatever they held
            // before.
            cRecord.loadUserData(2);
            onlineChips = cRecord.getOnlineMoney();
            userId = cRecord.getUserID();
            userName = cRecord.getUserName();
            userPin = cRecord.getUserPin();
            chips = onlineChips;
        }
    }
    
    /**
     * Starts the Tongits MIDlet.
     */
    public void startMIDlet() {
        Settings options = new Settings();
        int showReminder = options.getReminderFlag();
        // On the 640-wide display the landscape reminder comes first unless its stored flag is
        // nonzero. The reminder's Ok command later starts the same preload that the else branch
        // starts directly.
        if(screenWidth == 640 && showReminder == 0) {
            switchDisplayable(null, getReminderForm());
        }else {
            switchDisplayable(null, getCommonWaitScreen());
            commonWaitScreen.setText("World TONG-ITS Tour: by Cardhouse");
            // The preload runs behind the splash wait screen, and its success command leads to the
            // main menu in commandAction.
            commonWaitScreen.setTask(getPreLoadImageTask());
        }
    }
    
    public Form getReminderForm() {
        if (reminderForm == null) {
            // Built once with the reminder text at index 0 and the checkbox group at index 1. The
            // Ok handler deletes index 1, so this order matters.
            reminderForm = new Form("", new Item[] {
                getReminderString(),
                getReminderChoiceGroup()
            });
            reminderForm.addCommand(getOkRemindCommand());
            reminderForm.setCommandListener(this);
        }
        return reminderForm;
    }
    
    public ChoiceGroup getReminderChoiceGroup() {
        if (reminderChoice == null) {
            // A MULTIPLE group with one box, unticked by default. Its state becomes the flag (1 or
            // 0) that is passed to Settings.
            reminderChoice = new ChoiceGroup("", ChoiceGroup.MULTIPLE);
            reminderChoice.append("Don't show this on next startup.", null);
            boolean []reminderFlags = {
                false
            }; 
            reminderChoice.setSelectedFlags(reminderFlags);
        }
        return reminderChoice;
    }
    
    public StringItem getReminderString() {
        if (reminderString == null) {
            reminderString = new StringItem("Reminder:", "This game is designed for landscape mode only. Please rotate your phone to landscape when playing.");
        }
        return reminderString;
    }
    
    public Command getOkRemindCommand() {
        if (okRemindCommand == null) {
            okRemindCommand = new Command("Ok", Command.OK, 0);
        }
        return okRemindCommand;
    }
    
    /**
     * Resumes the Tongits MIDlet.
     */
    public void resumeMIDlet() {
        
    }
    
    /**
     * Switches a display to a given displayable.
     * @param alert the Alert which is temporarly set to the display;
     * if <code>null</code>, then <code>nextDisplayable</code> is set
     * immediately
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        // With an alert, MIDP shows the alert first and nextDisplayable afterwards; with null, the
        // target is shown at once. A null nextDisplayable, as exitMIDlet passes, asks for the
        // application to go to the background.
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    /** This method should return an instance of the display. */
    public Display getDisplay () {
        return Display.getDisplay(this);
    }
    
    /** This method should exit the midlet. */
    public void exitMIDlet() {
        // Clears the display, then releases resources through destroyApp before telling the
        // platform the MIDlet is finished. notifyDestroyed still runs when destroyApp throws,
        // because the exception is caught and only reported.
        switchDisplayable (null, null);
        try {
            destroyApp(true);
        } catch (MIDletStateChangeException ex) {
            errorMsg(ex);
        }
        notifyDestroyed();
    }
    
    /** Called when MIDlet is started.
     * Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
        // Three cases. A resume after pauseApp restarts only a canvas that was paused by the game
        // rather than by the user. A start with no canvas runs startMIDlet. Any other start with a
        // live canvas shows it again, drops queued keys and resumes the game threads.
        if (paused) {
            if(gameCanvas != null && gameCanvas.gamePaused && !gameCanvas.userPaused) {
                gameCanvas.resumeCanvas();
            }
        } else if(gameCanvas == null){
            startMIDlet();
        } else {
            switchDisplayable(null, getTongitsGameCanvas());
            gameCanvas.flushKeys();
            try {
                resumeGameThreads();
            } catch (Exception ex) {
                errorMsg(ex);
            }
        }
        // Cleared in every case, so the next pauseApp and startApp pair is again seen as a resume.
        paused = false;
    }

    /** Called when MIDlet is paused. */
    public void pauseApp() {
        try {
            // Pauses only a running canvas. A canvas already paused by the game, or by the
            // player's Pause command, keeps its state, and startApp leaves a user pause in place
            // as well.
            if(gameCanvas != null && !gameCanvas.gamePaused && !gameCanvas.userPaused) {
                gameCanvas.pauseCanvas();
            }
        } catch (Exception ex){
            errorMsg(ex);
        }
        paused = true;
    }

    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // Asks the game thread to stop, then drops the references to the service stub, images,
        // forms and screens so the collector can reclaim them. Any later getter call rebuilds its
        // object from scratch.
        if(gameThread != null) {
            gameThread.requestStop();
            gameThread = null;
        }
        if(mobileClient != null) {
            mobileClient = null;
        }
        if(avatarImage != null) {
            avatarImage = null;
        }
        if(boardingImage != null) {
            boardingImage = null;
        }
        if(helpForm != null) {
            helpForm = null;
        }
        if(mainMenuForm != null)
            mainMenuForm = null;
        if(optionsForm != null)
            optionsForm = null;
        if(sceneForm != null)
            sceneForm = null;
        if(sceneImage != null)
            sceneImage = null;
        if(optionsImage != null)
            optionsImage = null;
        if(menuImage != null)
            menuImage = null;
        if(chipLeaderImage != null)
            chipLeaderImage = null;
        if(helpImage != null)
            helpImage = null;
        if(chipLeaderForm != null)
            chipLeaderForm = null;
        if(svgWaitScreen != null)
            svgWaitScreen = null;
        if(gameCanvas != null) {
            gameCanvas = null;
        }
        if(gotoGameWaitScreen != null) {
            gotoGameWaitScreen = null;
        }
        if(commonWaitScreen != null) {
            commonWaitScreen = null;
        }
        System.gc();
    }
    
    /**
     * Synchronized on this MIDlet, as systemStartThreads is. A lifecycle resume is held back while
     * systemPaused is set, so only systemStartThreads can restart a game that systemPauseThreads
     * paused.
     */
    private synchronized void resumeGameThreads() {
        threadPaused = false;
        if(!systemPaused) {
            resumeCanvasAndThread();
        }
    }
    
    /**
     * Clears the system pause and restarts the canvas and the thread unconditionally. The
     * waiting-online alert calls it after the player answers.
     */
    public synchronized void systemStartThreads() {
        systemPaused = false;
        resumeCanvasAndThread();
    }

    /**
     * Clears the canvas's gamePaused flag before resuming it, which mirrors systemPauseThreads
     * raising that flag after pausing.
     */
    private void resumeCanvasAndThread() {
        if(gameCanvas != null) {
            gameCanvas.gamePaused = false;
            gameCanvas.resumeCanvas();
        }
        if(gameThread != null) {
            gameThread.resumeGame();
        }
    }
    
    /**
     * Pauses only the game thread, not the canvas, and marks the MIDlet paused so the next
     * startApp takes the resume branch.
     */
    public void pauseThread() {
        if(gameThread != null) {
            gameThread.pauseGame();
        }
        paused = true;
    }
    
    /**
     * Resumes the thread and clears paused, so a later startApp shows or builds the canvas instead
     * of treating the call as a resume.
     */
    public void resumeThread() {
        if(gameThread != null) {
            gameThread.resumeGame();
        }
        paused = false;
    }
    
    public void systemPauseThreads() {
        // systemPaused is raised before anything is paused, so resumeGameThreads keeps the game
        // paused until systemStartThreads runs. The canvas is paused first and its gamePaused flag
        // raised afterwards.
        systemPaused = true;
        if(gameCanvas != null){
            gameCanvas.pauseCanvas();
            gameCanvas.gamePaused = true;
        }
        if(gameThread != null) {
            gameThread.pauseGame();
        }
    }
    
    /**
     * Prints the stack trace and shows the shared error alert with the exception class name, plus
     * ':' and the message when there is one. The alert is set with no next displayable, and its Ok
     * command tears the game down and returns to the main menu.
     */
    public void errorMsg(Exception e) {
        e.printStackTrace();
        if(e.getMessage() == null) {
            getErrorMsgAlert().setString(e.getClass().getName());
            switchDisplayable(null, getErrorMsgAlert());
        }else {
            String errorMessage = e.getClass().getName() + ":" + e.getMessage();
            getErrorMsgAlert().setString(errorMessage);
            switchDisplayable(null, getErrorMsgAlert());
        }
    }
    
    /**
     * Uses the same alert for a plain text code, such as the network messages raised by the
     * registration and purchase handlers.
     */
    public void errorMsg(String message) {
        getErrorMsgAlert().setString(message);
        switchDisplayable(null, getErrorMsgAlert());
    }
    
    /**
     * Pauses the thread before requesting the stop. Callers set gameThread to null themselves
     * afterwards.
     */
    public void stopGame() {
        if(gameThread != null) {
            gameThread.pauseGame();
            gameThread.requestStop();
        }
    }
    
    public Alert getErrorMsgAlert() {
        if (errorAlert == null) {
            // Created lazily with placeholder text that every caller overwrites. A timeout of -2
            // is Alert.FOREVER, so the alert stays until Ok is pressed.
            errorAlert = new Alert("Alert:",  "<null>", null,  AlertType.ALARM);
            errorAlert.addCommand(getOkErrorAlertCmd());
            errorAlert.setCommandListener(this);
            errorAlert.setTimeout(-2);
        }
        return errorAlert;
    }
    
    public TongitsGameCanvas getTongitsGameCanvas() {
        if (gameCanvas == null) {
            // Builds the real canvas from the current online flags, chips, user id, demo flag and
            // speed, so these must be set before the first call after each teardown. Later calls
            // reuse the same canvas until a handler sets it to null.
            gameCanvas = new TongitsGameCanvas(this, onlineStarted, online, chips, userId, demoMode, gameSpeed);
            gameCanvas.setTitle("tongitsGameCanvas");
            gameCanvas.setFullScreenMode(true);
            gameCanvas.addCommand(resumeCommand);
            gameCanvas.addCommand(pauseCommand);
            gameCanvas.addCommand(backToMenuCommand);
            gameCanvas.setCommandListener(this);
        }
        return gameCanvas;
    }

    /**
     * Dispatches first on the screen that raised the command, compared by reference, and then on
     * the command itself. Most branches return right after switching screens, and unmatched
     * commands fall through to the end with no effect.
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == backToMenuAlert) {
            if (command == gotoMenuCommand) {
                switchDisplayable(null, getSvgMainMenuForm().getSvgCanvas());
                return;
            } else if (command == startGameCommand) {
                // The record is reloaded before the start flag is set, so an empty store still
                // gets its 1000 chips; after that, onlineStarted protects chips from later
                // reloads.
                loadUserRecord();
                onlineStarted = true;
                // Reuses the boarding wait screen but replaces its default offline task with the
                // online start task.
                switchDisplayable(null, getGotoGameWaitScreen());
                gotoGameWaitScreen.setTask(getOnlineTask());
                return;
            }
        } else if(displayable == reminderForm) {
            if(command == okRemindCommand) {
                // The flag is 1 when "Don't show" is ticked. startMIDlet skips the reminder only
                // when Settings later reports a nonzero flag.
                int flag = 0;
                if(reminderChoice.isSelected(0)) {
                    flag = 1;
                }
                Settings options = new Settings(flag);
                // The form is reused as a short "please wait" notice: its title and label are
                // blanked and the checkbox at index 1 is removed before the preload screen
                // replaces it.
                reminderForm.setTitle("");
                reminderString.setLabel("");
                reminderString.setText("Starting game...please wait.");
                reminderForm.delete(1);
                
                switchDisplayable(null, getCommonWaitScreen());
                commonWaitScreen.setText("World TONG-ITS Tour: by Cardhouse");
                commonWaitScreen.setTask(getPreLoadImageTask());
                return;
            }
        } else if (displayable == exitAlert) {
            if (command == yesCommand) {
                // Yes on the exit alert stops and drops the thread, resets the canvas and drops
                // it, then returns to the main menu. The next game builds a fresh canvas.
                stopGame();
                if(gameThread != null) {
                    gameThread = null;
                }
                if(gameCanvas != null) {
                    gameCanvas.reset();
                    gameCanvas = null;
                }
                System.gc();
                switchDisplayable(null, getSvgMainMenuForm().getSvgCanvas());
                return;
            } else if (command == noCommand) {
                // No returns to the same canvas instance, so the game state is kept.
                switchDisplayable(null, getTongitsGameCanvas());
                return;
            }
        } else if (displayable == buyChipsForm) {
            if (command == backBuyChipsCommand) {
                switchDisplayable(null, getSvgOptionsForm().getSvgCanvas());
                return;
            } else if (command == okBuyChipsCommand) {
                // The chip code must be exactly 16 characters; the field's 16-character maximum
                // only caps the upper end.
                String serialNumber = chipCodeField.getString();
                if(serialNumber.length() == 16) {
                    try {
                        // The record is reloaded first so chips matches storage, and a negative
                        // balance is sent as 0.
                        loadUserRecord();
                        int moneyOnline = 0;
                        if(chips > 0) {
                            moneyOnline = chips;
                        }
                        String records = getMobileClient().getChips(userId, serialNumber, userPin, moneyOnline);
                        // A reply of at least 14 characters counts as success, and the new balance
                        // is the digits between '--' and '##'. Example: a reply containing
                        // "--2500##" yields 2500.
                        if(records.length() >= 14){
                            String sub1 = records.substring(records.indexOf("--") + 2, records.indexOf("##"));
                            int recentMoney = Integer.parseInt(sub1);
                            UserData cRecord = new UserData();
                            cRecord.loadUserData(1);
                            int oldCash = cRecord.getOfflineMoney();
                            // The offline slot is only ever raised: with 800 stored and 2500
                            // received it becomes 2500, while a stored 3000 stays unchanged.
                            if(recentMoney > oldCash) {
                                try {
                                    cRecord.saveUserData(1, recentMoney, "");
                                } catch (Exception ex) {
                                    errorMsg(ex);
                                }
                            }
                            try {
                                // Slot 2, which loadUserRecord reads when two records exist,
                                // always receives the new balance and the full reply text.
                                cRecord.saveUserData(2, recentMoney, records);
                            } catch (Exception ex) {
                                errorMsg(ex);
                            }
                            // The text is set on the cached alert right after the switch. Its Goto
                            // Menu and Start Game commands are handled in the backToMenuAlert
                            // branch above.
                            switchDisplayable(getBackToMenuAlert(), getSvgMainMenuForm().getSvgCanvas());
                            backToMenuAlert.setString("Current Money: " + recentMoney);
                            backToMenuAlert.setTitle("New chips successfully loaded");
                            online = true;
                        }else {
                            // A short reply keeps the player on the chip form behind the shared
                            // unlock alert. That alert's Ok then picks the next form from demoMode
                            // and online.
                            switchDisplayable(getGameUnlockedAlert(), getBuyChipsForm());
                            unlockAlert.setString("Serial code is invalid");
                        }
                    } catch (RemoteException ex){
                        // Network failures are shown as fixed text codes; 10 marks the chip
                        // purchase.
                        errorMsg("Network connection problem: 10");
                    } catch (JAXRPCException ex2) {
                        errorMsg("No network connection: 10");
                    }
                }else {
                    switchDisplayable(getGameUnlockedAlert(), getBuyChipsForm());
                    unlockAlert.setString("Code should be 16 characters");
                }
                return;
            }
        } else if (displayable == cameraForm) {
            if (command == captureCommand) {
                try {
                    String encoding = System.getProperty("video.snapshot.encodings");
                    // A snapshot is taken only when the encodings property lists jpeg, the encoding it asks for.
                    boolean isSupported = encoding != null && encoding.indexOf("jpeg") != -1;
                    if(isSupported){
                        // Grab a camera frame and scale it down to a 50x50 avatar
                        snapshotBytes = videoControl.getSnapshot("encoding=jpeg&width=172&height=144");
                        // The full 172x144 snapshot is decoded, reduced to 50x50 pixels and
                        // rebuilt as an opaque RGB image (processAlpha false) that is used for
                        // preview and saving.
                        avatarImage = Image.createImage(snapshotBytes, 0, snapshotBytes.length);
                        avatarPixels = reduceByteToArray(avatarImage, 50, 50);
                        avatarRgbImage = Image.createRGBImage(avatarPixels, 50 , 50, false);
                    }else{
                        throw new Exception("Jpeg encoding is not supported!");
                    }
                }catch(MediaException e) {
                    // Errors keep the camera form current behind the camera alert, and the alert
                    // title tells a media error apart from any other failure.
                    switchDisplayable(getCameraAlert(), getCameraForm());
                    cameraAlert.setTitle("Media error");
                    cameraAlert.setString(e.getMessage());
                    return;
                } catch(Exception e) {
                    switchDisplayable(getCameraAlert(), getCameraForm());
                    cameraAlert.setTitle("Error");
                    cameraAlert.setString(e.getMessage());
                    return;
                }
                // The result form shows the reduced avatar first and then the full snapshot. Both
                // are dropped when the player takes a new picture or goes back.
                switchDisplayable(null, getCameraResultForm());
                cameraResultForm.append(avatarRgbImage);
                cameraResultForm.append(avatarImage);
                return;
            } else if(command == backCameraCommand) {
                // Back releases the camera. A started player is stopped, then deallocated and
                // closed, and every capture reference and both camera forms are dropped so the
                // next setup starts from scratch.
                if(player != null) {
                    if(player != null) {
                        try {
                            if(player.getState() == Player.STARTED) {
                                player.stop();
                            }
                        } catch (MediaException ex) {
                            errorMsg(ex);
                        } catch (java.lang.IllegalStateException et) {
                            errorMsg(et);
                        }
                    }
                    player.deallocate();
                    player.close();
                    player = null;
                }
                if(cameraResultForm != null) {
                    cameraResultForm.deleteAll();
                    cameraResultForm = null;
                }
                if(snapshotBytes != null) {
                    snapshotBytes = null;
                }
                if(avatarImage != null) {
                    avatarImage = null;
                }
                if(avatarPixels != null) {
                    avatarPixels = null;
                }
                if(avatarRgbImage != null) {
                    avatarRgbImage = null;
                }
                if(cameraForm != null) {
                    cameraForm.deleteAll();
                    cameraForm = null;
                }
                if(cameraAlert != null) {
                    cameraAlert = null;
                }
                if(videoControl != null) {
                    videoControl = null;
                }
                System.gc();
                switchDisplayable(null, getSvgOptionsForm().getSvgCanvas());
                return;
            }
        } else if (displayable == cameraResultForm) {
            if (command == newPictureCommand) {
                // New Picture returns to the live camera form and discards the result form and the
                // captured data. getCameraResultForm builds a fresh result form after the next
                // capture.
                switchDisplayable(null, getCameraForm());
                cameraResultForm.deleteAll();
                cameraResultForm = null;
                if(snapshotBytes != null) {
                    snapshotBytes = null;
                }
                if(avatarImage != null) {
                    avatarImage = null;
                }
                if(avatarPixels != null) {
                    avatarPixels = null;
                }
                if(avatarRgbImage != null) {
                    avatarRgbImage = null;
                }
                return;
            } else if(command == saveAvatarCommand) {
                // Saves the avatar, then returns to the camera form behind a success alert, so the
                // player may capture again or go back.
                saveAvatar();
                switchDisplayable(getCameraAlert(), getCameraForm());
                cameraAlert.setTitle("Success:");
                cameraAlert.setString("Your avatar has been saved.");
                return;
            }
        } else if (displayable == demoForm) {
            if (command == backCommand) {
                switchDisplayable(null, getSvgSceneForm().getSvgCanvas());
                return;
            } else if (command == okDemoCommand) {
                // Registration sends a code of sixteen '0' characters in place of a purchased
                // code.
                String serialCode = "";
                for(int h=0;h<16;h++) {
                    serialCode = serialCode + "0";
                }
                String gender = "M";
                if(demoGender.getSelectedIndex() != 0) {
                    gender = "F";
                }
                // The name gets an 'M' or 'F' prefix from the gender choice. Requiring length 5
                // means at least 4 typed characters, and the 8-character field limits the total to
                // 9. Example: 'F' + "abcd" gives "Fabcd", length 5, which is accepted.
                String entryName = gender + demoNameField.getString();
                if(entryName.length() >= 5) {
                    try {
                        UserData cData = new UserData();
                        int numberOfGames = cData.getGameCounter();
                        // The reply is parsed as id, ';;', name, '::', pin, '&&' and so on; for
                        // example "42;;Mabcd::99&&" gives id 42, name "Mabcd" and pin "99".
                        // userId, userName and userPin follow the new demo identity.
                        String records = getMobileClient().validateSaglit(serialCode, entryName, gameSpeed, numberOfGames, chips);
                        int separator = records.indexOf(";;");
                        demoId = Integer.parseInt(records.substring(0, separator));
                        userId = demoId;
                        demoName = records.substring(records.indexOf(";;") + 2, records.indexOf("::"));
                        userName = demoName;
                        demoPin = records.substring(records.indexOf("::") + 2, records.indexOf("&&"));
                        userPin = demoPin;
                        // An id of 0 or 1 counts as a refused registration: the handler returns,
                        // and the demo form stays current with no message.
                        if(demoId <= 1) {
                            return;
                        }else {
                            // The shown name drops the gender prefix. Slot 1 then stores the chips
                            // together with the full reply, which loadUserRecord reads back as the
                            // demo identity.
                            switchDisplayable(null, getBackToMenuAlert());
                            backToMenuAlert.setString("UserName: " + userName.substring(1) + "  Chips: " + chips);
                            backToMenuAlert.setTitle("New online player:");
                            try {
                                cData.saveUserData(1, chips, records);
                            } catch (Exception ex) {
                                errorMsg(ex);
                            }
                        }
                    } catch (RemoteException ex){
                        // The same text codes as above; 11 marks registration and unlock.
                        errorMsg("Network connection problem: 11");
                    } catch (JAXRPCException ex2) {
                        errorMsg("No network connection: 11");
                    }
                }else {
                    switchDisplayable(getGameUnlockedAlert(), getDemoForm());
                    unlockAlert.setString("User Name must be 4-8 characters");
                }
                return;
            }
        } else if (displayable == errorAlert) {
            if (command == okErrorCommand) {
                // Ok on an error always tears the game down and returns to the menu. errorAlert is
                // then set to null, so the next error builds a new alert.
                stopGame();
                if(gameThread != null) {
                    gameThread = null;
                }
                if(gameCanvas != null) {
                    gameCanvas.reset();
                    gameCanvas = null;
                }
                System.gc();
                switchDisplayable(null, getSvgMainMenuForm().getSvgCanvas());
                errorAlert = null;
                return;
            }
        } else if (displayable == gameAlert) {
            if (command == exitToMenuCommand) {
                // Exit switches to the menu first and then stops the thread and drops the canvas.
                // Finish it returns to the same canvas and lets it complete the round.
                switchDisplayable(null, getSvgMainMenuForm().getSvgCanvas());
                stopGame();
                if(gameCanvas != null) {
                    gameCanvas.reset();
                    gameCanvas = null;
                }
                if(gameThread != null) {
                    gameThread = null;
                }
                System.gc();
                return;
            }
            if (command == finishTheRoundCommand) {
                switchDisplayable(null, getTongitsGameCanvas());
                gameCanvas.finishTheRound();
                return;
            }
        } else if (displayable == expiredAlert) {
            if (command == okExpiredCommand) {
                switchDisplayable(null, getUnlockCodeForm());
                return;
            }
        } else if (displayable == unlockAlert) {
            if (command == okUnlockAlertCommand) {
                // Ok returns to the form that raised the message: the demo form in demo mode;
                // otherwise the unlock form while offline, or the chip form once online.
                if(demoMode) {
                    switchDisplayable(null, getDemoForm());
                }
                else if(!online) {
                    switchDisplayable(null, getUnlockCodeForm());
                    return;
                }else{
                    switchDisplayable(null, getBuyChipsForm());
                    return;
                }
            }
        } else if (displayable == gotoGameWaitScreen) {
            // On the boarding wait screen, failure goes back to scene selection and success goes
            // to the game canvas, which is created now if it was torn down earlier.
            if (command == WaitScreen.FAILURE_COMMAND) {
                switchDisplayable(null, getSvgSceneForm().getSvgCanvas());
                return;
            }
            if (command == WaitScreen.SUCCESS_COMMAND) {
                switchDisplayable(null, getTongitsGameCanvas());
                return;
            }
        } else if (displayable == commonWaitScreen) {
            // Failures on the shared wait screen report a code that depends on the running task:
            // 18 for scores and 19 for the online task. Success leads on here only for the preload
            // task.
            if (command == WaitScreen.FAILURE_COMMAND) {
                if(commonWaitScreen.getTask() == scoreTask) {
                    errorMsg("No network connection: 18");
                } else if(commonWaitScreen.getTask() == onlineTask) {
                    errorMsg("No network connection: 19");
                }
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                if(commonWaitScreen.getTask() == preloadTask) {
                    switchDisplayable(null, getSvgMainMenuForm().getSvgCanvas());
                }
            }
        } else if (displayable == null) {
            // Commands whose source is null are handled here. Failure returns to the main menu,
            // while success opens scene selection with the balance shown and both scene labels
            // cleared.
            if (command == WaitScreen.FAILURE_COMMAND) {
                switchDisplayable(null, getSvgMainMenuForm().getSvgCanvas());
                return;
            }
            if (command == WaitScreen.SUCCESS_COMMAND) {
                switchDisplayable(null, getSvgSceneForm().getSvgCanvas());
                moneyLabel.setText("$" + chips);
                sceneLabel1.setText("");
                sceneLabel2.setText("");
                return;
            }
        } else if (displayable == chipLeaderForm) {
            // Dismissing the chip-leader screen returns to the main menu.
            if (command == SVGSplashScreen.DISMISS_COMMAND) {
                switchDisplayable(null, getSvgMainMenuForm().getSvgCanvas());
                return;
            }
        } else if (displayable == svgWaitScreen) {
            if (command == SVGWaitScreen.FAILURE_COMMAND) {
                
            }
            if (command == SVGWaitScreen.SUCCESS_COMMAND) {
                
            }
        } else if (displayable == unlockCodeForm) {
            if (command == backUnlockCommand) {
                switchDisplayable(null, getSvgMainMenuForm().getSvgCanvas());
                return;
            } else if (command == okUnlockCommand) {
                // The checks run in order: the name (prefix plus at least 4 characters) first,
                // then a code of exactly 16 characters, and only then the server call.
                String serialCode = gameCodeField.getString();
                String gender = "M";
                if(genderChoice.getSelectedIndex() != 0) {
                    gender = "F";
                }
                String entryName = gender + userNameField.getString();
                if(entryName.length() < 5) {
                    switchDisplayable(getGameUnlockedAlert(), getUnlockCodeForm());
                    unlockAlert.setString("User Name must be 4-8 characters");
                }else if(serialCode.length() == 16){
                    try {
                        // Reloads the record and sends a non-negative balance, as the chip
                        // purchase does.
                        loadUserRecord();
                        int moneyOnline = 0;
                        if(chips > 0) {
                            moneyOnline = chips;
                        }
                        UserData cData = new UserData();
                        int numberOfGames = cData.getGameCounter();
                        String records = getMobileClient().validatePin(serialCode, entryName, gameSpeed, numberOfGames, moneyOnline);
                        // Replies under 20 characters are refused at once. Longer replies are
                        // parsed for the balance ('--' to '##'), id, name and pin, and these
                        // fields keep the parsed values even when the next check refuses the
                        // reply.
                        if(records.length() <20){
                            switchDisplayable(getGameUnlockedAlert(), getUnlockCodeForm());
                            unlockAlert.setString("Serial code is invalid");
                        }else {
                            String sub1 = records.substring(records.indexOf("--") + 2, records.indexOf("##"));
                            onlineChips = Integer.parseInt(sub1);
                            userId = Integer.parseInt(records.substring(0, records.indexOf(";;")));
                            userName = records.substring(records.indexOf(";;") + 2, records.indexOf("::"));
                            userPin = records.substring(records.indexOf("::") + 2, records.indexOf("&&"));
                            // A valid unlock needs an id above 1 and more than 1000 chips, so a
                            // balance of 1000 is refused and 1001 is accepted.
                            if(userId <= 1 || onlineChips <= 1000) {
                                switchDisplayable(getGameUnlockedAlert(), getUnlockCodeForm());
                                unlockAlert.setString("Serial code is invalid");
                                return;
                            }else {
                                // On success the balance in play becomes the online balance and
                                // online is set. The offline slot is raised if it is lower, and
                                // slot 2 stores the full reply.
                                chips = onlineChips;
                                switchDisplayable(getBackToMenuAlert(), getSvgMainMenuForm().getSvgCanvas());
                                backToMenuAlert.setString("UserName: " + userName.substring(1) + "  Chips: " + onlineChips);
                                backToMenuAlert.setTitle("Success: Game unlocked");
                                cData.loadUserData(1);
                                int workMoney = cData.getOfflineMoney();
                                online = true;
                                if(onlineChips > workMoney) {
                                    try {
                                        cData.saveUserData(1, onlineChips, "");
                                    } catch (Exception ex) {
                                        errorMsg(ex);
                                    }
                                }
                                try {
                                    cData.saveUserData(2, onlineChips, records);
                                } catch (Exception ex) {
                                    errorMsg(ex);
                                }
                            }
                        }
                    } catch (RemoteException ex){
                        errorMsg("Network connection problem: 11");
                    } catch (JAXRPCException ex2) {
                        errorMsg("No network connection: 11");
                    }
                }else {
                    switchDisplayable(getGameUnlockedAlert(), getUnlockCodeForm());
                    unlockAlert.setString("Code should be 16 characters");
                }
                return;
            }
        } else if (displayable == waitingOnlineAlert) {
            if (command == dontPlayWithCompCommand) {
                // playWithComp is 0 for No and 1 for Yes. The canvas is resumed, and then
                // systemStartThreads clears the system pause and resumes both canvas and thread.
                gameCanvas.playWithComp = 0;
                switchDisplayable(null, getTongitsGameCanvas());
                gameCanvas.resumeCanvas();
                try {
                    systemStartThreads();
                } catch (Exception ex) {
                    errorMsg(ex);
                }
                return;
            }
            if (command == playWithCompCommand) {
                gameCanvas.playWithComp = 1;
                switchDisplayable(null, getTongitsGameCanvas());
                gameCanvas.resumeCanvas();
                try {
                    systemStartThreads();
                } catch (Exception ex) {
                    errorMsg(ex);
                }
                return;
            }
        } else if (displayable == gameCanvas) {
            if(command == backToMenuCommand) {
                // Back to menu asks for confirmation through the exit alert instead of leaving
                // directly.
                switchDisplayable(null, getBackToMenuAlert1());
                return;
            }
            if(command == pauseCommand) {
                // Pause and Resume both drop queued keys, then set userPaused, which stops
                // pauseApp and startApp from undoing the player's choice.
                switchDisplayable(null, getTongitsGameCanvas());
                gameCanvas.flushKeys();
                gameCanvas.pauseCanvas();
                gameCanvas.userPaused = true;
                return;
            }
            if(command == resumeCommand) {
                switchDisplayable(null, getTongitsGameCanvas());
                gameCanvas.flushKeys();
                gameCanvas.resumeCanvas();
                gameCanvas.userPaused = false;
                return;
            }
        }
    }
    
    public Alert getGameUnlockedAlert() {
        // One message alert shared by the unlock, chip and demo forms; callers set its string
        // after switching. Its Ok is handled in the unlockAlert branch of commandAction.
        if (unlockAlert == null) {
            unlockAlert = new Alert("Online Game:");
            unlockAlert.addCommand(getOkUnlockAlertCommand());
            unlockAlert.setCommandListener(this);
            unlockAlert.setTimeout(-2);
        }
        return unlockAlert;
    }

    public Command getOkUnlockAlertCommand() {
        if (okUnlockAlertCommand == null) {
            okUnlockAlertCommand = new Command("Ok", Command.OK, 0);
        }
        return okUnlockAlertCommand;
    }
    
    public Alert getBackToMenuAlert() {
        // Result alert with Goto Menu and Start Game. It has no fixed text, so every caller sets
        // the title and the string.
        if (backToMenuAlert == null) {
            backToMenuAlert = new Alert("alert");
            backToMenuAlert.addCommand(getOkBackToMenuCommand());
            backToMenuAlert.addCommand(getOkStartGameCommand());
            backToMenuAlert.setCommandListener(this);
            backToMenuAlert.setTimeout(-2);
        }
        return backToMenuAlert;
    }
    
    public Command getOkBackToMenuCommand() {
        if (gotoMenuCommand == null) {
            gotoMenuCommand = new Command("Goto Menu", Command.EXIT, 99);
        }
        return gotoMenuCommand;
    }
    
    public Form getUnlockCodeForm() {
        if (unlockCodeForm == null) {
            // The item order is fixed here: message, spacer, code field, name field, gender
            // choice. The ticker runs along the top of the form.
            unlockCodeForm = new Form("", new Item[] {
                getGetTheCodeMessage(),
                getSpacer(),
                getGameCodeTextField(),
                getUserNameTextField(),
                getGenderChoiceGroup()
            });
            unlockCodeForm.setTicker(getTicker());
            unlockCodeForm.addCommand(getOkUnlockCommand());
            unlockCodeForm.addCommand(getBackUnlockCommand());
            unlockCodeForm.setCommandListener(this);
        }
        return unlockCodeForm;
    }
    
    public StringItem getGetTheCodeMessage() {
        if (getCodeMessage == null) {
            getCodeMessage = new StringItem("Get the Code from:", "www.cardgame.example/tongits");
        }
        return getCodeMessage;
    }
    
    public TextField getUserNameTextField() {
        if (userNameField == null) {
            // Eight characters at most; with the one-letter gender prefix, the name sent is at
            // most 9 characters long.
            userNameField = new TextField("Enter New Username:", null, 8, TextField.ANY);
        }
        return userNameField;
    }
    
    public Command getOkUnlockCommand() {
        if (okUnlockCommand == null) {
            okUnlockCommand = new Command("Ok", Command.OK, 0);
        }
        return okUnlockCommand;
    }
    
    public Command getBackUnlockCommand() {
        if (backUnlockCommand == null) {
            backUnlockCommand = new Command("Back", Command.BACK, 0);
        }
        return backUnlockCommand;
    }
    
    public Ticker getTicker() {
        if (ticker == null) {
            ticker = new Ticker("UNLOCK THE GAME");
        }
        return ticker;
    }
    
    public Spacer getSpacer() {
        if (spacer == null) {
            // Minimum size 16x10. A preferred width of -1 leaves the width free while asking for
            // 30 pixels of height.
            spacer = new Spacer(16, 10);
            spacer.setPreferredSize(-1, 30);
        }
        return spacer;
    }
    
    public Form getBuyChipsForm() {
        if (buyChipsForm == null) {
            // Holds the chip-code message, a spacer and the code field. Ok submits the code and
            // Back returns to the options screen.
            buyChipsForm = new Form("", new Item[] {
                getBuyChipFormMessage(),
                getSpacer1(),
                getChipCodeTextField()
            });
            buyChipsForm.addCommand(getOkBuyChipsCommand());
            buyChipsForm.addCommand(getBackBuyChipsCommand());
            buyChipsForm.setCommandListener(this);
        }
        return buyChipsForm;
    }
    
    public StringItem getBuyChipFormMessage() {
        if (buyChipMessage == null) {
            buyChipMessage = new StringItem("Get the Chip Code from:", "www.cardgame.example/tongits", Item.PLAIN);
        }
        return buyChipMessage;
    }
    
    public Spacer getSpacer1() {
        if (spacer1 == null) {
            spacer1 = new Spacer(16, 10);
            spacer1.setPreferredSize(-1, 30);
        }
        return spacer1;
    }
    
    public TextField getChipCodeTextField() {
        if (chipCodeField == null) {
            // A maximum of 16 matches the exact 16-character check in commandAction. PHONENUMBER, as
            // NUMERIC holds only values Integer.parseInt takes, at most 10 digits.
            chipCodeField = new TextField("Enter Chip Code:", null, 16, TextField.PHONENUMBER);
        }
        return chipCodeField;
    }
    
    public Alert getCameraAlert() {
        // A camera alert with no commands, so MIDP gives it a dismiss action that moves on to the
        // displayable passed with it. A timeout of -2 keeps it up until it is dismissed.
        if (cameraAlert == null) {
            cameraAlert = new Alert("alert");
            cameraAlert.setTimeout(-2);
        }
        return cameraAlert;
    }
    
    public Command getOkBuyChipsCommand() {
        if (okBuyChipsCommand == null) {
            okBuyChipsCommand = new Command("Ok", Command.OK, 0);
        }
        return okBuyChipsCommand;
    }
    
    public Command getBackBuyChipsCommand() {
        if (backBuyChipsCommand == null) {
            backBuyChipsCommand = new Command("Back", Command.BACK, 0);
        }
        return backBuyChipsCommand;
    }
    
    public TextField getGameCodeTextField() {
        if (gameCodeField == null) {
            // The same 16-character PHONENUMBER field as the chip code, matching the exact
            // 16-character check in the unlock handler.
            gameCodeField = new TextField("Enter Game Code:", null, 16, TextField.PHONENUMBER);
        }
        return gameCodeField;
    }
    
    public Alert getBackToMenuAlert1() {
        if (exitAlert == null) {
            // Exit confirmation shown over the game: Yes tears the game down and No returns to the
            // canvas.
            exitAlert = new Alert("Exit to Main Menu?", " ", null,  AlertType.ALARM);
            exitAlert.addCommand(getBackToMenuCommand());
            exitAlert.addCommand(getReturnToGameCommand());
            exitAlert.setCommandListener(this);
            exitAlert.setTimeout(-2);
        }
        return exitAlert;
    }
    
    public SVGWaitScreen getSvgWaitScreen() {
        if (svgWaitScreen == null) {
            // An SVG wait screen bound to the same online start task that Start Game uses.
            svgWaitScreen = new SVGWaitScreen(null, getDisplay());
            svgWaitScreen.setTitle("svgWaitScreen");
            svgWaitScreen.setCommandListener(this);
            svgWaitScreen.setTask(getOnlineTask());
        }
        return svgWaitScreen;
    }
    
    public SVGForm getSvgMainMenuForm() {
        if (mainMenuForm == null) {
            // The field is assigned before any button is built, because each button getter calls
            // back into this method and would otherwise recurse without end.
            mainMenuForm = new SVGForm(getSvgMenuImage(), getDisplay());
            mainMenuForm.setTitle("svgForm");
            mainMenuForm.setFullScreenMode(true);
            mainMenuForm.add(getPlayOfflineButton());
            mainMenuForm.add(getPlayOnlineButton());
            mainMenuForm.add(getHighScoresButton());
            mainMenuForm.add(getOptionsButton());
            mainMenuForm.add(getGameHelpButton());
            mainMenuForm.add(getExitButton());
        }
        return mainMenuForm;
    }
    
    public SimpleCancellableTask getOnlineTask() {
        if (onlineTask == null) {
            // A single task instance, shared by the SVG wait screen and by the boarding screen's
            // online start; StartGameTask does the work.
            onlineTask = new SimpleCancellableTask();
            onlineTask.setExecutable(new StartGameTask(this));
        }
        return onlineTask;
    }
    
    public Form getCameraForm() {
        if (cameraForm == null) {
            // The capture and back commands are created here instead of by getters, so they are
            // new objects each time the form is rebuilt after Back. startVideoPreview appends the
            // viewfinder item to this form.
            cameraForm = new Form("Tongits Camera");
            captureCommand = new Command("Capture", Command.OK, 0);
            backCameraCommand = new Command("Back", Command.BACK, 0);
            cameraForm.addCommand(captureCommand);
            cameraForm.addCommand(backCameraCommand);
            cameraForm.setCommandListener(this);
        }
        return cameraForm;
    }
    
    public Form getCameraResultForm() {
        if (cameraResultForm == null) {
            // Result form with Save Avatar and New Picture. The capture handler appends both
            // images after switching to it.
            cameraResultForm = new Form("Your Avatar");
            cameraResultForm.addCommand(getOkSaveAvatar());
            cameraResultForm.addCommand(getBackToCameraForm());
            cameraResultForm.setCommandListener(this);
        }
        return cameraResultForm;
    }
    
    public Command getOkSaveAvatar() {
        if (saveAvatarCommand == null) {
            saveAvatarCommand = new Command("Save Avatar", Command.OK, 0);
        }
        return saveAvatarCommand;
    }
    
    public Command getBackToCameraForm() {
        if (newPictureCommand == null) {
            newPictureCommand = new Command("New Picture", Command.BACK, 0);
        }
        return newPictureCommand;
    }
    
    public Command getBackToMenuCommand() {
        if (yesCommand == null) {
            yesCommand = new Command("Yes", Command.OK, 0);
        }
        return yesCommand;
    }
    
    public Command getReturnToGameCommand() {
        if (noCommand == null) {
            noCommand = new Command("No", Command.EXIT, 99);
        }
        return noCommand;
    }
    
    public Alert getGameAlert() {
        if (gameAlert == null) {
            // Time-out alert. switchToGameAlert sets its text and decides whether Finish it stays
            // available.
            gameAlert = new Alert("Game disconnected:", "Max time-out of 90secs exceeded.", null,  AlertType.CONFIRMATION);
            gameAlert.addCommand(getFinishTheGame());
            gameAlert.addCommand(getExitToMenu());
            gameAlert.setCommandListener(this);
            gameAlert.setTimeout(-2);
        }
        return gameAlert;
    }
    
    public Command getFinishTheGame() {
        if (finishTheRoundCommand == null) {
            finishTheRoundCommand = new Command("Finish it", Command.OK, 0);
        }
        return finishTheRoundCommand;
    }
    
    public Command getExitToMenu() {
        if (exitToMenuCommand == null) {
            exitToMenuCommand = new Command("Exit to Menu", Command.EXIT, 99);
        }
        return exitToMenuCommand;
    }
    
    public SVGForm getSvgSceneForm() {
        if (sceneForm == null) {
            // As with the main menu, the field is set before the buttons and labels that call back
            // into this getter; unlike the other SVG forms, this one is not switched to full
            // screen.
            sceneForm = new SVGForm(getSvgSceneImage(), getDisplay());
            sceneForm.setTitle("svgForm2");
            sceneForm.add(getBoracay());
            sceneForm.add(getMacau());
            sceneForm.add(getLasvegas());
            sceneForm.add(getBackToHome());
            sceneForm.add(getMoneyToUseLabel());
            sceneForm.add(getSceneLabel1());
            sceneForm.add(getSceneLabel2());
        }
        return sceneForm;
    }
    
    public SVGButton getLasvegas() {
        if (lasVegasButton == null) {
            // Button and label ids name elements in the width-specific scene SVG: button_0 to
            // button_3 and label_0 to label_2 are looked up in whichever variant was loaded.
            lasVegasButton = new SVGButton(getSvgSceneForm(), "button_2");
            lasVegasButton.addActionListener(new LasVegasEnterAction(this));
        }
        return lasVegasButton;
    }
    
    public SVGButton getBackToHome() {
        if (backToHomeButton == null) {
            backToHomeButton = new SVGButton(getSvgSceneForm(), "button_3");
            backToHomeButton.addActionListener(new MainMenuAction(this));
        }
        return backToHomeButton;
    }
 
    public SVGLabel getMoneyToUseLabel() {
        if (moneyLabel == null) {
            moneyLabel = new SVGLabel(getSvgSceneForm(), "label_0");
            moneyLabel.setText("Label");
        }
        return moneyLabel;
    }

    public SVGLabel getSceneLabel1() {
        if (sceneLabel1 == null) {
            sceneLabel1 = new SVGLabel(getSvgSceneForm(), "label_1");
            sceneLabel1.setText("Label");
            sceneLabel1.setText("");
        }
        return sceneLabel1;
    }

    public SVGButton getMacau() {
        if (macauButton == null) {
            macauButton = new SVGButton(getSvgSceneForm(), "button_1");
            macauButton.addActionListener(new MacauEnterAction(this));
        }
        return macauButton;
    }

    public SVGButton getBoracay() {
        if (boracayButton == null) {
            boracayButton = new SVGButton(getSvgSceneForm(), "button_0");
            boracayButton.addActionListener(new BoracayEnterAction(this));
        }
        return boracayButton;
    }
    
    public SVGImage getSvgSceneImage() {
        if (sceneImage == null) {
            // Picks the scene SVG by display width. Widths other than 640, 240 and 320 leave the
            // image null, and an IOException is shown through errorMsg.
            if(screenWidth == 640){
                try {
                    sceneImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/svgScenes3.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 240){
                try {
                    sceneImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/scenes240.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 320){
                try {
                    sceneImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/scenes320.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }
        }
        return sceneImage;
    }
    
    public SVGForm getSvgOptionsForm() {
        if (optionsForm == null) {
            // Builds the options screen. Radios 1 and 2 form one exclusive group and radios 3 and
            // 4 another, with radio 1 selected at first. Every child getter calls back into this
            // method, so the field is assigned first.
            optionsForm = new SVGForm(getSvgOptionsImage(), getDisplay());
            optionsForm.setTitle("svgForm2");
            optionsForm.setFullScreenMode(true);
            optionsForm.add(getMoreChipsButton());
            optionsForm.add(getSetupAvatarButton());
            optionsForm.add(getCardBack1());
            getCardButtonGroup12().add(getCardBack1());
            getCardBack1().setSelected(true);
            optionsForm.add(getCardBack2());
            getCardButtonGroup12().add(getCardBack2());
            optionsForm.add(getCardBack3());
            getCardButtonGroup34().add(getCardBack3());
            optionsForm.add(getCardBack4());
            getCardButtonGroup34().add(getCardBack4());
            optionsForm.add(getVibrateCheckBox());
            optionsForm.add(getSoundVolumeSpinner());
            optionsForm.add(getGameSpeedSpinner());
            optionsForm.add(getOptionsBackButton1());
            optionsForm.add(getOptionsLabel());
        }
        return optionsForm;
    }
    
    public SVGButtonGroup getCardButtonGroup34() {
        if (cardGroup34 == null) {
            cardGroup34 = new SVGButtonGroup();
        }
        return cardGroup34;
    }
    
    public SVGRadioButton getCardBack3() {
        if (cardBack3 == null) {
            // The 3/4 group carries the Male and Female texts.
            cardBack3 = new SVGRadioButton(getSvgOptionsForm(), "radiobutton_4");
            cardBack3.setText("Male");
            cardBack3.addActionListener(new ResetSelectionAction(this));
        }
        return cardBack3;
    }
    
    public SVGButton getMoreChipsButton() {
        if (moreChipsButton == null) {
            moreChipsButton = new SVGButton(getSvgOptionsForm(), "button_0");
            moreChipsButton.setText("Get More Chips");
            moreChipsButton.addActionListener(new LoadChipsAction(this));
        }
        return moreChipsButton;
    }
    
    public SVGButtonGroup getCardButtonGroup12() {
        if (cardGroup12 == null) {
            cardGroup12 = new SVGButtonGroup();
        }
        return cardGroup12;
    }
    
    public SVGRadioButton getCardBack4() {
        if (cardBack4 == null) {
            cardBack4 = new SVGRadioButton(getSvgOptionsForm(), "radiobutton_5");
            cardBack4.setText("Female");
            cardBack4.addActionListener(new ClearOtherOptionsAction(this));
        }
        return cardBack4;
    }
    
    public SVGButton getSetupAvatarButton() {
        if (setupAvatarButton == null) {
            setupAvatarButton = new SVGButton(getSvgOptionsForm(), "button_2");
            setupAvatarButton.setText("Setup Avatar");
            setupAvatarButton.addActionListener(new StartCameraAction(this));
        }
        return setupAvatarButton;
    }
    
    public SVGRadioButton getCardBack2() {
        if (cardBack2 == null) {
            cardBack2 = new SVGRadioButton(getSvgOptionsForm(), "radiobutton_3");
            cardBack2.addActionListener(new OptionOneSelectedListener(this));
        }
        return cardBack2;
    }
    
    public SVGRadioButton getCardBack1() {
        if (cardBack1 == null) {
            cardBack1 = new SVGRadioButton(getSvgOptionsForm(), "radiobutton_2");
            cardBack1.addActionListener(new OptionTwoSelectedListener(this));
        }
        return cardBack1;
    }
    
    public SVGButton getOptionsBackButton1() {
        if (optionsBackButton == null) {
            optionsBackButton = new SVGButton(getSvgOptionsForm(), "button_1");
            optionsBackButton.setText("Back");
            optionsBackButton.addActionListener(new SaveSettingsListener(this));
        }
        return optionsBackButton;
    }
    
    public SVGImage getSvgOptionsImage() {
        if (optionsImage == null) {
            // Chooses the options SVG by width, following the same rule as the scene image.
            if(screenWidth == 640){
                try {
                    optionsImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/options_svg1.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 240){
                try {
                    optionsImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/options_240.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 320){
                try {
                    optionsImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/options_320.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }
        }
        return optionsImage;
    }
    
    public SVGButton getGameHelpButton() {
        if (helpButton == null) {
            // Main menu ids: button_0 offline, button_1 online, button_2 options, button_3 scores,
            // button_4 help, button_5 exit.
            helpButton = new SVGButton(getSvgMainMenuForm(), "button_4");
            helpButton.addActionListener(new ShowHelpListener(this));
        }
        return helpButton;
    }
    
    public SVGButton getExitButton() {
        if (exitButton == null) {
            exitButton = new SVGButton(getSvgMainMenuForm(), "button_5");
            exitButton.addActionListener(new ExitListener(this));
        }
        return exitButton;
    }
    
    public SVGButton getHighScoresButton() {
        if (highScoresButton == null) {
            highScoresButton = new SVGButton(getSvgMainMenuForm(), "button_3");
            highScoresButton.addActionListener(new ScoreRetrievalListener(this));
        }
        return highScoresButton;
    }
    
    public SVGButton getOptionsButton() {
        if (optionsButton == null) {
            optionsButton = new SVGButton(getSvgMainMenuForm(), "button_2");
            optionsButton.addActionListener(new OptionsOpenListener(this));
        }
        return optionsButton;
    }
    
    public SVGButton getPlayOnlineButton() {
        if (playOnlineButton == null) {
            playOnlineButton = new SVGButton(getSvgMainMenuForm(), "button_1");
            playOnlineButton.addActionListener(new CreditGameStartListener(this));
        }
        return playOnlineButton;
    }
    
    public SVGButton getPlayOfflineButton() {
        if (playOfflineButton == null) {
            playOfflineButton = new SVGButton(getSvgMainMenuForm(), "button_0");
            playOfflineButton.addActionListener(new CashGameStartListener(this));
        }
        return playOfflineButton;
    }
    
    public SVGImage getSvgMenuImage() {
        if (menuImage == null) {
            // Chooses the main menu SVG by width; an unmatched width leaves it null.
            if(screenWidth == 640){
                try {
                    menuImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/mainmenu.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 240){
                try {
                    menuImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/menu240.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 320){
                try {
                    menuImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/menu320.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }
        }
        return menuImage;
    }
    
    public WaitScreen getGotoGameWaitScreen() {
        if (gotoGameWaitScreen == null) {
            // The boarding wait screen starts with the offline task. The Start Game command later
            // sets the online task on this same screen.
            gotoGameWaitScreen = new WaitScreen(getDisplay());
            gotoGameWaitScreen.setTitle("Boracay");
            gotoGameWaitScreen.setCommandListener(this);
            gotoGameWaitScreen.setFullScreenMode(true);
            gotoGameWaitScreen.setImage(getBoardingImage());
            gotoGameWaitScreen.setTextFont(getFont());
            gotoGameWaitScreen.setTask(getOfflineTask());
        }
        return gotoGameWaitScreen;
    }
    
    public WaitScreen getCommonWaitScreen() {
        if (commonWaitScreen == null) {
            // The splash wait screen. startMIDlet and the reminder handler set the preload task
            // again, together with the title text.
            commonWaitScreen = new WaitScreen(getDisplay());
            commonWaitScreen.setTitle("Please wait");
            commonWaitScreen.setCommandListener(this);
            commonWaitScreen.setFullScreenMode(true);
            commonWaitScreen.setImage(getAirportImage());
            commonWaitScreen.setTextFont(getFont());
            commonWaitScreen.setTask(getPreLoadImageTask());
        }
        return commonWaitScreen;
    }
    
    public SimpleCancellableTask getOfflineTask() {
        if (offlineTask == null) {
            offlineTask = new SimpleCancellableTask();
            offlineTask.setExecutable(new StartGameThreadTask(this));
        }
        return offlineTask;
    }
    
    public SimpleCancellableTask getPreLoadImageTask() {
        if (preloadTask == null) {
            preloadTask = new SimpleCancellableTask();
            preloadTask.setExecutable(new LoadImagesTask(this));
        }
        return preloadTask;
    }
    
    public Font getFont() {
        if (font == null) {
            // Large bold text on the 640-wide display, small plain text on the others.
            if(screenWidth == 640)
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            else
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        return font;
    }
    
    public SVGForm getSvgChipLeader1() {
        if (chipLeaderForm == null) {
            // The leaderboard form. Its single back button calls back into this getter, so the
            // field is assigned before the button is added.
            chipLeaderForm = new SVGForm(getSvgChipLeaderImage(), getDisplay());
            chipLeaderForm.setTitle("svgForm");
            chipLeaderForm.setFullScreenMode(true);
            chipLeaderForm.add(getSvgBackToMenuButton());
        }
        return chipLeaderForm;
    }
    
    public SVGButton getSvgBackToMenuButton() {
        if (svgBackToMenuButton == null) {
            svgBackToMenuButton = new SVGButton(getSvgChipLeader1(), "button_0");
            svgBackToMenuButton.addActionListener(new ReturnToMenuAction(this));
        }
        return svgBackToMenuButton;
    }
    
    public SimpleCancellableTask getScoreTask() {
        if (scoreTask == null) {
            // Leaderboard fetch task. A failure shows code 18 through the shared wait screen
            // branch.
            scoreTask = new SimpleCancellableTask();
            scoreTask.setExecutable(new LoadChipLeadersTask(this));
        }
        return scoreTask;
    }
    
    public SVGImage getSvgChipLeaderImage() {
        if (chipLeaderImage == null) {
            // Chooses the leaderboard SVG by width, like the other screens.
            if(screenWidth == 640){
                try {
                    chipLeaderImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/chipleader.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 240){
                try {
                    chipLeaderImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/chipleader240.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 320){
                try {
                    chipLeaderImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/chipleader320.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }
        }
        return chipLeaderImage;
    }
    
    public ChoiceGroup getGenderChoiceGroup() {
        if (genderChoice == null) {
            // Exclusive Male and Female choice with Male selected. Index 0 gives the 'M' prefix
            // and any other index gives 'F'.
            genderChoice = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);
            genderChoice.append("Male", null);
            genderChoice.append("Female", null);
            boolean []genderFlags = {
                true,
                false
            };
            genderChoice.setSelectedFlags(genderFlags);
        }
        return genderChoice;
    }
    
    public Command getOkStartGameCommand() {
        if (startGameCommand == null) {
            startGameCommand = new Command("Start Game", Command.OK, 0);
        }
        return startGameCommand;
    }
    
    public Alert getWaitingOnlineAlert() {
        if (waitingOnlineAlert == null) {
            // Asked after connecting: Yes plays against the computer while waiting and No does
            // not, and both resume the game.
            waitingOnlineAlert = new Alert("Connected to server:", " Do you want to play with computer while waiting?", null,  AlertType.CONFIRMATION);
            waitingOnlineAlert.addCommand(getDontPlayWithComp());
            waitingOnlineAlert.addCommand(getPlayWithComp());
            waitingOnlineAlert.setCommandListener(this);
            waitingOnlineAlert.setTimeout(-2);
        }
        return waitingOnlineAlert;
    }
    
    public Command getDontPlayWithComp() {
        if (dontPlayWithCompCommand == null) {
            dontPlayWithCompCommand = new Command("No", Command.EXIT, 99);
        }
        return dontPlayWithCompCommand;
    }
    
    public Command getPlayWithComp() {
        if (playWithCompCommand == null) {
            playWithCompCommand = new Command("Yes", Command.OK, 0);
        }
        return playWithCompCommand;
    }
    
    public SVGCheckBox getVibrateCheckBox() {
        if (vibrateCheckBox == null) {
            vibrateCheckBox = new SVGCheckBox(getSvgOptionsForm(), "checkbox_0");
            vibrateCheckBox.setText("");
            // Vibration starts ticked on each build of the options screen.
            vibrateCheckBox.setSelected(true);
            vibrateCheckBox.addActionListener(new ToggleDotAction(this));
        }
        return vibrateCheckBox;
    }
    
    public SVGSpinner getGameSpeedSpinner() {
        if (gameSpeedSpinner == null) {
            gameSpeedSpinner = new SVGSpinner(getSvgOptionsForm(), "spinner_1");
            gameSpeedSpinner.addActionListener(new ClampSpinnerAction(this));
        }
        return gameSpeedSpinner;
    }
    
    public SVGSpinner getSoundVolumeSpinner() {
        if (soundVolumeSpinner == null) {
            soundVolumeSpinner = new SVGSpinner(getSvgOptionsForm(), "spinner_0");
            soundVolumeSpinner.addActionListener(new ValueClampListener(this));
        }
        return soundVolumeSpinner;
    }
    
    public Image getBoardingImage() {
        if (boardingImage == null) {
            // Boarding background for the game wait screen, chosen by width.
            if(screenWidth == 640){
                try {
                    boardingImage = Image.createImage("/images/boarding.jpg");
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 240){
                try {
                    boardingImage = Image.createImage("/images/boarding240.jpg");
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 320){
                try {
                    boardingImage = Image.createImage("/images/boarding320.jpg");
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }
        }
        return boardingImage;
    }
    
    public Image getAirportImage() {
        if (airportImage == null) {
            // Splash background for the shared wait screen, chosen by width.
            if(screenWidth == 640){
                try {
                    airportImage = Image.createImage("/images/Splash.jpg");
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 240){
                try {
                    airportImage = Image.createImage("/images/Splash240.jpg");
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 320){
                try {
                    airportImage = Image.createImage("/images/Splash320.jpg");
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }
        }
        return airportImage;
    }
    
    public SVGForm getSvgHelpForm() {
        if (helpForm == null) {
            // Help form with four topic buttons and a back button, all built after the field is
            // set because their getters call back here.
            helpForm = new SVGForm(getSvgHelpImage(), getDisplay());
            helpForm.setTitle("svgForm");
            helpForm.setFullScreenMode(true);
            helpForm.add(getGoalButton());
            helpForm.add(getSequenceButton());
            helpForm.add(getControlButton());
            helpForm.add(getAboutButton());
            helpForm.add(getBackButton());
        }
        return helpForm;
    }
    
    public SVGButton getGoalButton() {
        if (goalButton == null) {
            goalButton = new SVGButton(getSvgHelpForm(), "button_0");
            goalButton.addActionListener(new HelpObjectiveAction(this));
        }
        return goalButton;
    }
    
    public SVGButton getSequenceButton() {
        if (sequenceButton == null) {
            sequenceButton = new SVGButton(getSvgHelpForm(), "button_1");
            sequenceButton.addActionListener(new GameFlowHelpListener(this));
        }
        return sequenceButton;
    }
    
    public SVGButton getControlButton() {
        if (controlButton == null) {
            controlButton = new SVGButton(getSvgHelpForm(), "button_2");
            controlButton.addActionListener(new ControlsHelpListener(this));
        }
        return controlButton;
    }
    
    public SVGButton getAboutButton() {
        if (aboutButton == null) {
            aboutButton = new SVGButton(getSvgHelpForm(), "button_3");
            aboutButton.addActionListener(new AboutAction(this));
        }
        return aboutButton;
    }
    
    public SVGButton getBackButton() {
        if (helpBackButton == null) {
            helpBackButton = new SVGButton(getSvgHelpForm(), "button_4");
            helpBackButton.addActionListener(new ToMainMenuListener(this));
        }
        return helpBackButton;
    }
    
    public SVGImage getSvgHelpImage() {
        if (helpImage == null) {
            // Chooses the help SVG by width; other widths leave it null.
            if(screenWidth == 640){
                try {
                    helpImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/help640x.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 240){
                try {
                    helpImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/help240.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }else if(screenWidth == 320){
                try {
                    helpImage = (SVGImage) SVGImage.createImage(getClass().getResourceAsStream("/svg/help320.svg"), null);
                } catch (IOException ex) {
                    errorMsg(ex);
                }
            }
        }
        return helpImage;
    }
    
    public SVGLabel getSceneLabel2() {
        if (sceneLabel2 == null) {
            sceneLabel2 = new SVGLabel(getSvgSceneForm(), "label_2");
            sceneLabel2.setText("Label");
            sceneLabel2.setText("");
        }
        return sceneLabel2;
    }
    
    public SVGLabel getOptionsLabel() {
        if (optionsLabel == null) {
            optionsLabel = new SVGLabel(getSvgOptionsForm(), "label_0");
            optionsLabel.setText("");
            // A navigation hint is shown on every display except the 640-wide one.
            if(screenWidth != 640) {
                optionsLabel.setText("Press down button to navigate.");
            }
        }
        return optionsLabel;
    }
    
    public Alert getGameExpiredAlert() {
        if (expiredAlert == null) {
            // Trial-expired notice; its Ok leads to the unlock form.
            expiredAlert = new Alert("Game trial has expired:", "Get a code to unlock and play this game in full version.", null, null);
            expiredAlert.addCommand(getOkExpiredCommand());
            expiredAlert.setCommandListener(this);
            expiredAlert.setTimeout(-2);
        }
        return expiredAlert;
    }
    
    public Command getOkExpiredCommand() {
        if (okExpiredCommand == null) {
            okExpiredCommand = new Command("Ok", Command.OK, 0);
        }
        return okExpiredCommand;
    }
    
    public Command getOkErrorAlertCmd() {
        if (okErrorCommand == null) {
            okErrorCommand = new Command("Ok", Command.OK, 0);
        }
        return okErrorCommand;
    }
    
    public Form getDemoForm() {
        if (demoForm == null) {
            // Registration form with a name field and a gender choice. Ok registers and Back
            // returns to scene selection.
            demoForm = new Form("New Online User:", new Item[] {
                getDemoNameField(),
                getDemoGender()
            });
            demoForm.addCommand(getDemoOkCmd());
            demoForm.addCommand(getBackCommand());
            demoForm.setCommandListener(this);
        }
        return demoForm;
    }
    
    public TextField getDemoNameField() {
        if (demoNameField == null) {
            demoNameField = new TextField("Enter New User Name:", null, 8, TextField.ANY);
        }
        return demoNameField;
    }
    
    public ChoiceGroup getDemoGender() {
        if (demoGender == null) {
            demoGender = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);
            demoGender.append("Male", null);
            demoGender.append("Female", null);
            boolean []genderFlags = {
                true,
                false
            };
            demoGender.setSelectedFlags(genderFlags);
        }
        return demoGender;
    }
    
    public Command getDemoOkCmd() {
        if (okDemoCommand == null) {
            okDemoCommand = new Command("Ok", Command.OK, 0);
        }
        return okDemoCommand;
    }
    
    public Command getBackCommand() {
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }
        return backCommand;
    }
    
    public void switchToMenuAlert() {
        // Shows the exit confirmation from game code, just as the canvas Back to menu command
        // does.
        switchDisplayable(null, getBackToMenuAlert1());
    }
    
    /**
     * Records are "name:score"; the last one is the player's own entry.
     */
    final void loadScoreNames(String[] records){
        // The player's own entry at index 10 is parsed first. The ten rows are replaced only when
        // that score is nonzero; otherwise names and scores keep their earlier values. Each record
        // splits at its first ':', so "abc:1200" gives "abc" and 1200.
        int separator = records[10].indexOf(':');
        names[10] = records[10].substring(0,separator);
        scores[10] = Integer.parseInt(records[10].substring(separator+1,records[10].length()));
        if(scores[10] != 0){
            for(int i = 0; i < 11; i++){
                separator = records[i].indexOf(':');
                names[i] = records[i].substring(0,separator);
                scores[i] = Integer.parseInt(records[i].substring(separator+1,records[i].length()));
            }
        }
    }
    
    protected final void updateChipLeaderBoard(){
        // Writes the ten rows into the SVG text elements Name1 to Name10 and Score1 to Score10,
        // blanking rows whose score is 0. For an online or registered demo player it also shows
        // the rank row, computed as scores[10] minus one: 5 shows "4", and any value above 99
        // shows "100+".
        getSvgChipLeader1().setTraitSafely("Level1", "#text", "Name");
        getSvgChipLeader1().setTraitSafely("Profile1", "#text", "Chips");
        for(int i = 0; i < 10; i++){
            if(scores[i] != 0){
                getSvgChipLeader1().setTraitSafely("Name"+(i+1), "#text", names[i]);
                getSvgChipLeader1().setTraitSafely("Score"+(i+1), "#text", String.valueOf(scores[i]));
            }else{
                getSvgChipLeader1().setTraitSafely("Name"+(i+1), "#text", "");
                getSvgChipLeader1().setTraitSafely("Score"+(i+1), "#text", "");
            }
        }
        if(online || demoId > 0) {
            getSvgChipLeader1().setTraitSafely("_3", "visibility", "visible");
            getSvgChipLeader1().setTraitSafely("Number11", "#text", "Your rank");
            String personalRank = String.valueOf(scores[10]-1);
            if(scores[10] > 99) {
                personalRank = "100+";
            }
            getSvgChipLeader1().setTraitSafely("Number12", "#text", personalRank);
        }
    }
    
    public void switchToGameAlert(int loseDrawWin, String opponentName) {
        // loseDrawWin 1 removes Finish it, leaving only Exit to Menu; any other value offers both.
        // MIDP ignores adding a command the alert already has, so repeated calls do not duplicate
        // them.
        switchDisplayable(null, getGameAlert());
        gameAlert.setString("You or "+opponentName+" exceeded the 90secs time-out limit.");
        if(loseDrawWin == 1) {
            gameAlert.removeCommand(getFinishTheGame());
            gameAlert.addCommand(getExitToMenu());
        }else {
            gameAlert.addCommand(getFinishTheGame());
            gameAlert.addCommand(getExitToMenu());
        }
    }
    
    public void askWaitingAlert() {
        switchDisplayable(null, getWaitingOnlineAlert());
    }
    
    public void backToMenu() {
        // The same teardown as the Exit to Menu command, callable from game code.
        switchDisplayable(null, getSvgMainMenuForm().getSvgCanvas());
        stopGame();
        if(gameCanvas != null) {
            gameCanvas.reset();
            gameCanvas = null;
        }
        if(gameThread != null) {
            gameThread = null;
        }
        System.gc();
    }
    
    public ZalraLiaService getMobileClient() {
        // Created on first use. The handlers catch RemoteException and JAXRPCException from its
        // calls.
        if (mobileClient == null) {
            mobileClient = new ZalraLiaService_Stub();
        }
        return mobileClient;
    }
    
    
    /**
     * Package-level static accessors give the helper action and task classes in this package read
     * and write access to private state. Each setter returns the value it stored.
     */
    static boolean setDemoMode(Tongits instance, boolean demoMode) {
        return instance.demoMode = demoMode;
    }
    
    static boolean isDemoMode(Tongits instance) {
        return instance.demoMode;
    }
    
    static int getDemoId(Tongits instance) {
        return instance.demoId;
    }
    
    static String getDemoName(Tongits instance) {
        return instance.demoName;
    }
    
    static String getDemoPin(Tongits instance) {
        return instance.demoPin;
    }
    
    static int getGameSpeed(Tongits instance) {
        return instance.gameSpeed;
    }
    
    static int getChips(Tongits instance) {
        return instance.chips;
    }
    
    static boolean setOnlineStarted(Tongits instance, boolean onlineStarted) {
        return instance.onlineStarted = onlineStarted;
    }
    
    static int setUserId(Tongits instance, int userId) {
        return instance.userId = userId;
    }
    
    static GameThread setGameThread(Tongits instance, GameThread gameThread) {
        return instance.gameThread = gameThread;
    }
    
    static GameThread getGameThread(Tongits instance) {
        return instance.gameThread;
    }
    
    static boolean isOnline(Tongits instance) {
        return instance.online;
    }
    
    static Alert getUnlockAlert(Tongits instance) {
        return instance.unlockAlert;
    }
    
    static int setOnlineChips(Tongits instance, int onlineChips) {
        return instance.onlineChips = onlineChips;
    }
    
    static int getUserId(Tongits instance) {
        return instance.userId;
    }
    
    static String getUserName(Tongits instance) {
        return instance.userName;
    }
    
    static int getOnlineChips(Tongits instance) {
        return instance.onlineChips;
    }
    
    static int setChips(Tongits instance, int chips) {
        return instance.chips = chips;
    }
    
    static void reloadUserRecord(Tongits instance) {
        // Lets helpers rerun the record load, with the same onlineStarted guard on chips.
        instance.loadUserRecord();
    }
    
    static int setGameSpeed(Tongits instance, int gameSpeed) {
        return instance.gameSpeed = gameSpeed;
    }
    
    static SVGLabel getSceneLabel12(Tongits instance) {
        return instance.sceneLabel1;
    }
    
    static SVGLabel getSceneLabel22(Tongits instance) {
        return instance.sceneLabel2;
    }
    
    static boolean isOnlineStarted(Tongits instance) {
        return instance.onlineStarted;
    }
    
    static WaitScreen getCommonWaitScreen2(Tongits instance) {
        return instance.commonWaitScreen;
    }
    
    static WaitScreen getGotoWaitScreen(Tongits instance) {
        return instance.gotoGameWaitScreen;
    }
    
    static SVGRadioButton peekCardBack3(Tongits instance) {
        return instance.cardBack3;
    }
    
    static SVGRadioButton peekCardBack2(Tongits instance) {
        return instance.cardBack2;
    }
    
    static SVGRadioButton peekCardBack1(Tongits instance) {
        return instance.cardBack1;
    }
    
    static SVGRadioButton peekCardBack4(Tongits instance) {
        return instance.cardBack4;
    }
    
    static SVGLabel peekOptionsLabel(Tongits instance) {
        return instance.optionsLabel;
    }
    
    static int getScreenWidth(Tongits instance) {
        return instance.screenWidth;
    }
    
    static TextField getChipCodeField(Tongits instance) {
        return instance.chipCodeField;
    }
    
    static boolean supportsVideoCapture(Tongits instance) {
        // True only when the platform property reads exactly "true"; a missing property counts as
        // false.
        String supportsVideoCapture = System.getProperty("supports.video.capture");
        return supportsVideoCapture != null
                && supportsVideoCapture.equals("true");
    }
    
    static Alert getCameraAlert2(Tongits instance) {
        return instance.cameraAlert;
    }
    
    static void startVideoCapture(Tongits instance) throws IOException, MediaException {
        // Must run before startVideoPreview. It creates the capture player, realizes and
        // prefetches it, and stores its VideoControl; errors propagate to the caller.
        instance.player = Manager.createPlayer("capture://video");
        instance.player.realize();
        instance.player.prefetch();
        instance.videoControl = (VideoControl)instance.player.getControl("VideoControl");
    }
    
    static void startVideoPreview(Tongits instance) {
        // Requires cameraForm to exist (through getCameraForm) and startVideoCapture to have run.
        // It appends the viewfinder item and sizes it to 200x200, then starts the player only from
        // the PREFETCHED state.
        instance.cameraForm.append((Item)instance.videoControl
                .initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null));
        try {
            instance.videoControl.setDisplaySize(200, 200);
        } catch (MediaException e) {
            // A sizing failure is reported over the camera form but does not stop the player from
            // being started below.
            instance.switchDisplayable(instance.getCameraAlert(), instance.getCameraForm());
            instance.cameraAlert.setTitle("Media error");
            instance.cameraAlert.setString(e.getMessage());
        }
        try {
            if (instance.player.getState() == Player.PREFETCHED) {
                instance.player.start();
            }
        } catch (MediaException e) {
            instance.errorMsg(e);
        }
    }
    
    static SVGCheckBox getVibrateCheckBox2(Tongits instance) {
        return instance.vibrateCheckBox;
    }
    
    static SVGSpinner getGameSpeedSpinner2(Tongits instance) {
        return instance.gameSpeedSpinner;
    }
    
    static SVGSpinner getSoundVolumeSpinner2(Tongits instance) {
        return instance.soundVolumeSpinner;
    }
    
    static boolean isTrialExpired(Tongits instance) {
        return instance.trialExpired;
    }
    
    static SVGLabel getMoneyLabel(Tongits instance) {
        return instance.moneyLabel;
    }
    
}
