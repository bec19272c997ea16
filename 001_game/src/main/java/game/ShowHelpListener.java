/*
 * Switches the display to the help form's canvas. The help page text itself is filled in by the
 * separate help-topic listeners, not here.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ShowHelpListener implements SVGActionListener {

    private final Tongits tongits;

    ShowHelpListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {
        // Translate to HelpForm
        tongits.switchDisplayable(null, tongits.getSvgHelpForm().getSvgCanvas());
    }
}
