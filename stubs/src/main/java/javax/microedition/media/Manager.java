// Stand-in for the host's MMAPI Manager, which answers null for every locator and for content it
// cannot decode: this one opens the stand-in camera (CapturePlayer) at capture://video and refuses
// any other locator or content with a MediaException, as the MMAPI specifies. It must come before
// the host's jar on the class path.
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager {

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if ("capture://video".equals(locator)) {
            return new CapturePlayer();
        }
        throw new MediaException("no player for " + locator);
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        throw new MediaException("content type not supported: " + type);
    }
}
