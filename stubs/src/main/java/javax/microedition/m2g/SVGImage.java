// Stand-in for JSR-226's SVGImage: the SVG document, read with Java SE's XML parser, whose elements
// are found by their id attribute as in the real DOM.
package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SVGImage extends ScalableImage {

    private final Document document;

    SVGImage(InputStream stream) throws IOException {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
        } catch (Exception e) {
            throw new IOException("not an SVG document: " + e);
        }
        NodeList all = document.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (e.hasAttribute("id")) {
                e.setIdAttribute("id", true);
            }
        }
    }

    public Document getDocument() {
        return document;
    }
}
