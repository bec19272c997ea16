// Stand-in for the NetBeans SVG components' SVGCheckBox: the fire key toggles it, then tells its
// action listeners.
package org.netbeans.microedition.svg;

public class SVGCheckBox extends SVGAbstractButton {

    public SVGCheckBox(SVGForm form, String elemId) {
        super(form, elemId);
    }

    void activate() {
        setSelected(!isSelected());
        fireActionPerformed();
    }
}
