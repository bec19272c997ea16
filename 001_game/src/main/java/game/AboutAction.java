/*
 * Fills the shared help form with about-screen text when its SVG button fires: a Level1 heading
 * plus numbered Number lines, each set through setTraitSafely on the element's "#text" trait.
 * There are two fixed layouts. One is for a 240-pixel-wide screen, with the text broken into
 * shorter lines and padded with leading spaces; the other is for every other width. The screen
 * width is read from the shared Tongits object on each press, so the layout follows the width at
 * that moment.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class AboutAction implements SVGActionListener {

    /**
     * Shared application object; every form lookup, screen-width query and text update goes
     * through it.
     */
    private final Tongits tongits;

    AboutAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        // narrow screens get shorter lines
        if (Tongits.getScreenWidth(tongits) == 240) {
            // The narrow layout writes Level1 and Number1 through Number15, so all fifteen lines
            // are replaced and nothing from a previously shown help page survives. Empty strings
            // act as blank spacer lines.
            this.tongits.getSvgHelpForm().setTraitSafely("Level1", "#text", "  ABOUT");
            this.tongits.getSvgHelpForm().setTraitSafely("Number1", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number2", "#text", "                  World TONG-ITS Tour");
            this.tongits.getSvgHelpForm().setTraitSafely("Number3", "#text", "                        version 1.01");
            this.tongits.getSvgHelpForm().setTraitSafely("Number4", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number5", "#text", "                       Created by:");
            this.tongits.getSvgHelpForm().setTraitSafely("Number6", "#text", "        Example Game Studio Ltd.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number7", "#text", "                All rights reserved. 2010.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number8", "#text", "   ");
            this.tongits.getSvgHelpForm().setTraitSafely("Number9", "#text", "                Programmer:  John Doe ");
            this.tongits.getSvgHelpForm().setTraitSafely("Number10", "#text", "  ");
            this.tongits.getSvgHelpForm().setTraitSafely("Number11", "#text", "               Graphics Artist/Designer:");
            this.tongits.getSvgHelpForm().setTraitSafely("Number12", "#text", "                Jane Roe, Max Moe");
            this.tongits.getSvgHelpForm().setTraitSafely("Number13", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number14", "#text", "    Feedback/Support: help@studio.example");
            this.tongits.getSvgHelpForm().setTraitSafely("Number15", "#text", "");
        } else {
            // The wide layout writes only Number1 through Number13. Number14 and Number15 are not
            // touched here, so they keep whatever text the help form held before this action ran.
            this.tongits.getSvgHelpForm().setTraitSafely("Level1", "#text", "  ABOUT");
            this.tongits.getSvgHelpForm().setTraitSafely("Number1", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number2", "#text", "                               World TONG-ITS Tour");
            this.tongits.getSvgHelpForm().setTraitSafely("Number3", "#text", "                                    version 1.01");
            this.tongits.getSvgHelpForm().setTraitSafely("Number4", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number5", "#text", "   Created by: Example Game Studio Ltd. ");
            this.tongits.getSvgHelpForm().setTraitSafely("Number6", "#text", "   All rights reserved. 2010.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number7", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number8", "#text", "   Programmer:  John Doe");
            this.tongits.getSvgHelpForm().setTraitSafely("Number9", "#text", "   Graphics Artist/Designer:  Jane Roe, Max Moe.");
            this.tongits.getSvgHelpForm().setTraitSafely("Number10", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number11", "#text", "   Feedback/Support: help@studio.example");
            this.tongits.getSvgHelpForm().setTraitSafely("Number12", "#text", "");
            this.tongits.getSvgHelpForm().setTraitSafely("Number13", "#text", "");
        }
    }
}
