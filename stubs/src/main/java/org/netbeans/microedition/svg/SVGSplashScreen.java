// Stand-in for the NetBeans SVG components' SVGSplashScreen: only its dismiss command, which the
// program compares against.
package org.netbeans.microedition.svg;

import javax.microedition.lcdui.Command;

public class SVGSplashScreen {

    public static final Command DISMISS_COMMAND = new Command("Dismiss", Command.OK, 0);
}
