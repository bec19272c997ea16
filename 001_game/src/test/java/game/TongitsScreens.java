package game;

import static midlettest.MidletHarness.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.m2g.SVGImage;

import org.netbeans.microedition.svg.SVGForm;

import org.microemu.MIDletBridge;

/** Starts game.Tongits on a 320x240 phone with the stand-in camera and walks its SVG screens by keys. */
final class TongitsScreens {

    private TongitsScreens() {
    }

    /** Starts the MIDlet and waits for the main menu. */
    static Tongits startAtMenu() {
        start("game.Tongits", "--device", "phone320x240/device.xml", "--impl", "javax.microedition.media.CapturePlayer");
        final Tongits t = (Tongits) MIDletBridge.getCurrentMIDlet();
        // the menu's getter is asked only once a form shows, so this thread never builds it first
        waitFor(() -> current() instanceof SVGForm && current() == t.getSvgMainMenuForm(), 20000);
        return t;
    }

    /** Presses the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE) on the current canvas. */
    static void press(int gameAction, int times) {
        for (int i = 0; i < times; i++) {
            key(((Canvas) current()).getKeyCode(gameAction));
        }
    }

    /** Moves the focus down that many components, then fires the focused one. */
    static void choose(int downs) {
        press(Canvas.DOWN, downs);
        press(Canvas.FIRE, 1);
    }

    static String text(SVGImage view, String id) {
        return view.getDocument().getElementById(id).getTextContent();
    }
}
