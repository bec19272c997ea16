/*
 * Holds the action identifiers as strings whose values match their constant names, so a frame's
 * onMessage recognizes an action by comparing the identifier with these constants using equals.
 * getActionString adds nothing but the parentheses, so with cmd ShowVisit and arg 42 it gives
 * ShowVisit(42).
 */
package se.jalrizo.mobile;

/**
 * The command (action) names the pages add and handle. An action with an argument is written
 * name(arg), see getActionString.
 */
public class TmCmd {
	/**
	 * Values are compared by text with equals, not by reference, so a name built at run time with
	 * the same letters matches.
	 */
	public static final String Back = "Back";
	public static final String Call = "Call";
	public static final String CallFailed = "CallFailed";
	public static final String CallFinishedCorrectly = "CallFinishedCorrectly";
	public static final String Cancel = "Cancel";
	public static final String EndVisit = "EndVisit";
	public static final String HideApplication = "HideApplication";
	public static final String HideLockPopup = "HideLockPopup";
	public static final String LockDoor = "LockDoor";
	public static final String Login = "Login";
	public static final String Logout = "Logout";
	public static final String MonitorAlarm = "MonitorAlarm";
	public static final String NewUnplannedVisit = "NewUnplannedVisit";
	public static final String ReallyLogout = "ReallyLogout";
	public static final String RejectAlarm = "RejectAlarm";
	public static final String SearchForLocks = "SearchForLocks";
	public static final String SearchForLocksShortcut = "SearchForLocksShortcut";
	public static final String SelectItem = "SelectItem";
	public static final String ShowAlarm = "ShowAlarm";
	public static final String SelectTeam = "SelectTeam";
	public static final String ShowAbout = "ShowAbout";
	public static final String ShowCallPage = "ShowCallPage";
	public static final String ShowFinishedAlarms = "ShowFinishedAlarms";
	public static final String ShowFinishedVisits = "ShowFinishedVisits";
	public static final String ShowLockPopup = "ShowLockPopup";
	public static final String ShowMonitoredAlarms = "ShowMonitoredAlarms";
	public static final String ShowPersonInfoList = "ShowPersonInfoList";
	public static final String ShowPlannedVisits = "ShowPlannedVisits";
	public static final String ShowRightButtonLockPopup = "ShowRightButtonLockPopup";
	public static final String ShowRightButtonUnlockPopup = "ShowRightButtonUnlockPopup";
	public static final String ShowVisit = "ShowVisit";
	public static final String SignAlarm = "SignAlarm";
	public static final String StartVisit = "StartVisit";
	public static final String TakeAlarm = "TakeAlarm";
	public static final String ToggleKeyLock = "ToggleKeyLock";
	public static final String UnlockDoor = "UnlockDoor";
	public static final String UnselectItem = "UnselectItem";

	/** The action that calls onMessage(cmd, [arg]); arg must hold no ',' or ')'. */
	public static String getActionString(String cmd, String arg) {
		// String concatenation turns a null arg into the text null, so cmd Back gives Back(null);
		// an empty arg gives Back().
		return cmd + "(" + arg + ")";
	}
}
