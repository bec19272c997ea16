// Stand-in for JSR-226's ScalableImage: the base of SVGImage, made by createImage from an SVG stream.
package javax.microedition.m2g;

import java.io.IOException;
import java.io.InputStream;

public abstract class ScalableImage {

    /** Reads the SVG document from the stream; external resources are not loaded. */
    public static ScalableImage createImage(InputStream stream, ExternalResourceHandler handler) throws IOException {
        return new SVGImage(stream);
    }
}
