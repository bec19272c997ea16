package se.jalrizo.mobile.dm800.data;

import java.util.Date;

import net.sourceforge.floggy.persistence.Persistable;

/** Planned work that is not a visit (a meeting, a break). */
public class PersonnelActivity implements Persistable {
	public String id;
	public String name;
	public String description;
	public Date startTime;
	public Date endTime;

	public String getKey() {
		return id;
	}

	/** Epoch milliseconds. */
	public long getExpectedEndTime() {
		return endTime.getTime();
	}
}
