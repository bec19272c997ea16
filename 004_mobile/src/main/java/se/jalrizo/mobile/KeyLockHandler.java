package se.jalrizo.mobile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.floggy.persistence.FloggyException;
import net.sourceforge.floggy.persistence.ObjectSet;
import net.sourceforge.floggy.persistence.Persistable;
import net.sourceforge.floggy.persistence.PersistableManager;
import net.sourceforge.floggy.persistence.impl.FloggyOutputStream;
import net.sourceforge.floggy.persistence.impl.__Persistable;
import net.sourceforge.floggy.persistence.strategy.PerClassStrategy;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.TextArea;
import org.kalmeo.kuix.widget.Widget;

import se.jalrizo.mobile.storage.VisitStorage;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.alarm.MonitoredAlarmsPage;
import se.jalrizo.mobile.ui.visit.PlannedVisitsPage;
import se.jalrizo.mobile.util.CalendarUtil;

/**
 * A class that handles the key lock:
 * If set up for using key lock, it locks the keys when they haven't been
 * used for a certain time. A key inactivity timer task does the duty.
 */
public class KeyLockHandler
{
private static Timer keyLockTimer; // keyLockTimer, handles all timer tasks
private static TimerTask keyActivityTimerTask; // keyActivityTimerTask, keeps track of key inactivity
/**
 * Stored in milliseconds. Zero or less makes isKeyLockEnabled return false.
 */
private static long keyLockTimeout = 20*1000; // keyLockTimeout, default 20 seconds, can be changed in seconds
private static KeyLockSetting keyLockSetting = null;

public static void setKeyLockTimeoutInSeconds(int timeoutInSeconds)
{
	keyLockTimeout = timeoutInSeconds * 1000;
}

public static void enableKeyLock(boolean enable)
{
	if(keyLockSetting == null) {
		loadStoredKeyLockSetting();
	}
	// The setting is loaded on first use, so it always exists before it is changed and stored.
	keyLockSetting.enabled = enable;
	storeKeyLockSetting();
}

/** Returns true if the key lock has been enabled. Note that this also requires that
    key lock timeout is at least greater than 0 milliseconds to return True.
    The stored setting is loaded if it hasn't been loaded yet.
 */
public static boolean isKeyLockEnabled() {
	if(keyLockSetting == null) {
		loadStoredKeyLockSetting();
	}
	return keyLockSetting.enabled && keyLockTimeout > 0;
}

/**
 * Returns true if the key activity timer task is active.
 */
public static boolean isTimerTaskActive()
{
	return (keyActivityTimerTask != null);
}

/**
 * Schedules a new key activity timer task for some time ahead.
 */
public static void scheduleKeyActivityTimerTask()
{
	// Safe to call the following many times, if the timer already has been
	// set up but the ui is reopened, we don't have to set it up again
	if(keyLockTimer == null) {
		keyLockTimer = new Timer();
	}
	// Only one inactivity task is active at a time. The Timer itself is reused.
	cancelKeyLockTimerTask(); // Cancel the existing timer task
	keyActivityTimerTask = new TimerTask()
	{
		public final void run()
		{
			Date lastActivity = Kuix.getCanvas().getLastKeyActivity();
			// Compares Date references. The same object as last handled means no key has been
			// pressed since, so each idle period is handled only once.
			if(lastActivity == lastHandledInactivityTime) {
				return;
			}
			long elapsedTime = CalendarUtil.getTime().getTime() - CalendarUtil.getAdjustedTime(lastActivity).getTime(); // Calculate elapsed time
			if (elapsedTime > keyLockTimeout) {	
				lastHandledInactivityTime = lastActivity;
				onKeyInactivity();
			}
		}
	};
	// The check runs every half timeout. With 20 s it runs every 10 s, and the lock comes 20 to 30
	// s after the last key. Timer.schedule rejects a period of zero or less, so a timeout under 2 ms
	// (the lock off) is checked every 10 s, still storing the data when no key is pressed.
	long period = keyLockTimeout > 1 ? keyLockTimeout / 2 : 10*1000;
	keyLockTimer.schedule(keyActivityTimerTask, period, period);
}

/**
 * Stops key inactivity detection.
 */
public static void cancelKeyLockTimerTask() 
{
	EventLog.add("Canceled KeyLockTimerTask.");
	if(keyActivityTimerTask != null) {
		keyActivityTimerTask.cancel();
	}
	keyActivityTimerTask = null;
}


/**
 * Floggy-persisted setting. __deserialize must read the fields in the same order as __serialize
 * writes them. An __id of -1 means not yet stored.
 */
public static class KeyLockSetting implements Persistable, __Persistable, PerClassStrategy
{
	boolean enabled;
	public int __id = -1;
	public KeyLockSetting() {
		this.enabled = true;
	}
	public int __getId()
	{
		return __id;
	}
	public void __setId(int id)
	{
		__id = id;
	}
	public String getRecordStoreName()
	{
		// Stored records are looked up by this name, so changing it loses the saved setting.
		return "KeyLockHandler$KeyLockSetting-98";
	}
	public void __deserialize(byte[] data, boolean lazy) throws Exception
	{
		DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
		this.enabled = stream.readBoolean();
		stream.close();
	}
	public byte[] __serialize(boolean isRealObject) throws Exception
	{
		FloggyOutputStream stream = new FloggyOutputStream();
		stream.writeBoolean(enabled);
		stream.flush();
		return stream.toByteArray();
	}
	public void __delete() throws FloggyException
	{
	}
	public Object __getIndexValue(String field)
	{
		return null;
	}
}

static Class keyLockSettingClass;
public static void loadStoredKeyLockSetting()
{
	try {
		// The Class object is cached after the first lookup. Only exactly one stored record is
		// used. None, or more than one, falls back to the default.
		ObjectSet result = PersistableManager.getInstance().find(keyLockSettingClass != null ? keyLockSettingClass : (keyLockSettingClass = loadClass("se.jalrizo.mobile.KeyLockHandler$KeyLockSetting")), null, null);
		if(result.size() == 1) {
			keyLockSetting = (KeyLockSetting)(result.get(0));
		} else {
			keyLockSetting = new KeyLockSetting(); // Default value is enabled
		}
	} catch (FloggyException ex) {
		EventLog.addError("Failed to get KeyLock setting.", ex);
		// If loading fails, the lock falls back to enabled.
		keyLockSetting = new KeyLockSetting(); // Default value is enabled
	}
}

public static void storeKeyLockSetting() 
{
	try {
		PersistableManager.getInstance().save(keyLockSetting);
	} catch (FloggyException ex) {
		EventLog.addError("Failed to save KeyLock setting.", ex);
	}
}

static Date lastHandledInactivityTime = null;
/**
 * The lock popup depends on the setting, but storing data and cleaning up old entries run whenever
 * the alarm or planned-visit page is shown.
 */
public static void onKeyInactivity() 
{
	EventLog.add("Handling key inactivity:");
	if(isKeyLockEnabled()) {
		showLockPopup();
	}
	if(MonitoredAlarmsPage.get().isShown() || PlannedVisitsPage.get().isShown()) {
		VisitHandler.get().storeRequiredData();
		VisitHandler.get().storePersonInfoData();
		if(PhoniroHandler.get().isLoggedIn()) {
			VisitHandler.get().schedulePersonInfoUpdate();
		}
		if(SessionHandler.get().getSettings().isActionMode()) {
			VisitHandler.get().schedulePersonInfoUpdate();
		}
	
		// Also, clean up any old entries in the store
		Date someTimeAgo = CalendarUtil.addSeconds(CalendarUtil.getTime(), -SessionHandler.get().getSettings().timeToStoreFinishedVisits);
		VisitStorage.get().deleteOldEntries(someTimeAgo);
	}
	EventLog.add("Finished handling key inactivity.");
}

/**
 * Shows a new popup box with the specified parameters.
 * @param duration The duration to wait before autoclosing the box, -1 for no autoclose.
 * @return The shown popup box, or null if there is no canvas.
 */
public static PopupBox showPopupBox(String styleClass, int duration, Object content, int progress, String[] buttonTexts, int[] buttonShortcutKeyCodes, String[] buttonOnActions, String onCloseAction)
{
	if(Kuix.getCanvas() == null) {
		return null;
	} 
	
	PopupBox popupBox = new PopupBox()
	{
		private long startTime = System.currentTimeMillis();
		// The close action fires only when the box had a duration and outlived it. A box removed
		// earlier by a button does not run it.
		protected void onRemoved(Widget parent)
		{
			cleanUp();
			if(this.duration != -1 && System.currentTimeMillis() - startTime > this.duration) {
				processActionEvent();
			}
			Kuix.getCanvas().repaintNextFrame();
		}
	};
	popupBox.setStyleClass(styleClass);
	popupBox.setDuration(duration);
	popupBox.setContent(content);
	popupBox.setProgress(progress);
	popupBox.setButtons(buttonTexts, buttonShortcutKeyCodes, buttonOnActions);
	popupBox.setOnAction(onCloseAction);
	
	Kuix.getCanvas().getDesktop().addPopup(popupBox);
	
	return popupBox;
}

public static Widget createMsgText(String msg)
{
	TextArea ta = new TextArea();
	ta.setStyled(true);
	ta.setText(msg);
	return ta;
}

	/* Various framework functions for popups etc. */
static PopupBox lockPopup;

/**
 * Handles locking the GUI by showing a new popup.
 */
public static void showLockPopup()
{
	Widget w = createMsgText(Texts.ALERT_PRESS_STAR_TO_UNLOCK);
	// No auto-close (-1). The reference is kept so hideLockPopup can remove it.
	lockPopup = showPopupBox("tmAlert", -1, w, -1, new String[] {"*"}, new int[]{2097152}, new String[] { TmCmd.ShowRightButtonUnlockPopup }, null);
	PhoniroHandler.get().onGuiLocked();
}

/**
 * Hides the lock popup, if it is shown.
 */
public static void hideLockPopup()
{
	// Calling this when no lock popup is shown is harmless, but onGuiUnlocked is still called.
	if(lockPopup != null) {
		lockPopup.remove();
		lockPopup = null;
	}
	PhoniroHandler.get().onGuiUnlocked();
}

/**
 * Shows the right button unlock popup.
 */
public static void showRightButtonUnlockPopup()
{
	Widget w = createMsgText(Texts.ALERT_PRESS_RIGHT_TO_UNLOCK);
	// If the unlock key is not pressed within 5 s, the close action shows the lock popup again.
	showPopupBox("tmAlert", 5000, w, -1, new String[] {Texts.CMD_UNLOCK}, new int[]{64}, new String[] { TmCmd.HideLockPopup }, TmCmd.ShowLockPopup);
}

/**
 * Shows the right button key lock popup.
 */
public static void showRightButtonLockPopup()
{
	Widget w = createMsgText(Texts.ALERT_PRESS_TO_LOCK);
	// If the lock key is not pressed within 5 s, the close action hides the lock popup.
	showPopupBox("tmAlert", 5000, w, -1, new String[] {Texts.CMD_LOCK}, new int[]{64}, new String[] { TmCmd.ShowLockPopup }, TmCmd.HideLockPopup);
}

/**
 * Turns a missing class into an Error, so callers need no checked exception.
 */
static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException ex) {
		// Should never happen...
		throw new NoClassDefFoundError(ex.getMessage());
	}
}

}
