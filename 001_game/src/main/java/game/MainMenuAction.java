/*
 * Switches the display to the main-menu SVG canvas when its button fires; no other state is read
 * or changed.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class MainMenuAction implements SVGActionListener {

    private final Tongits tongits;

    MainMenuAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        tongits.switchDisplayable(null, tongits.getSvgMainMenuForm().getSvgCanvas());
    }
}
