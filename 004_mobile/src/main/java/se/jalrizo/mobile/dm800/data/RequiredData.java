package se.jalrizo.mobile.dm800.data;

import java.util.Vector;

/** A team's work data, the answer to RequiredDataRequest. */
public class RequiredData {
	public String teamId;
	/** PersonInfo elements. */
	public Vector personInfoList = new Vector();
	/** Visit and PersonnelActivity elements, in the server's order. */
	public Vector plannedVisits = new Vector();
	/** Service elements: every service that can be performed. */
	public Vector serviceList = new Vector();
}
