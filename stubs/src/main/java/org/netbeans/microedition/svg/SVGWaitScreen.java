// Stand-in for the NetBeans SVG components' SVGWaitScreen: runs its task like the WaitScreen
// stand-in and reports SUCCESS_COMMAND or FAILURE_COMMAND; the SVG animation itself is not drawn.
package org.netbeans.microedition.svg;

import javax.microedition.lcdui.Display;
import javax.microedition.m2g.SVGImage;

import org.netbeans.microedition.lcdui.WaitScreen;

public class SVGWaitScreen extends WaitScreen {

    public SVGWaitScreen(SVGImage image, Display display) {
        super(display);
        if (image == null) {
            throw new IllegalArgumentException("no SVG image");
        }
    }
}
