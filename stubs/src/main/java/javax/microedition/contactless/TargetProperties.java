// Stand-in for the JSR-257 contactless API (not served by any registry): a detected tag.
package javax.microedition.contactless;

public interface TargetProperties {

	String getUid();
}
