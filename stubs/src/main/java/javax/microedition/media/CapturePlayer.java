// Stand-in for the phone's camera (a device), the player of capture://video with its VideoControl:
// the preview and each snapshot are a generated picture. Registered with MicroEmulator's option
// "--impl javax.microedition.media.CapturePlayer", it sets the device properties
// supports.video.capture and video.snapshot.encodings (JPEG only).
package javax.microedition.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.media.control.VideoControl;

import org.microemu.app.util.MIDletSystemProperties;
import org.microemu.microedition.ImplementationInitialization;

public class CapturePlayer implements Player, VideoControl, ImplementationInitialization {

    private int state = UNREALIZED;
    private ImageItem preview;

    public void registerImplementation(Map parameters) {
        MIDletSystemProperties.setProperty("supports.video.capture", "true");
        MIDletSystemProperties.setProperty("video.snapshot.encodings", "encoding=jpeg");
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    /**
     * Closed players are not refused here, and start() even brings a closed one back to STARTED,
     * whereas MMAPI throws IllegalStateException for these calls on a CLOSED player.
     */
    public void start() {
        prefetch();
        state = STARTED;
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void deallocate() {
        if (state > REALIZED) {
            state = REALIZED;
        }
    }

    public void close() {
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    public Control getControl(String controlType) {
        return controlType.endsWith("VideoControl") ? this : null;
    }

    public Control[] getControls() {
        return new Control[] { this };
    }

    /**
     * The mode and argument are ignored, and a new ImageItem is always returned; in MMAPI,
     * USE_DIRECT_VIDEO returns null and a second call throws IllegalStateException.
     */
    public Object initDisplayMode(int mode, Object arg) {
        preview = new ImageItem(null, null, Item.LAYOUT_CENTER, "camera");
        return preview;
    }

    public void setDisplaySize(int width, int height) throws MediaException {
        byte[] picture = getSnapshot("encoding=jpeg&width=" + width + "&height=" + height);
        preview.setImage(Image.createImage(picture, 0, picture.length));
    }

    /** A JPEG of the generated picture; the type names encoding=jpeg and optionally width and height. */
    public byte[] getSnapshot(String imageType) throws MediaException {
        String type = imageType == null ? "encoding=jpeg" : imageType;
        if (type.indexOf("encoding=jpeg") < 0) {
            throw new MediaException("snapshot encoding not supported: " + type);
        }
        int width = parameter(type, "width", 160);
        int height = parameter(type, "height", 120);
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        int shade = (int) (System.currentTimeMillis() / 100 % 128);
        for (int y = 0; y < height; y++) {
            g.setColor(new Color(64 + shade, 96 + y * 128 / height, 192 - y * 128 / height));
            g.drawLine(0, y, width, y);
        }
        g.setColor(Color.YELLOW);
        g.fillOval(width / 4, height / 4, width / 2, height / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(picture, "jpeg", out);
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
        return out.toByteArray();
    }

    private static int parameter(String type, String name, int absent) {
        int at = type.indexOf(name + "=");
        if (at < 0) {
            return absent;
        }
        int end = type.indexOf('&', at);
        return Integer.parseInt(type.substring(at + name.length() + 1, end < 0 ? type.length() : end));
    }

    public long setMediaTime(long now) {
        return 0;
    }

    public long getMediaTime() {
        return 0;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return "video/x-capture";
    }

    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped, so none of the STARTED or STOPPED events that MMAPI players deliver
     * are ever sent.
     */
    public void addPlayerListener(PlayerListener playerListener) {
    }

    public void removePlayerListener(PlayerListener playerListener) {
    }
}
