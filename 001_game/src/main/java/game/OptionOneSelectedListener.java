package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

/**
 * Makes the four card-back radios act as one group: selecting option one clears the other three
 * that exist.
 */
final class OptionOneSelectedListener implements SVGActionListener {

    private final Tongits tongits;

    OptionOneSelectedListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {
        // Dynamic update of user interface at run-time
        if (Tongits.getOptionOneRadio(tongits).isSelected()) {
            if (Tongits.getOptionTwoRadio(tongits) != null) {
                Tongits.getOptionTwoRadio(tongits).setSelected(false);
            }
            if (Tongits.getOptionThreeRadio(tongits) != null) {
                Tongits.getOptionThreeRadio(tongits).setSelected(false);
            }
            if (Tongits.getOptionFourRadio(tongits) != null) {
                Tongits.getOptionFourRadio(tongits).setSelected(false);
            }
        }
        // Clears the status line on every click, whether or not option one ends up selected.
        if (Tongits.getStatusText(tongits) != null) {
            Tongits.getStatusText(tongits).setText("");
        }
    }
}
