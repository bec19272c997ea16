/*
 * Writes the game-flow help page into the shared help form, choosing between two wordings by
 * screen width. Each branch sets the Level1 heading and all fifteen Number text elements, so
 * whatever another help page left in them is overwritten. Only a width of exactly 240 takes the
 * short-line branch; every other width, narrower or wider, gets the longer lines.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class GameFlowHelpListener implements SVGActionListener {

    private final Tongits tongits;

    GameFlowHelpListener(Tongits tongits) {
        this.tongits = tongits;
    }

    public final void actionPerformed(SVGComponent source) {
        // Narrow screens get shorter lines

        if(Tongits.getScreenWidth(tongits) == 240){
            tongits.getSvgHelpForm().setTraitSafely("Level1", "#text", "GAME FLOW");
            tongits.getSvgHelpForm().setTraitSafely("Number1", "#text", "- At the start of each round, each player is ");
            tongits.getSvgHelpForm().setTraitSafely("Number2", "#text", "  dealt 12 cards. The player who starts  the ");
            tongits.getSvgHelpForm().setTraitSafely("Number3", "#text", "  round (or the last winner) gets an extra card ");
            tongits.getSvgHelpForm().setTraitSafely("Number4", "#text", "  so as not to pick from the deck  anymore.");
            tongits.getSvgHelpForm().setTraitSafely("Number5", "#text", "- Each player makes the following moves during");
            tongits.getSvgHelpForm().setTraitSafely("Number6", "#text", "   his/her turn, in proper sequence:");
            tongits.getSvgHelpForm().setTraitSafely("Number7", "#text", "   1) Pick a new card from the deck, or");
            tongits.getSvgHelpForm().setTraitSafely("Number8", "#text", "        pick the last dump card.");
            tongits.getSvgHelpForm().setTraitSafely("Number9", "#text", "   2) Post a 'Made'.");
            tongits.getSvgHelpForm().setTraitSafely("Number10", "#text", "   3) Attach card/s to the Mades on the table.");
            tongits.getSvgHelpForm().setTraitSafely("Number11", "#text", "   4) Dump a card.");
            tongits.getSvgHelpForm().setTraitSafely("Number12", "#text", "- A player can initiate a Draw at the start of ");
            tongits.getSvgHelpForm().setTraitSafely("Number13", "#text", "   his/her next turn, if:");
            tongits.getSvgHelpForm().setTraitSafely("Number14", "#text", "  *They have posted at least one Made.");
            // Every slot this listener sets holds text in this branch, so a further line here has
            // no Number element left among those it writes.
            tongits.getSvgHelpForm().setTraitSafely("Number15", "#text", "  *Their Made has no attach from previous round.");
        }else{
            // The heading is set inside each branch rather than once before the width test, so
            // each branch on its own writes every element the page shows.
            tongits.getSvgHelpForm().setTraitSafely("Level1", "#text", "GAME FLOW");
            tongits.getSvgHelpForm().setTraitSafely("Number1", "#text", "- At the start of each round, each player is dealt 12 cards.");
            tongits.getSvgHelpForm().setTraitSafely("Number2", "#text", "  The player who starts  the round (or last winner) gets ");
            tongits.getSvgHelpForm().setTraitSafely("Number3", "#text", "  an extra card so as not to pick from the deck  anymore.");
            tongits.getSvgHelpForm().setTraitSafely("Number4", "#text", "- Each player makes the following moves during his turn, ");
            tongits.getSvgHelpForm().setTraitSafely("Number5", "#text", "   in proper sequence:");
            tongits.getSvgHelpForm().setTraitSafely("Number6", "#text", "   1) Picks a new card from the deck, or");
            tongits.getSvgHelpForm().setTraitSafely("Number7", "#text", "        picks the last dump card (if it will form a \u201cMade\u201d).");
            tongits.getSvgHelpForm().setTraitSafely("Number8", "#text", "   2) Post a 'Made'.");
            tongits.getSvgHelpForm().setTraitSafely("Number9", "#text", "   3) Attach a card/s to the Mades on the table.");
            tongits.getSvgHelpForm().setTraitSafely("Number10", "#text", "   4) Dump a card.");
            tongits.getSvgHelpForm().setTraitSafely("Number11", "#text", "- You can initiate a Draw at the start of your next turn, if:");
            tongits.getSvgHelpForm().setTraitSafely("Number12", "#text", "  *You have posted at least one Made.");
            tongits.getSvgHelpForm().setTraitSafely("Number13", "#text", "  *Your posted Made/s has no attach from previous round.");
            // The wider layout ends after thirteen lines and blanks the last two, so text from the
            // narrow layout or the controls page does not remain below it.
            tongits.getSvgHelpForm().setTraitSafely("Number14", "#text", "");
            tongits.getSvgHelpForm().setTraitSafely("Number15", "#text", "");
        }

    }
}
