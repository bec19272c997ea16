// Stand-in for the NetBeans SVG components' SVGLabel: a text element the program writes; it takes
// no focus.
package org.netbeans.microedition.svg;

public class SVGLabel extends SVGComponent {

    public SVGLabel(SVGForm form, String elemId) {
        super(form, elemId);
    }

    public void setText(String text) {
        setElementText(id, text);
    }

    boolean isFocusable() {
        return false;
    }
}
