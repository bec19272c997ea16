package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

/**
 * Counterpart of ResetSelectionAction for checkbox 4. Selecting it clears checkboxes 1 to 3.
 */
final class ClearOtherOptionsAction implements SVGActionListener {

    private final Tongits tongits;

    ClearOtherOptionsAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        // Nothing is cleared when checkbox 4 is being unselected. The other getters may return
        // null, hence the checks.
        if (Tongits.getDotCheckbox4(tongits).isSelected()) {
            if (Tongits.getDotCheckbox2(tongits) != null) {
                Tongits.getDotCheckbox2(tongits).setSelected(false);
            }
            if (Tongits.getDotCheckbox1(tongits) != null) {
                Tongits.getDotCheckbox1(tongits).setSelected(false);
            }
            if (Tongits.getDotCheckbox3(tongits) != null) {
                Tongits.getDotCheckbox3(tongits).setSelected(false);
            }
        }
        // The status label is cleared on every activation.
        if (Tongits.getStatusLabel(tongits) != null) {
            Tongits.getStatusLabel(tongits).setText("");
        }
        return;
    }
}
