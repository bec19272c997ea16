// Stand-in for the NetBeans SVG components' SVGComponent: a control bound to the element with its id
// in the form's SVG document; activating it tells its action listeners.
package org.netbeans.microedition.svg;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public abstract class SVGComponent {

    protected final SVGForm form;
    protected final String id;
    private final Vector listeners = new Vector();

    public SVGComponent(SVGForm form, String elemId) {
        this.form = form;
        this.id = elemId;
    }

    public void addActionListener(SVGActionListener listener) {
        listeners.addElement(listener);
    }

    protected void fireActionPerformed() {
        for (int i = 0; i < listeners.size(); i++) {
            ((SVGActionListener) listeners.elementAt(i)).actionPerformed(this);
        }
    }

    boolean isFocusable() {
        return true;
    }

    /** The fire key on the focused component. */
    void activate() {
        fireActionPerformed();
    }

    /** Left (-1) or right (+1) on the focused component. */
    void step(int direction) {
    }

    /** The element drawn as this component's outline when focused: its body, else itself. */
    Element getBody() {
        Element body = form.getElement(id + "_body");
        return body != null ? body : form.getElement(id);
    }

    /** Writes the text into the element with this id, or into the first text element inside it. */
    void setElementText(String elemId, String text) {
        Element e = form.getElement(elemId);
        if (e != null && !e.getTagName().equals("text")) {
            NodeList texts = e.getElementsByTagName("text");
            e = texts.getLength() > 0 ? (Element) texts.item(0) : null;
        }
        if (e != null) {
            form.setTraitSafely(e, "#text", text);
        }
    }
}
