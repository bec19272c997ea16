package se.jalrizo.mobile.ui;

import org.kalmeo.kuix.core.Kuix;
import org.kalmeo.kuix.core.KuixCanvas;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.util.frame.Frame;
import org.kalmeo.util.worker.Worker;

import se.jalrizo.mobile.PhoniroHandler;
import se.jalrizo.mobile.TmCmd;

/**
 * The base of every page. A shown page is the top frame, so it gets the actions first, and its
 * screen is the one on the canvas. Each show builds the screen anew through populateScreen.
 */
public abstract class AbstractBasePage implements Frame {

	private static AbstractBasePage shownPage;

	/** The screen of the page, null until shown or after disposeScreen. */
	protected Screen screen;
	/** The page that was shown before this one. */
	protected AbstractBasePage previousPage;

	/** Adds the page's widgets and commands to the new screen. */
	protected abstract void populateScreen(Screen screen);

	public void setTitle(String title) {
		screen.setTitle(title);
	}

	public void addLeftCommand(String cmd) {
		screen.addCommand(true, Texts.getCommandLabel(cmd), cmd);
		Kuix.getCanvas().repaintNextFrame();
	}

	public void addRightCommand(String cmd) {
		screen.addCommand(false, Texts.getCommandLabel(cmd), cmd);
		Kuix.getCanvas().repaintNextFrame();
	}

	public void removeCommand(String cmd) {
		screen.removeCommand(cmd);
		Kuix.getCanvas().repaintNextFrame();
	}

	public void removeAllCommands() {
		screen.removeAllCommands();
		Kuix.getCanvas().repaintNextFrame();
	}

	/** The lock search is offered while the door-lock system is logged in. */
	public void addPhoniroSearchCommands() {
		if (PhoniroHandler.get().isLoggedIn()) {
			addRightCommand(TmCmd.SearchForLocks);
		}
	}

	/** Returns false when the action is consumed. */
	public boolean onMessage(Object identifier, Object[] arguments) {
		if (TmCmd.Back.equals(identifier)) {
			showPrevious();
			return false;
		}
		return true;
	}

	public void onRemoved() {
	}

	public void show() {
		show(false);
	}

	/**
	 * Shows the page on a newly populated screen, after hiding the current alert. A page already
	 * shown is shown again only when reload is true.
	 */
	public void show(boolean reload) {
		if (isShown() && !reload) {
			return;
		}
		TmAlerts.hideCurrentAlert();
		if (shownPage != this) {
			previousPage = shownPage;
		}
		if (shownPage != null) {
			Kuix.getFrameHandler().removeFrame(shownPage);
		}
		shownPage = this;
		screen = new Screen();
		// * asks for the right soft key to lock the keys, as * on the lock popup does to unlock them
		screen.addShortcut(KuixCanvas.KEY_STAR, TmCmd.ShowRightButtonLockPopup);
		Kuix.getFrameHandler().pushFrame(this);
		populateScreen(screen);
		Kuix.getCanvas().getDesktop().setCurrentScreen(screen);
	}

	/** Shows the loading alert, then the page once the alert is on screen. */
	public void showLoading() {
		TmAlerts.alertBlocking(Texts.ALERT_LOADING_DATA);
		Kuix.getCanvas().revalidateAsSoonAsPossible();
		Worker.instance.pushTask(new TmWorkerTask() {
			public boolean runProtected() {
				show();
				return true;
			}
		});
	}

	/** Goes back to the previous page, which keeps its own previous page. */
	public void showPrevious() {
		if (previousPage != null) {
			AbstractBasePage back = previousPage;
			AbstractBasePage backsPrevious = back.previousPage;
			back.show();
			back.previousPage = backsPrevious;
		}
	}

	public boolean isShown() {
		return shownPage == this && screen != null;
	}

	/** Drops the screen, so that the next show builds it from fresh data. */
	public void disposeScreen() {
		screen = null;
	}
}
