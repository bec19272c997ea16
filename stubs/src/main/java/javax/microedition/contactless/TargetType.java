// Stand-in for the JSR-257 contactless API (not served by any registry): the kinds of target.
package javax.microedition.contactless;

public final class TargetType {

	public static final TargetType NDEF_TAG = new TargetType();

	private TargetType() {
	}
}
