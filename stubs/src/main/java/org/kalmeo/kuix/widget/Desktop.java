// Stand-in for the Kuix toolkit's desktop (not served by any registry): the screen on show and the
// popups over it, the newest on top.
package org.kalmeo.kuix.widget;

import java.util.Timer;
import java.util.TimerTask;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.util.worker.Worker;
import org.kalmeo.util.worker.WorkerTask;

public class Desktop extends Widget {

	private static final Timer timer = new Timer(true);
	private Screen currentScreen;

	public Desktop() {
		tag = "desktop";
	}

	public void setCurrentScreen(Screen screen) {
		currentScreen = screen;
		if (screen != null) {
			screen.getFocusManager().focusFirst();
		}
		Kuix.getCanvas().repaintNextFrame();
	}

	public Screen getCurrentScreen() {
		return currentScreen;
	}

	public PopupBox getTopPopup() {
		return (PopupBox) lastChild;
	}

	public void addPopup(final PopupBox popupBox) {
		add(popupBox);
		popupBox.getFocusManager().focusFirst();
		if (popupBox.getDuration() > 0) {
			timer.schedule(new TimerTask() {
				public void run() {
					Worker.instance.pushTask(new WorkerTask() {
						public boolean run() {
							popupBox.remove();
							Kuix.getCanvas().repaintNextFrame();
							return true;
						}
					});
				}
			}, popupBox.getDuration() + 10);
		}
		Kuix.getCanvas().repaintNextFrame();
	}
}
