/*
 * Handles entry to the Las Vegas table. It sets game speed 3, then refuses players holding fewer
 * than 4000 chips by writing a two-line notice to the scene form. Otherwise it hands a connection
 * task to a wait screen: the online task when an online session is already started, the offline
 * task when not.
 */
package game;

import org.netbeans.microedition.svg.SVGActionListener;
import org.netbeans.microedition.svg.SVGComponent;

final class LasVegasEnterAction implements SVGActionListener {

    private final Tongits tongits;

    LasVegasEnterAction(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void actionPerformed(SVGComponent svgc) {
        // Speed is set before the chip check, so a refused entry still leaves speed 3.
        Tongits.setGameSpeed(tongits, 3);
        // Example: 3999 chips shows the notice and returns; 4000 proceeds.
        if (Tongits.getChips(tongits) < 4000) {
            Tongits.getSceneLabel12(tongits).setText("You need >4000 to");
            Tongits.getSceneLabel22(tongits).setText("play in Las Vegas!");
            tongits.switchDisplayable(null, tongits.getSvgSceneForm().getSvgCanvas());
            return;
        } else if (Tongits.isOnlineStarted(tongits)) {
            tongits.switchDisplayable(null, tongits.getCommonWaitScreen());
            Tongits.getCommonWaitScreen2(tongits).setText("Connecting to Las Vegas...");
            Tongits.getCommonWaitScreen2(tongits).setTask(tongits.getOnlineTask());
        } else {
            Tongits.setOnlineStarted(tongits, false);
            tongits.switchDisplayable(null, tongits.getGotoGameWaitScreen());
            Tongits.getGotoWaitScreen(tongits).setTask(tongits.getOfflineTask());
        }
    }
}
