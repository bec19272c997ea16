/*
 * Creates a GameThread for the game canvas, stores it on the Tongits object and runs it on a new
 * Thread, without changing the display.
 */
package game;

import logic.GameThread;

import org.netbeans.microedition.util.Executable;

final class StartGameThreadTask implements Executable {

    private final Tongits tongits;

    StartGameThreadTask(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void execute() {
        Tongits.setGameThread(tongits, new GameThread(tongits.getTongitsGameCanvas(), tongits));
        Thread threadGamePlay = new Thread(Tongits.getGameThread(tongits));
        threadGamePlay.start();
    }
}
