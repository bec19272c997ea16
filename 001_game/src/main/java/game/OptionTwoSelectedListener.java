package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

/**
 * Makes the four card-back radios act as one group: selecting option two clears the other three
 * that exist.
 */
final class OptionTwoSelectedListener implements SVGActionListener {

    private final Tongits tongits;

    OptionTwoSelectedListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {
        // Dynamic update of user interface at run-time
        if (Tongits.getOptionTwoRadio(tongits).isSelected()) {
            if (Tongits.getOptionOneRadio(tongits) != null) {
                Tongits.getOptionOneRadio(tongits).setSelected(false);
            }
            if (Tongits.getOptionThreeRadio(tongits) != null) {
                Tongits.getOptionThreeRadio(tongits).setSelected(false);
            }
            if (Tongits.getOptionFourRadio(tongits) != null) {
                Tongits.getOptionFourRadio(tongits).setSelected(false);
            }
        }
        // Clears the status line on every click, whether or not option two ends up selected.
        if (Tongits.getStatusText(tongits) != null) {
            Tongits.getStatusText(tongits).setText("");
        }
    }
}
