/*
 * Switches the display to the main-menu form's canvas, passing null as the first argument, and
 * changes no settings or form text on the way.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ToMainMenuListener implements SVGActionListener {

    private final Tongits tongits;

    ToMainMenuListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {
        // Translate to MainMenuForm
        tongits.switchDisplayable(null, tongits.getSvgMainMenuForm().getSvgCanvas());
    }
}
