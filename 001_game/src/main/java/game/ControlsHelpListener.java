/*
 * Fills the shared help form with the control-button help page when its action fires. It writes a
 * heading into the Level1 element and one text line into each Number element, each as that
 * element's #text trait. It keeps the game object only to reach that help form, and it does not
 * switch screens itself.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class ControlsHelpListener implements SVGActionListener {

    private final Tongits tongits;

    ControlsHelpListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {

        tongits.getSvgHelpForm().setTraitSafely("Level1", "#text", "GAME CONTROL BUTTONS");
        tongits.getSvgHelpForm().setTraitSafely("Number1", "#text", "DEAL \u2013 shuffles and deals the cards.");
        tongits.getSvgHelpForm().setTraitSafely("Number2", "#text", "PICK NEW \u2013 pick a new card from the deck. *");
        tongits.getSvgHelpForm().setTraitSafely("Number3", "#text", "PICK DUMP \u2013 pick the last dump card. *");
        tongits.getSvgHelpForm().setTraitSafely("Number4", "#text", "  * same as touching the deck/dump area.");
        tongits.getSvgHelpForm().setTraitSafely("Number5", "#text", "SORT \u2013 toggles/sort  your cards by rank/suit.");
        tongits.getSvgHelpForm().setTraitSafely("Number6", "#text", "AUTO - shows up when you have 'Mades', ");
        tongits.getSvgHelpForm().setTraitSafely("Number7", "#text", "    allowing you to Post one or more Mades. ");
        tongits.getSvgHelpForm().setTraitSafely("Number8", "#text", "    If Made has >3 cards you can edit/discard ");
        tongits.getSvgHelpForm().setTraitSafely("Number9", "#text", "    some of the cards before posting.");
        tongits.getSvgHelpForm().setTraitSafely("Number10", "#text", "DRAW - initiate a draw at the start of turn. ");
        tongits.getSvgHelpForm().setTraitSafely("Number11", "#text", "FIGHT/FOLD - your response to opponent's draw.");
        tongits.getSvgHelpForm().setTraitSafely("Number12", "#text", "DUMP - perform a dump card action.");
        tongits.getSvgHelpForm().setTraitSafely("Number13", "#text", "**Time-out limit=35secs ; disconnect=90secs ");
        // The last two Number slots get empty text because the narrow game-flow page fills all
        // fifteen; without this, its last lines would stay visible under the controls text.
        tongits.getSvgHelpForm().setTraitSafely("Number14", "#text", "");
        tongits.getSvgHelpForm().setTraitSafely("Number15", "#text", "");
    }
}
