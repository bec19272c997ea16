/*
 * Switches the display to the main-menu SVG canvas whenever its button fires, reading and changing
 * no other state.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ReturnToMenuAction implements SVGActionListener {

    private final Tongits tongits;

    ReturnToMenuAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        this.tongits.switchDisplayable(null, this.tongits.getSvgMainMenuForm().getSvgCanvas());
    }
}
