// Stand-in for the NetBeans SVG components' SVGRadioButton: the fire key selects it (its group
// clears the others), then tells its action listeners.
package org.netbeans.microedition.svg;

public class SVGRadioButton extends SVGAbstractButton {

    SVGButtonGroup group;

    public SVGRadioButton(SVGForm form, String elemId) {
        super(form, elemId);
    }

    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected && group != null) {
            group.selected(this);
        }
    }

    void activate() {
        setSelected(true);
        fireActionPerformed();
    }
}
