// Stand-in for the JSR-257 contactless API (not served by any registry): the phone's NFC reader, a
// device. It keeps the listeners; this reader has not yet been given a way to see a tag.
package javax.microedition.contactless;

import java.util.Vector;

public final class DiscoveryManager {

	private static final DiscoveryManager instance = new DiscoveryManager();
	private final Vector listeners = new Vector();

	private DiscoveryManager() {
	}

	public static DiscoveryManager getInstance() {
		return instance;
	}

	public void addTargetListener(TargetListener listener, TargetType type) {
		listeners.addElement(listener);
	}
}
