/*
 * Writes the game-objective help page into the shared help form when its SVG button fires. It sets
 * the Level1 heading and lines Number1 through Number15 through setTraitSafely on each element's
 * "#text" trait. The wording is the same in both branches but wrapped differently: a
 * 240-pixel-wide screen gets shorter lines, and every other width gets longer ones. Both branches
 * write all fifteen numbered lines, so any text left by another help page is replaced.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class HelpObjectiveAction implements SVGActionListener {

    /**
     * Shared application object that owns the help form and reports the screen width.
     */
    private final Tongits tongits;

    HelpObjectiveAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        // narrow screens get shorter lines
        if (Tongits.getScreenWidth(tongits) == 240) {
            // Narrow layout: sentences are split across more lines, so the rule text runs to
            // Number12 and the jackpot note lands on Number14.
            this.tongits.getSvgHelpForm().setTraitSafely("Level1", "#text", "GAME OBJECTIVE");
            this.tongits.getSvgHelpForm().setTraitSafely("Number1", "#text", "To win the game, your goal is to reduce");
            this.tongits.getSvgHelpForm().setTraitSafely("Number2", "#text", "the total points of your cards. You win if:");
            this.tongits.getSvgHelpForm().setTraitSafely("Number3", "#text", " - You have eliminated all your cards, or");
            this.tongits.getSvgHelpForm().setTraitSafely("Number4", "#text", " - have the least total pts at the end of round,");
            this.tongits.getSvgHelpForm().setTraitSafely("Number5", "#text", " - have the least total pts during a draw/fight.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number6", "#text", "To reduce your total points:");
            this.tongits.getSvgHelpForm().setTraitSafely("Number7", "#text", " - You can reduce your cards by forming 'mades'.");
            // Continuation lines start with spaces so they sit under the bullet above. The text is
            // placed exactly as given, with no wrapping done here.
            this.tongits.getSvgHelpForm().setTraitSafely("Number8", "#text", "    A 'made' is formed by at least 3 cards;");
            this.tongits.getSvgHelpForm().setTraitSafely("Number9", "#text", "    with the same rank, or cards of the");
            this.tongits.getSvgHelpForm().setTraitSafely("Number10", "#text", "    same suit with consecutive ranks.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number11", "#text", " - You can also reduce your cards by attaching");
            this.tongits.getSvgHelpForm().setTraitSafely("Number12", "#text", "   card/s to the posted 'Mades' on the table.");
            // The empty string leaves a blank line between the rules and the jackpot note.
            this.tongits.getSvgHelpForm().setTraitSafely("Number13", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number14", "#text", "*Jackpot is won if you win two rounds in a row.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number15", "#text", "");
        } else {
            // Wide layout: longer lines let the rules end at Number11. The jackpot note sits on
            // Number13, and Number14 and Number15 are blanked.
            this.tongits.getSvgHelpForm().setTraitSafely("Level1", "#text", "GAME OBJECTIVE");
            this.tongits.getSvgHelpForm().setTraitSafely("Number1", "#text", "To win the game, your goal is:");
            this.tongits.getSvgHelpForm().setTraitSafely("Number2", "#text", " - Reduce the total points of your cards.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number3", "#text", " - you win if you have eliminated all your cards, or");
            this.tongits.getSvgHelpForm().setTraitSafely("Number4", "#text", " - you have the least total points at the end of a round, ");
            this.tongits.getSvgHelpForm().setTraitSafely("Number5", "#text", " - you have the least total points during a 'draw/fight'.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number6", "#text", "To reduce your total points:");
            this.tongits.getSvgHelpForm().setTraitSafely("Number7", "#text", " - You can reduce your cards by forming 'Mades'. ");
            this.tongits.getSvgHelpForm().setTraitSafely("Number8", "#text", "    A 'Made' is formed by at least 3 cards; with the same");
            this.tongits.getSvgHelpForm().setTraitSafely("Number9", "#text", "    rank, or cards of the same suit with consecutive ranks.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number10", "#text", " - You can also reduce your cards by attaching a card");
            this.tongits.getSvgHelpForm().setTraitSafely("Number11", "#text", "   to the posted 'Mades' on the table. ");
            // Blank spacer before the jackpot note, matching Number13 in the narrow layout.
            this.tongits.getSvgHelpForm().setTraitSafely("Number12", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number13", "#text", "* Jackpot is won if you win two rounds in a row.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number14", "#text", "");
            // Blanking the last line matters because the about page fills Number15 on narrow
            // screens; without this, its text could show under this page.
            this.tongits.getSvgHelpForm().setTraitSafely("Number15", "#text", "");
        }
    }
}
