package se.jalrizo.mobile;

/**
 * The door-lock system. Talking to the locks is not written yet, so it is never logged in and
 * the lock commands are not offered.
 */
public class PhoniroHandler {

	private static PhoniroHandler instance;

	public static synchronized PhoniroHandler get() {
		if (instance == null) {
			instance = new PhoniroHandler();
		}
		return instance;
	}

	public boolean isLoggedIn() {
		return false;
	}

	/** Nothing to tell the locks while no lock system is logged in. */
	public void onGuiLocked() {
	}

	/** Nothing to tell the locks while no lock system is logged in. */
	public void onGuiUnlocked() {
	}

	public void unlock(String personKey) {
		throw new IllegalStateException("door locks are not written yet");
	}

	public void lock(String personKey) {
		throw new IllegalStateException("door locks are not written yet");
	}

	public void search() {
		throw new IllegalStateException("door locks are not written yet");
	}
}
