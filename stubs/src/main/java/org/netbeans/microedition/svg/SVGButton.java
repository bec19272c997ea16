// Stand-in for the NetBeans SVG components' SVGButton: the fire key tells its action listeners.
package org.netbeans.microedition.svg;

public class SVGButton extends SVGAbstractButton {

    public SVGButton(SVGForm form, String elemId) {
        super(form, elemId);
    }
}
