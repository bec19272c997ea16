package se.jalrizo.mobile.dm800.data;

import net.sourceforge.floggy.persistence.Persistable;

/** A person the staff visits. */
public class PersonInfo implements Persistable {
	/** The person key (SSN). */
	public String ssn;
	public String name;
	/** UID of the person's NFC tag. */
	public String rfid;
	public String phoneNo;
	public String doorCode;
	public String keyInfo;
	public String routeDescription;
	/** Health information. */
	public String importantNotes;

	public String getKey() {
		return ssn;
	}

	public String getName() {
		return name;
	}
}
