/*
 * Holds the texts the user sees as constants, grouped by prefix into alerts, commands, labels,
 * tabs, titles and values. It also maps TmCmd identifiers to soft-key and menu labels through
 * getCommandLabel, which AbstractBasePage uses for every command it adds. Some entries of the map
 * reuse constants from this class, so editing one of those constants changes both a label or title
 * and a menu label.
 */
package se.jalrizo.mobile.ui;

import se.jalrizo.mobile.TmCmd;

/**
 * The texts the user sees.
 */
public class Texts {
	public static final String ALERT_CALL_FINISHED_CORRECTLY = "Avslutades samtalet korrekt?";
	public static final String ALERT_DOOR_LOCKED = "Dörren är låst.";
	public static final String ALERT_DOOR_UNLOCKED = "Dörren är upplåst.";
	/**
	 * The number of seconds is literal text; nothing in this class derives it or keeps it in step
	 * with any check.
	 */
	public static final String ALERT_ENDVISIT_CONFIRMATION = "Besöket har pågått kortare än 30 sekunder. Avsluta ändå?";
	public static final String ALERT_KEYLOCK_OFF = "Knapplåset är av.";
	public static final String ALERT_KEYLOCK_ON = "Knapplåset är på.";
	/**
	 * The values show these are fragments, not whole messages. The _1 texts have no closing
	 * period, and ALERT_NFC_TAG_DETECTED_2 starts in lower case and ends with one.
	 */
	public static final String ALERT_KNOWN_NFC_TAG_DETECTED_1 = "Tagg för";
	public static final String ALERT_LOADING_DATA = "Hämtar data...";
	public static final String ALERT_LOCKING = "Låser...";
	public static final String ALERT_LOCKS_FOUND = "Lås i närheten:";
	public static final String ALERT_LOGGING_IN = "Loggar in...";
	public static final String ALERT_LOGIN_FAILED = "Inloggningen misslyckades. Kontrollera användarnamn och lösenord.";
	public static final String ALERT_LOGOUT_CONFIRMATION = "Vill du logga ut?";
	public static final String ALERT_MISSING_PHONE_NUMBER = "Telefonnummer saknas.";
	public static final String ALERT_NFC_TAG_DETECTED_2 = "har lästs in.";
	public static final String ALERT_NO_CONNECTION = "Kan inte nå servern.";
	public static final String ALERT_NO_LOCK = "Låset svarar inte.";
	public static final String ALERT_NO_LOCKS_FOUND = "Inga lås i närheten.";
	public static final String ALERT_PRESS_RIGHT_TO_UNLOCK = "Tryck på höger knapp för att låsa upp.";
	/**
	 * The * key named here matches the KEY_STAR shortcut that AbstractBasePage.show puts on every
	 * screen.
	 */
	public static final String ALERT_PRESS_STAR_TO_UNLOCK = "Knapparna är låsta. Tryck * för att låsa upp.";
	public static final String ALERT_PRESS_TO_LOCK = "Tryck på höger knapp för att låsa knapparna.";
	public static final String ALERT_SEARCHING = "Söker...";
	public static final String ALERT_UNKNOWN_NFC_TAG_DETECTED_1 = "Okänd tagg";
	public static final String ALERT_UNLOCKING = "Låser upp...";

	/**
	 * CMD_BACK is also the label for TmCmd.Back in COMMAND_LABELS, so it names both alert buttons
	 * and the Back soft key.
	 */
	public static final String CMD_BACK = "Tillbaka";
	public static final String CMD_LOCK = "Lås";
	public static final String CMD_NEW_UNPLANNED_VISIT = "Nytt oplanerat besök";
	public static final String CMD_NO = "Nej";
	public static final String CMD_OK = "OK";
	public static final String CMD_UNLOCK = "Lås upp";
	public static final String CMD_YES = "Ja";

	/**
	 * The LABEL_ texts head fields and lists. LABEL_USERNAME, LABEL_PASSWORD and
	 * LABEL_PHONE_NUMBER serve both as the login fields' titles and as the text rows above them.
	 */
	public static final String LABEL_ALARM_MESSAGE = "Larmmeddelande";
	public static final String LABEL_ANSWERED = "Besvarat";
	public static final String LABEL_CLOSED = "Avslutat";
	public static final String LABEL_DOORCODE = "Portkod";
	public static final String LABEL_HEALTHINFO = "Hälsoinformation";
	public static final String LABEL_KEYINFO = "Nyckel";
	public static final String LABEL_LATEST_ALARMS = "Senaste larm";
	public static final String LABEL_LATEST_VISITS = "Senaste besök";
	public static final String LABEL_PASSWORD = "Lösenord";
	public static final String LABEL_PERFORMED_SERVICES = "Utförda insatser";
	public static final String LABEL_PHONE_NUMBER = "Telefonnummer";
	public static final String LABEL_PLANNED_VISITS = "Planerade besök";
	public static final String LABEL_START_TIME = "Starttid";
	public static final String LABEL_VISIT = "Besök";
	public static final String LABEL_ROUTEDESC = "Vägbeskrivning";
	public static final String LABEL_USERNAME = "Användarnamn";

	public static final String TAB_DETAILS = "Detaljer";
	public static final String TAB_INFO = "Info";
	public static final String TAB_OVERVIEW = "Översikt";
	public static final String TAB_PERFORMED = "Utfört";
	public static final String TAB_SERVICES = "Insatser";
	public static final String TAB_VISITS = "Besök";

	/**
	 * TITLE_FINISHED_VISITS, TITLE_MONITORED_ALARMS and TITLE_PLANNED_VISITS also feed
	 * COMMAND_LABELS. TITLE_FINISHED_ALARMS does not: ShowFinishedAlarms has its own literal, so
	 * editing this constant leaves that menu label as it is.
	 */
	public static final String TITLE_FINISHED_ALARMS = "Avslutade larm";
	public static final String TITLE_FINISHED_VISITS = "Avslutade besök";
	public static final String TITLE_GROUP_SELECTION = "Välj grupp";
	public static final String TITLE_LOGIN = "Logga in";
	public static final String TITLE_MONITORED_ALARMS = "Bevakade larm";
	public static final String TITLE_PERSONS = "Brukare";
	public static final String TITLE_PLANNED_VISITS = "Planerade besök";

	public static final String VALUE_LOCKED = "låst";
	/**
	 * Stands in for a missing value, for example a null person name as a page title or a null
	 * value row.
	 */
	public static final String VALUE_NOT_AVAILABLE = "Saknas";
	public static final String VALUE_NO_FINISHED_ALARMS = "Inga avslutade larm.";
	public static final String VALUE_NO_FINISHED_VISITS = "Inga avslutade besök.";
	public static final String VALUE_NO_MONITORED_ALARMS = "Inga bevakade larm.";
	public static final String VALUE_NO_PERSONS = "Inga brukare.";
	public static final String VALUE_NO_PERFORMED_VISITS = "Inga utförda insatser.";
	public static final String VALUE_NO_PLANNED_VISITS = "Inga planerade besök.";
	public static final String VALUE_UNLOCKED = "olåst";

	/**
	 * Each row pairs a command identifier with its label. Labels need not be unique, since Call
	 * and ShowCallPage share one and so do ShowAlarm and ShowVisit. The commands stay apart by
	 * identifier.
	 */
	private static final String[][] COMMAND_LABELS = {
		{ TmCmd.Back, CMD_BACK }, { TmCmd.Call, "Ring" }, { TmCmd.Cancel, "Avbryt" },
		{ TmCmd.EndVisit, "Avsluta besök" }, { TmCmd.HideApplication, "Dölj" },
		{ TmCmd.LockDoor, "Lås dörren" }, { TmCmd.Login, "Logga in" }, { TmCmd.Logout, "Logga ut" },
		{ TmCmd.MonitorAlarm, "Bevaka" }, { TmCmd.NewUnplannedVisit, CMD_NEW_UNPLANNED_VISIT },
		{ TmCmd.RejectAlarm, "Avvisa" }, { TmCmd.SearchForLocks, "Sök lås" },
		{ TmCmd.SelectTeam, "Välj" }, { TmCmd.ShowAbout, "Om" }, { TmCmd.ShowAlarm, "Visa" }, { TmCmd.ShowCallPage, "Ring" },
		{ TmCmd.ShowFinishedAlarms, "Avslutade larm" }, { TmCmd.ShowFinishedVisits, TITLE_FINISHED_VISITS },
		{ TmCmd.ShowMonitoredAlarms, TITLE_MONITORED_ALARMS }, { TmCmd.ShowPersonInfoList, "Brukare" },
		{ TmCmd.ShowPlannedVisits, TITLE_PLANNED_VISITS }, { TmCmd.ShowVisit, "Visa" },
		{ TmCmd.SignAlarm, "Signera" }, { TmCmd.StartVisit, "Starta besök" }, { TmCmd.TakeAlarm, "Ta larmet" },
		{ TmCmd.ToggleKeyLock, "Knapplås på/av" },
		{ TmCmd.UnlockDoor, "Lås upp dörren" } };

	/** The soft-key or menu label of a command; the command's name when it has none. */
	public static String getCommandLabel(String cmd) {
		// Linear search in row order, so if an identifier appeared twice the first row would win.
		// With about thirty rows the cost per lookup is small.
		for (int i = 0; i < COMMAND_LABELS.length; i++) {
			// Called on the table's identifier, so a null cmd matches nothing and comes back as
			// null from the fallback.
			if (COMMAND_LABELS[i][0].equals(cmd)) {
				return COMMAND_LABELS[i][1];
			}
		}
		// Example: getCommandLabel(TmCmd.Login) gives "Logga in", while a command missing from the
		// table shows its raw identifier on the soft key.
		return cmd;
	}
}
