/*
 * Handles an action on the options form's card-back choices by testing whether the second
 * card-back choice is now selected. If so, it deselects the first, third and fourth choices,
 * giving radio-button behaviour. It then clears the options status label whether or not anything
 * changed, skipping any of those components that are null.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class OptionOneSelectedListener implements SVGActionListener {

    private final Tongits tongits;

    OptionOneSelectedListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {
        // Dynamic update of user interface at run-time
        if (Tongits.peekCardBack2(tongits).isSelected()) {
            if (Tongits.peekCardBack1(tongits) != null) {
                Tongits.peekCardBack1(tongits).setSelected(false);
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
