/*
 * Keeps the options form's sound-volume spinner within 0 to 5 each time its action fires, and
 * clears the options label. On screens other than 640 wide, it also copies the spinner value into
 * the form's Number2 text.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ValueClampListener implements SVGActionListener {

    private final Tongits tongits;

    ValueClampListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {
        // Clamp value , setTrait
        
        final int tmpNmbr = ((Integer)Tongits.getSoundVolumeSpinner2(tongits).getModel().getValue()).intValue();
        // An out-of-range value is set to the nearest bound, so 7 becomes 5 and -1 becomes 0;
        // values inside the range are left as read.
        if(tmpNmbr > 5){
            Tongits.getSoundVolumeSpinner2(tongits).getModel().setValue(new Integer(5));
        }else if(tmpNmbr < 0){
            Tongits.getSoundVolumeSpinner2(tongits).getModel().setValue(new Integer(0));
        }

        if (Tongits.peekOptionsLabel(tongits) != null) {
            Tongits.peekOptionsLabel(tongits).setText("");
        }

        // On displays not 640 wide, the clamped value is shown in the options form's Number2 text.
        if(Tongits.getScreenWidth(tongits)!=640){
            tongits.getSvgOptionsForm().setTraitSafely("Number2", "#text", String.valueOf(Tongits.getSoundVolumeSpinner2(tongits).getModel().getValue()));
        }
    }
}
