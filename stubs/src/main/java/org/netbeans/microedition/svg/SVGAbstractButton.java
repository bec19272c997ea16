// Stand-in for the NetBeans SVG components' SVGAbstractButton: the text (element id_text) and the
// selected state (element id_mark shown or hidden) that buttons, radio buttons and check boxes share.
package org.netbeans.microedition.svg;

import org.w3c.dom.Element;

public abstract class SVGAbstractButton extends SVGComponent {

    private boolean selected;

    public SVGAbstractButton(SVGForm form, String elemId) {
        super(form, elemId);
    }

    public void setText(String text) {
        setElementText(id + "_text", text);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        Element mark = form.getElement(id + "_mark");
        if (mark != null) {
            form.setTraitSafely(mark, "visibility", selected ? "visible" : "hidden");
        }
    }
}
