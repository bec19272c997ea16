// Stand-in for the NetBeans SVG components' SVGButtonGroup: at most one of its radio buttons is
// selected.
package org.netbeans.microedition.svg;

import java.util.Vector;

public class SVGButtonGroup {

    private final Vector buttons = new Vector();

    public void add(SVGRadioButton button) {
        buttons.addElement(button);
        button.group = this;
        if (button.isSelected()) {
            selected(button);
        }
    }

    void selected(SVGRadioButton chosen) {
        for (int i = 0; i < buttons.size(); i++) {
            SVGRadioButton b = (SVGRadioButton) buttons.elementAt(i);
            if (b != chosen && b.isSelected()) {
                b.setSelected(false);
            }
        }
    }
}
