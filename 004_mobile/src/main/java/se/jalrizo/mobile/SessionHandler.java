package se.jalrizo.mobile;

import java.util.Vector;

import org.kalmeo.util.worker.Worker;

import se.jalrizo.mobile.dm800.Dm800Client;
import se.jalrizo.mobile.dm800.LoginRequest;
import se.jalrizo.mobile.dm800.data.AlarmInfo;
import se.jalrizo.mobile.dm800.data.LoginResponse;
import se.jalrizo.mobile.dm800.data.RequiredData;
import se.jalrizo.mobile.dm800.data.Settings;
import se.jalrizo.mobile.ui.LoginPage;
import se.jalrizo.mobile.ui.Texts;
import se.jalrizo.mobile.ui.TmAlerts;
import se.jalrizo.mobile.ui.TmWorkerTask;
import se.jalrizo.mobile.ui.visit.TeamPage;

/**
 * The user's session: owns the link to the DM800 server (its host:port is the suite attribute
 * Dm800-Address), logs the user in and keeps what the login answer gave: the settings and the
 * teams. The server's answers are handled on the UI worker.
 */
public class SessionHandler implements Dm800Client.IDm800ClientListener {

	public static final String ADDRESS_PROPERTY = "Dm800-Address";

	private static SessionHandler instance;

	private Dm800Client client;
	private boolean loggedIn;
	private Settings settings = new Settings();
	private Vector teamList = new Vector();
	private String personnelId;
	private String personnelName;

	public static synchronized SessionHandler get() {
		if (instance == null) {
			instance = new SessionHandler();
		}
		return instance;
	}

	private SessionHandler() {
		new Dm800Client(this);
		client.setAddress(TmMIDlet.get().getAppProperty(ADDRESS_PROPERTY));
		// The server posts alarms to the logged-in user, so the link is kept open.
		client.setConnectionMode(Dm800Client.CONNECTION_MODE_KEEP_ALIVE);
	}

	public Dm800Client getClient() {
		return client;
	}

	public void loginUser(String userName, String password, String phoneNumber) {
		client.send(new LoginRequest(userName, password, phoneNumber));
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public Settings getSettings() {
		return settings;
	}

	/** The user's teams (Team elements). */
	public Vector getTeamList() {
		return teamList;
	}

	/** The logged-in user's personnel id, which reports carry. */
	public String getPersonnelId() {
		return personnelId;
	}

	/** The logged-in user's name, which reports carry. */
	public String getPersonnelName() {
		return personnelName;
	}

	/** Ends the session and the link, and shows the login page. */
	public void logoutUser() {
		loggedIn = false;
		teamList = new Vector();
		VisitHandler.get().clear();
		client.disconnect();
		LoginPage.get().show();
	}

	void onLoginResponse(LoginResponse response) {
		if (response.accepted) {
			loggedIn = true;
			settings = response.settings;
			teamList = response.teams;
			personnelId = response.personnelId;
			personnelName = response.personnelName;
			TaskMessageHandler.get().resendStored();
			EventLog.add("Logged in as " + response.personnelName);
			TeamPage.get().show();
		} else {
			TmAlerts.alert(Texts.ALERT_LOGIN_FAILED);
		}
	}

	public void dm800ClientReceivedData(final Object data) {
		Worker.instance.pushTask(new TmWorkerTask() {
			public boolean runProtected() {
				if (data instanceof LoginResponse) {
					onLoginResponse((LoginResponse) data);
				} else if (data instanceof RequiredData) {
					VisitHandler.get().onRequiredData((RequiredData) data);
				} else if (data instanceof AlarmInfo) {
					AlarmHandler.get().onAlarmReceived((AlarmInfo) data);
				} else {
					EventLog.add("Not handled: " + data);
				}
				return true;
			}
		});
	}

	public void setClient(Dm800Client client) {
		this.client = client;
	}

	/** Before login, a server that cannot be reached ends the attempt. */
	public void dm800ConnectionAttemptFailed(int attemptCount) {
		EventLog.add("Connection attempt " + attemptCount + " failed.");
		if (!loggedIn) {
			client.disconnect();
			Worker.instance.pushTask(new TmWorkerTask() {
				public boolean runProtected() {
					TmAlerts.alert(Texts.ALERT_NO_CONNECTION);
					return true;
				}
			});
		}
	}

	public void dm800ClientConnected() {
		EventLog.add("Connected to " + client.getAddress());
	}

	public void dm800ClientConnecting() {
		EventLog.add("Connecting to " + client.getAddress());
	}

	public void dm800ClientDebug(String msgStr) {
		EventLog.add(msgStr);
	}

	public void dm800ClientError(String msgStr, Throwable t) {
		EventLog.addError(msgStr, t);
	}

	public void dm800ClientDisconnected() {
		EventLog.add("Disconnected.");
	}
}
