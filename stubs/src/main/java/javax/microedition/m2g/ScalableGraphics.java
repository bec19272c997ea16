// Stand-in for JSR-226's ScalableGraphics, the SVG renderer: draws an SVGImage's rect, line and
// text elements plainly onto the bound MIDP Graphics, skipping what is hidden (visibility, display).
package javax.microedition.m2g;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ScalableGraphics {

    private Graphics g;

    public static ScalableGraphics createInstance() {
        return new ScalableGraphics();
    }

    public void bindTarget(Object target) {
        g = (Graphics) target;
    }

    public void releaseTarget() {
        g = null;
    }

    /**
     * Only rect, line and text elements are drawn here, ignoring paths, transforms and the
     * viewport that JSR-226 renders for SVG Tiny; with no bound target this fails with
     * NullPointerException, where JSR-226 throws IllegalStateException.
     */
    public void render(int x, int y, ScalableImage image) {
        g.translate(x, y);
        draw(((SVGImage) image).getDocument().getDocumentElement(), true);
        g.translate(-x, -y);
    }

    private void draw(Element e, boolean visible) {
        if ("none".equals(e.getAttribute("display"))) {
            return;
        }
        String v = e.getAttribute("visibility");
        if (v.length() > 0 && !"inherit".equals(v)) {
            visible = !"hidden".equals(v);
        }
        String tag = e.getTagName();
        if (visible && tag.equals("rect")) {
            int rx = num(e, "x"), ry = num(e, "y"), w = num(e, "width"), h = num(e, "height");
            if (color(e, "fill", 0) >= 0) {
                g.fillRect(rx, ry, w, h);
            }
            if (color(e, "stroke", -1) >= 0) {
                g.drawRect(rx, ry, w - 1, h - 1);
            }
        } else if (visible && tag.equals("line") && color(e, "stroke", -1) >= 0) {
            g.drawLine(num(e, "x1"), num(e, "y1"), num(e, "x2"), num(e, "y2"));
        } else if (visible && tag.equals("text") && color(e, "fill", 0) >= 0) {
            int size = num(e, "font-size");
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                    size > 16 ? Font.SIZE_LARGE : size > 0 && size < 12 ? Font.SIZE_SMALL : Font.SIZE_MEDIUM));
            g.drawString(e.getTextContent(), num(e, "x"), num(e, "y"), Graphics.LEFT | Graphics.BASELINE);
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                draw((Element) n, visible);
            }
        }
    }

    private static int num(Element e, String name) {
        String s = e.getAttribute(name);
        return s.length() == 0 ? 0 : (int) Double.parseDouble(s.replace("px", ""));
    }

    /** Sets the colour of the attribute (#rrggbb or a plain name) and returns it, or -1 for none. */
    private int color(Element e, String name, int absent) {
        // Only six colour names are known here; any other name counts as none and is not drawn,
        // unlike SVG Tiny's sixteen colour keywords.
        String s = e.getAttribute(name);
        int c = s.length() == 0 ? absent : s.startsWith("#") ? Integer.parseInt(s.substring(1), 16)
                : s.equals("white") ? 0xFFFFFF : s.equals("black") ? 0 : s.equals("red") ? 0xFF0000
                : s.equals("green") ? 0x008000 : s.equals("blue") ? 0x0000FF : s.equals("gray") ? 0x808080 : -1;
        if (c >= 0) {
            g.setColor(c);
        }
        return c;
    }
}
