package se.jalrizo.mobile.dm800.data;

import net.sourceforge.floggy.persistence.Persistable;

/** A service performed on a visit; two services are equal when their ids are. */
public class Service implements Persistable {
	public String id;
	public String name;

	public void copy(Service other) {
		id = other.id;
		name = other.name;
	}

	public boolean equals(Object o) {
		return o instanceof Service && id != null && id.equals(((Service)o).id);
	}

	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
