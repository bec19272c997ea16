/*
 * Calls four image getters on the shared Tongits object and discards their results; running the
 * task matters only for what those getters do when called.
 */
package game;

import org.netbeans.microedition.util.Executable;

final class LoadImagesTask implements Executable {

    private final Tongits tongits;

    LoadImagesTask(final Tongits tongits_) {
        this.tongits = tongits_;
    }

    @Override
    public final void execute() {
        this.tongits.getSvgHelpImage();
        this.tongits.getSvgSceneImage();
        this.tongits.getSvgOptionsImage();
        this.tongits.getBoardingImage();
    }
}
