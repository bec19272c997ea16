// Stand-in for the JSR-257 contactless API (not served by any registry): told of each detected tag.
package javax.microedition.contactless;

public interface TargetListener {

	void targetDetected(TargetProperties[] prop);
}
