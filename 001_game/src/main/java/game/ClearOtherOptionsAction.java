/*
 * Makes the fourth card-back choice exclusive: when it is selected, the first three choices are
 * deselected. The options status label is cleared on every press.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ClearOtherOptionsAction implements SVGActionListener {

    private final Tongits tongits;

    ClearOtherOptionsAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        // peekCardBack4 is dereferenced without a null check, so that option must exist whenever
        // this fires. The other three are checked because any of them may be absent.
        if (Tongits.peekCardBack4(tongits).isSelected()) {
            if (Tongits.peekCardBack2(tongits) != null) {
                Tongits.peekCardBack2(tongits).setSelected(false);
            }
            if (Tongits.peekCardBack3(tongits) != null) {
                Tongits.peekCardBack3(tongits).setSelected(false);
            }
            if (Tongits.peekCardBack1(tongits) != null) {
                Tongits.peekCardBack1(tongits).setSelected(false);
            }
        }
        if (Tongits.peekOptionsLabel(tongits) != null) {
            Tongits.peekOptionsLabel(tongits).setText("");
        }
        return;
    }
}
