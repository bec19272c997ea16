/*
 * Keeps the game-speed spinner within 0 to 5 whenever it fires and clears the options status
 * label. On screens not 640 pixels wide it also mirrors the spinner value into the Number3 text of
 * the options form.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ClampSpinnerAction implements SVGActionListener {

    private final Tongits tongits;

    ClampSpinnerAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc1) {
        Integer currentLevelNumber = (Integer) Tongits.getGameSpeedSpinner2(tongits).getModel().getValue();
        int levelnumber = currentLevelNumber.intValue();
        // Out-of-range values are forced to the nearest bound, e.g. 7 becomes 5 and -1 becomes 0;
        // in-range values are left unchanged.
        if (levelnumber > 5) {
            Tongits.getGameSpeedSpinner2(tongits).getModel().setValue(new Integer(5));
        } else if (levelnumber < 0) {
            Tongits.getGameSpeedSpinner2(tongits).getModel().setValue(new Integer(0));
        }
        if (Tongits.peekOptionsLabel(tongits) != null) {
            Tongits.peekOptionsLabel(tongits).setText("");
        }

        if (Tongits.getScreenWidth(tongits) != 640) {
            // The value is read back from the model after clamping, so the mirrored text never
            // shows an out-of-range number.
            this.tongits.getSvgOptionsForm().setTraitSafely("Number3", "#text", String.valueOf(Tongits.getGameSpeedSpinner2(tongits).getModel().getValue()));
        }
        return;
    }
}
