package se.jalrizo.mobile.dm800.data;

import java.util.Vector;

/** The server's answer to MELoginRequest. */
public class LoginResponse {
	public boolean accepted;
	public String personnelId;
	public String personnelName;
	public Settings settings = new Settings();
	/** Team elements. */
	public Vector teams = new Vector();
}
