package se.jalrizo.mobile.dm800;

/**
 * Asks for a team's work data; the Response carries one RequiredData element.
 */
public class RequiredDataRequest extends Request {
	String teamId;

	public RequiredDataRequest(String teamId) {
		this.teamId = teamId;
	}

	public String getData() {
		return "<RequiredDataRequest><TeamID>" + teamId + "</TeamID></RequiredDataRequest>";
	}
}
