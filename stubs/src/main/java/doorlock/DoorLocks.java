// Stand-in for the electronic door locks at the persons' homes and the phone's short-range link to
// them (a device): each door, known by the key of the person who lives there, keeps whether it is
// locked. The doors and their first state come from the resource doorlock/doors.properties
// (person key = locked or unlocked); every door is within reach.
package doorlock;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public final class DoorLocks {

	/** Person key to Boolean: true while the door is locked. */
	private static final Hashtable doors = new Hashtable();

	static {
		Properties p = new Properties();
		try (InputStream in = DoorLocks.class.getResourceAsStream("doors.properties")) {
			p.load(in);
		} catch (Exception e) {
			throw new IllegalStateException("no door list: " + e);
		}
		for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			doors.put(key, Boolean.valueOf("locked".equals(p.getProperty(key).trim())));
		}
	}

	private DoorLocks() {
	}

	public static synchronized boolean hasDoor(String personKey) {
		return personKey != null && doors.containsKey(personKey);
	}

	/** Sets the door's lock; false when there is no such door. */
	public static synchronized boolean setLocked(String personKey, boolean locked) {
		if (!hasDoor(personKey)) {
			return false;
		}
		doors.put(personKey, Boolean.valueOf(locked));
		return true;
	}

	public static synchronized boolean isLocked(String personKey) {
		return Boolean.TRUE.equals(doors.get(personKey));
	}

	/** The person keys of the doors within reach. */
	public static synchronized Vector search() {
		Vector found = new Vector();
		for (Enumeration e = doors.keys(); e.hasMoreElements();) {
			found.addElement(e.nextElement());
		}
		return found;
	}
}
