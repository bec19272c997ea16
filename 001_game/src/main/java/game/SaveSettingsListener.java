/*
 * Reads the options form's vibration check box, game-speed and sound-volume spinners and four
 * card-back choices. It stores them through Settings, then clears the options label and switches
 * the display to the main-menu canvas.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class SaveSettingsListener implements SVGActionListener {

    private final Tongits tongits;

    SaveSettingsListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {
        // Save Settings, then translate to MainMenuForm

        int vibration2 = 0;
        int gameSpeed2;
        int soundLevel2;
        // Defaults to 0, so if none of the four choices is selected, the first card back is saved.
        int cardBack2 = 0;

        if (Tongits.getVibrateCheckBox2(tongits).isSelected()) {
            vibration2 = 1; //on
        }

        gameSpeed2 = ((Integer)Tongits.getGameSpeedSpinner2(tongits).getModel().getValue()).intValue();
        soundLevel2 = ((Integer)Tongits.getSoundVolumeSpinner2(tongits).getModel().getValue()).intValue();

        if(Tongits.peekCardBack1(tongits).isSelected()){cardBack2 = 0;}
        else if(Tongits.peekCardBack2(tongits).isSelected()){cardBack2 = 1;}
        else if(Tongits.peekCardBack3(tongits).isSelected()){cardBack2 = 2;}
        else if(Tongits.peekCardBack4(tongits).isSelected()){cardBack2 = 3;}

        //save the new settings in persistent memory
        try {
            // The constructor loads the stored record, replaces these four values and saves, so
            // the stored reminder flag carries over. A storage failure comes back unchecked and is
            // reported by the catch below.
            new Settings(cardBack2, vibration2, soundLevel2, gameSpeed2);
        } catch (Exception ex) {
            tongits.errorMsg(ex);
        }

        if (Tongits.peekOptionsLabel(tongits) != null) {
            Tongits.peekOptionsLabel(tongits).setText("");
        }
        // Translate to MainMenuForm
        tongits.switchDisplayable(null, tongits.getSvgMainMenuForm().getSvgCanvas());
    }
}
