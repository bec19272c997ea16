/*
 * Makes the third card-back choice exclusive: when it is selected, choices one, two and four are
 * deselected. The options status label is cleared on every press.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ResetSelectionAction implements SVGActionListener {

    private final Tongits tongits;

    ResetSelectionAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc1) {
        // peekCardBack3 has no null check, so that option must exist whenever this fires. The
        // other three may be absent and are checked.
        if (Tongits.peekCardBack3(tongits).isSelected()) {
            if (Tongits.peekCardBack2(tongits) != null) {
                Tongits.peekCardBack2(tongits).setSelected(false);
            }
            if (Tongits.peekCardBack1(tongits) != null) {
                Tongits.peekCardBack1(tongits).setSelected(false);
            }
            if (Tongits.peekCardBack4(tongits) != null) {
                Tongits.peekCardBack4(tongits).setSelected(false);
            }
        }
        if (Tongits.peekOptionsLabel(tongits) != null) {
            Tongits.peekOptionsLabel(tongits).setText("");
        }
        return;
    }
}
