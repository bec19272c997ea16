/*
 * Opens the camera form, then starts video capture and preview, reporting problems through the
 * camera alert. The camera form is shown first and is passed as the screen behind each alert, so
 * every alert appears over it.
 */
package game;

import java.io.IOException;

import javax.microedition.media.MediaException;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class StartCameraAction implements SVGActionListener {

    private final Tongits tongits;

    StartCameraAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        if (Tongits.peekOptionsLabel(tongits) != null) {
            Tongits.peekOptionsLabel(tongits).setText("");
        }

        this.tongits.switchDisplayable(null, this.tongits.getCameraForm());
        // Without video-capture support, the alert shows a fixed message and capture is never
        // attempted.
        if (!Tongits.supportsVideoCapture(tongits)) {
            this.tongits.switchDisplayable(this.tongits.getCameraAlert(), this.tongits.getCameraForm());
            Tongits.getCameraAlert2(tongits).setTitle("Alert");
            Tongits.getCameraAlert2(tongits).setString("Camera is not supported!");
            return;
        }
        try {
            // Capture starts before preview; if capture throws, preview is not started.
            Tongits.startVideoCapture(tongits);
            Tongits.startVideoPreview(tongits);
        } catch (IOException ioe) {
            this.tongits.switchDisplayable(this.tongits.getCameraAlert(), this.tongits.getCameraForm());
            Tongits.getCameraAlert2(tongits).setTitle("IO error");
            Tongits.getCameraAlert2(tongits).setString(ioe.getMessage());
        } catch (MediaException me) {
            this.tongits.switchDisplayable(this.tongits.getCameraAlert(), this.tongits.getCameraForm());
            Tongits.getCameraAlert2(tongits).setTitle("Media error");
            Tongits.getCameraAlert2(tongits).setString(me.getMessage());
        }
    }
}
