package se.jalrizo.mobile.dm800.data;

/** A team the user can work in (from the login answer). */
public class Team {
	public String id;
	public String name;
}
