package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ValueClampListener implements SVGActionListener {

    private final Tongits tongits;

    ValueClampListener(Tongits tongits) {
        this.tongits = tongits;
    }

    /**
     * Keeps the sound level spinner between 0 and 5 and clears the status line.
     */
    public final void actionPerformed(SVGComponent source) {
        // Clamp value , setTrait
        
        final int tmpNmbr = ((Integer)Tongits.getSoundLevelSpinner(tongits).getModel().getValue()).intValue();
        if(tmpNmbr > 5){
            Tongits.getSoundLevelSpinner(tongits).getModel().setValue(new Integer(5));
        }else if(tmpNmbr < 0){
            Tongits.getSoundLevelSpinner(tongits).getModel().setValue(new Integer(0));
        }

        if (Tongits.getStatusText(tongits) != null) {
            Tongits.getStatusText(tongits).setText("");
        }

        // On displays not 640 wide, tmpNmbr, read before the clamp, is shown in the options form's
        // Number2 text.
        if(Tongits.getDisplayWidth(tongits)!=640){
            tongits.getSvgOptionsForm().setTraitSafely("Number2", "#text", String.valueOf(tmpNmbr));
        }
    }
}
