package midlettest;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts a MIDlet in MicroEmulator Headless in this JVM and acts on it as its user
 * would, through the emulator's display access (commands and keys).
 */
public final class MidletHarness {

	private MidletHarness() {
	}

	/** Starts the MIDlet class in the emulator (memory RMS) and waits for its first screen. */
	public static MIDlet start(String midletClass, String... extraArgs) {
		String[] args = new String[extraArgs.length + 3];
		args[0] = "--appclassloader";
		args[1] = "system";
		args[2] = midletClass;
		System.arraycopy(extraArgs, 0, args, 3, extraArgs.length);
		Headless.main(args);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && current() != null, 20000);
		return MIDletBridge.getCurrentMIDlet();
	}

	public static Displayable current() {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		return midlet == null ? null : Display.getDisplay(midlet).getCurrent();
	}

	/** The commands the displayable offers, in the order they were added. */
	public static Vector<?> commands(Displayable d) {
		try {
			Method m = Displayable.class.getDeclaredMethod("getCommands");
			m.setAccessible(true);
			return (Vector<?>) m.invoke(d);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fires the current screen's command with this label, as a soft key press does. */
	public static void command(String label) {
		Displayable d = current();
		for (Object o : commands(d)) {
			Command c = (Command) o;
			if (label.equals(c.getLabel())) {
				MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, d);
				// The screen a command sets is shown by the emulator's event thread.
				waitForEvents();
				sleep(100);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d);
	}

	/** Waits (5 s at most) until the emulator's event thread has handled what was queued before, such as a touch. */
	public static void waitForEvents() {
		AtomicBoolean done = new AtomicBoolean(MIDletBridge.getCurrentMIDlet() == null);
		if (!done.get()) {
			Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> done.set(true));
		}
		for (int i = 0; i < 100 && !done.get(); i++) {
			sleep(50);
		}
	}

	public static void key(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		sleep(50);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits until the condition holds; fails the test after the timeout. */
	public static void waitFor(Condition c, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			try {
				if (c.holds()) {
					return;
				}
			} catch (Exception ignored) {
				// not yet
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within " + timeoutMillis + " ms");
			}
			sleep(50);
		}
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
