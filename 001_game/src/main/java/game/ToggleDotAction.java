/*
 * Clears the options status label. Then, on screens not 640 pixels wide, it shows a dot in the
 * options form's Number1 text while the vibrate checkbox is selected, and an empty string when it
 * is not.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ToggleDotAction implements SVGActionListener {

    private final Tongits tongits;

    ToggleDotAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        if (Tongits.peekOptionsLabel(tongits) != null) {
            Tongits.peekOptionsLabel(tongits).setText("");
        }
        if (Tongits.getScreenWidth(tongits) != 640) {
            if (Tongits.getVibrateCheckBox2(tongits).isSelected()) {
                this.tongits.getSvgOptionsForm().setTraitSafely("Number1", "#text", ".");
            } else {
                this.tongits.getSvgOptionsForm().setTraitSafely("Number1", "#text", "");
            }
        }
        return;
    }
}
