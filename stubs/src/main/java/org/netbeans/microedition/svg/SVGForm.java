// Stand-in for the NetBeans SVG components' SVGForm: a Canvas that draws its SVG document through
// the JSR-226 stand-in renderer and holds the components added to it. Up and down move the focus
// among the focusable components, fire activates the focused one, left and right step a spinner.
package org.netbeans.microedition.svg;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableGraphics;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SVGForm extends Canvas {

    private final SVGImage image;
    private final Document document;
    private final Vector components = new Vector();
    private int focused = -1;

    public SVGForm(SVGImage image, Display display) {
        if (image == null) {
            throw new IllegalArgumentException("no SVG image");
        }
        this.image = image;
        this.document = image.getDocument();
    }

    public void add(SVGComponent component) {
        components.addElement(component);
        if (focused < 0 && component.isFocusable()) {
            focused = components.size() - 1;
        }
    }

    /** The Displayable that shows this form. */
    public Canvas getSvgCanvas() {
        return this;
    }

    /** Sets the trait ("#text" for the text, else an attribute) of the element with this id. */
    public void setTraitSafely(String elemId, String trait, String value) {
        Element e = getElement(elemId);
        if (e != null) {
            setTraitSafely(e, trait, value);
        }
    }

    void setTraitSafely(Element e, String trait, String value) {
        synchronized (document) {
            if (trait.equals("#text")) {
                e.setTextContent(value);
            } else {
                e.setAttribute(trait, value);
            }
        }
        repaint();
    }

    Element getElement(String elemId) {
        synchronized (document) {
            return document.getElementById(elemId);
        }
    }

    /** The focused component, or null. */
    SVGComponent getFocusedComponent() {
        return focused < 0 ? null : (SVGComponent) components.elementAt(focused);
    }

    protected void keyPressed(int keyCode) {
        SVGComponent current = getFocusedComponent();
        int action = getGameAction(keyCode);
        if (current == null) {
            return;
        } else if (action == UP || action == DOWN) {
            int n = components.size();
            int i = focused;
            do {
                i = (i + (action == DOWN ? 1 : n - 1)) % n;
            } while (!((SVGComponent) components.elementAt(i)).isFocusable());
            focused = i;
            repaint();
        } else if (action == FIRE) {
            current.activate();
        } else if (action == LEFT || action == RIGHT) {
            current.step(action == RIGHT ? 1 : -1);
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        ScalableGraphics sg = ScalableGraphics.createInstance();
        sg.bindTarget(g);
        synchronized (document) {
            sg.render(0, 0, image);
            SVGComponent current = getFocusedComponent();
            Element body = current == null ? null : current.getBody();
            if (body != null && !body.getTagName().equals("rect")) {
                NodeList rects = body.getElementsByTagName("rect");
                body = rects.getLength() > 0 ? (Element) rects.item(0) : null;
            }
            if (body != null) {
                g.setColor(0xFF0000);
                g.drawRect(num(body, "x") - 2, num(body, "y") - 2, num(body, "width") + 3, num(body, "height") + 3);
            }
        }
        sg.releaseTarget();
    }

    private static int num(Element e, String name) {
        String s = e.getAttribute(name);
        return s.length() == 0 ? 0 : (int) Double.parseDouble(s);
    }
}
