/*
 * Handles an action on the options form's card-back choices by testing whether the first card-back
 * choice is now selected. If so, it deselects the second, third and fourth choices, giving
 * radio-button behaviour. It then clears the options status label whether or not anything changed,
 * skipping any of those components that are null.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class OptionTwoSelectedListener implements SVGActionListener {

    private final Tongits tongits;

    OptionTwoSelectedListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {
        // Dynamic update of user interface at run-time
        if (Tongits.peekCardBack1(tongits).isSelected()) {
            if (Tongits.peekCardBack2(tongits) != null) {
                Tongits.peekCardBack2(tongits).setSelected(false);
            }
            if (Tongits.peekCardBack3(tongits) != null) {
                Tongits.peekCardBack3(tongits).setSelected(false);
            }
            if (Tongits.peekCardBack4(tongits) != null) {
                Tongits.peekCardBack4(tongits).setSelected(false);
            }
        }
        if (Tongits.peekOptionsLabel(tongits) != null) {
            Tongits.peekOptionsLabel(tongits).setText("");
        }
    }
}
