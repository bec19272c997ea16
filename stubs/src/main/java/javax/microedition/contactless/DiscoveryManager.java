// Stand-in for the JSR-257 contactless API (not served by any registry): the phone's NFC reader, a
// device. It keeps the listeners and tells them of each tag held to the reader: presentTag(uid), or,
// when the system property nfc.stdin is true, each line typed on standard input is a tag's UID.
package javax.microedition.contactless;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

public final class DiscoveryManager {

	private static final DiscoveryManager instance = new DiscoveryManager();
	private final Vector listeners = new Vector();

	private DiscoveryManager() {
		if (Boolean.getBoolean("nfc.stdin")) {
			Thread reader = new Thread("nfc-reader") {
				public void run() {
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
						for (String line; (line = in.readLine()) != null;) {
							if (line.trim().length() > 0) {
								presentTag(line.trim());
							}
						}
					} catch (Exception e) {
						// standard input closed: no more tags
					}
				}
			};
			reader.setDaemon(true);
			reader.start();
		}
	}

	public static DiscoveryManager getInstance() {
		return instance;
	}

	public void addTargetListener(TargetListener listener, TargetType type) {
		listeners.addElement(listener);
	}

	/** A tag with this UID is held to the reader: each listener is told of it. */
	public void presentTag(final String uid) {
		TargetProperties[] tag = { new TargetProperties() {
			public String getUid() {
				return uid;
			}
		} };
		for (int i = 0; i < listeners.size(); i++) {
			((TargetListener) listeners.elementAt(i)).targetDetected(tag);
		}
	}
}
