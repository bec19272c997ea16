// Stand-in for the Kuix toolkit's canvas (not served by any registry): draws the desktop plainly on a
// MIDP Canvas (title, rows of text with the focused row marked, popups as a box, the soft-key labels,
// a menu when a soft key holds several commands) and turns key presses into actions on the worker.
// Up and down move the focus; where it can move no further they scroll the page.
package org.kalmeo.kuix.core;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import org.kalmeo.kuix.widget.ActionWidget;
import org.kalmeo.kuix.widget.Desktop;
import org.kalmeo.kuix.widget.PopupBox;
import org.kalmeo.kuix.widget.Screen;
import org.kalmeo.kuix.widget.TabFolder;
import org.kalmeo.kuix.widget.Widget;
import org.kalmeo.util.worker.Worker;
import org.kalmeo.util.worker.WorkerTask;

/**
 * Maps each key press to one toolkit key bit and queues processKey on the Worker. processKey sends
 * the key to the top popup if there is one, else to an open soft-key menu, else to the current
 * screen, whose commands, focus, shortcuts and tab folder it drives. Painting wraps the widgets'
 * rows to the width and picks the first row that keeps the last row marked "> " (the focused one)
 * in view. It then shifts that row by scroll, clamped to the rows there are and reset when the
 * screen changes. A paint that throws while the worker edits the widgets just asks for another
 * frame.
 */
public class KuixCanvas extends Canvas {

	/** The toolkit's key codes, one bit each; popup button shortcuts use them. */
	public static final int KEY_UP = 1, KEY_DOWN = 1 << 1, KEY_LEFT = 1 << 2, KEY_RIGHT = 1 << 3,
			KEY_FIRE = 1 << 4, KEY_SOFT_LEFT = 1 << 5, KEY_SOFT_RIGHT = 1 << 6, KEY_STAR = 1 << 21;
	/** Raw key codes of the phone's soft keys. */
	public static final int SOFT_LEFT_KEY_CODE = -6, SOFT_RIGHT_KEY_CODE = -7;

	private final Desktop desktop = new Desktop();
	private Date lastKeyActivity = new Date();
	private Vector menu;
	private int menuIndex;
	/** Rows the page is scrolled past its focused row; the screen it was scrolled on. */
	private int scroll;
	private Screen scrolledScreen;

	public KuixCanvas() {
		setFullScreenMode(true);
	}

	public Desktop getDesktop() {
		return desktop;
	}

	/** When a key was last pressed: the same object until the next key press. */
	public Date getLastKeyActivity() {
		return lastKeyActivity;
	}

	public void repaintNextFrame() {
		repaint();
	}

	public void revalidateAsSoonAsPossible() {
		repaint();
	}

	protected void keyPressed(int keyCode) {
		lastKeyActivity = new Date();
		final int key = toKuixKey(keyCode);
		Worker.instance.pushTask(new WorkerTask() {
			public boolean run() {
				processKey(key);
				repaint();
				return true;
			}
		});
	}

	private int toKuixKey(int keyCode) {
		switch (keyCode) {
		case SOFT_LEFT_KEY_CODE:
			return KEY_SOFT_LEFT;
		case SOFT_RIGHT_KEY_CODE:
			return KEY_SOFT_RIGHT;
		case Canvas.KEY_STAR:
			return KEY_STAR;
		}
		int gameAction = 0;
		try {
			gameAction = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			// not a key of this phone
		}
		switch (gameAction) {
		case UP:
			return KEY_UP;
		case DOWN:
			return KEY_DOWN;
		case LEFT:
			return KEY_LEFT;
		case RIGHT:
			return KEY_RIGHT;
		case FIRE:
			return KEY_FIRE;
		}
		return 0;
	}

	void processKey(int key) {
		PopupBox popup = desktop.getTopPopup();
		Screen screen = desktop.getCurrentScreen();
		if (popup != null) {
			popup.processKey(key);
		} else if (menu != null) {
			if (key == KEY_UP || key == KEY_DOWN) {
				menuIndex = (menuIndex + (key == KEY_UP ? menu.size() - 1 : 1)) % menu.size();
			} else if (key == KEY_FIRE || key == KEY_SOFT_LEFT) {
				String action = ((String[]) menu.elementAt(menuIndex))[1];
				menu = null;
				Kuix.callActionMethod(action);
			} else if (key == KEY_SOFT_RIGHT) {
				menu = null;
			}
		} else if (screen != null) {
			if (key == KEY_SOFT_LEFT || key == KEY_SOFT_RIGHT) {
				Vector commands = screen.getCommands(key == KEY_SOFT_LEFT);
				if (commands.size() == 1) {
					Kuix.callActionMethod(((String[]) commands.elementAt(0))[1]);
				} else if (commands.size() > 1) {
					menu = new Vector();
					for (int i = 0; i < commands.size(); i++) {
						menu.addElement(commands.elementAt(i));
					}
					menuIndex = 0;
				}
			} else if (key == KEY_UP || key == KEY_DOWN) {
				Widget focused = screen.getFocusManager().getFocusedWidget();
				screen.getFocusManager().moveFocus(key == KEY_UP ? -1 : 1);
				scroll = focused == screen.getFocusManager().getFocusedWidget() ? scroll + (key == KEY_UP ? -1 : 1) : 0;
			} else if (screen.getShortcutAction(key) != null) {
				Kuix.callActionMethod(screen.getShortcutAction(key));
			} else if (key == KEY_LEFT || key == KEY_RIGHT) {
				TabFolder tabs = findTabFolder(screen);
				if (tabs != null) {
					tabs.switchTab(key == KEY_LEFT ? -1 : 1);
				}
			} else if (key == KEY_FIRE) {
				Widget focused = screen.getFocusManager().getFocusedWidget();
				if (!(focused instanceof ActionWidget && ((ActionWidget) focused).processActionEvent())
						&& screen.getCommands(true).size() == 1) {
					Kuix.callActionMethod(((String[]) screen.getCommands(true).elementAt(0))[1]);
				}
			}
		}
	}

	private static TabFolder findTabFolder(Widget w) {
		for (Widget c = w.getChild(); c != null; c = c.next) {
			TabFolder found = c instanceof TabFolder ? (TabFolder) c : findTabFolder(c);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected void paint(Graphics g) {
		try {
			paintDesktop(g);
		} catch (RuntimeException e) {
			// the worker changed the widgets meanwhile: the next frame shows them
			repaint();
		}
	}

	private void paintDesktop(Graphics g) {
		int w = getWidth(), h = getHeight();
		Font font = Font.getDefaultFont();
		int lh = font.getHeight() + 2;
		g.setFont(font);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);
		Screen screen = desktop.getCurrentScreen();
		if (screen == null) {
			return;
		}
		g.setColor(0x204080);
		g.fillRect(0, 0, w, lh);
		g.fillRect(0, h - lh, w, lh);
		g.setColor(0xFFFFFF);
		g.drawString(screen.getTitle(), 2, 1, Graphics.TOP | Graphics.LEFT);
		g.drawString(softLabel(screen.getCommands(true)), 2, h - lh + 1, Graphics.TOP | Graphics.LEFT);
		g.drawString(softLabel(screen.getCommands(false)), w - 2, h - lh + 1, Graphics.TOP | Graphics.RIGHT);
		Vector rows = wrap(screen, font, w - 4);
		int visible = (h - 2 * lh) / lh, first = 0;
		for (int i = 0; i < rows.size(); i++) {
			if (((String) rows.elementAt(i)).startsWith("> ")) {
				first = Math.max(0, i - visible + 1);
			}
		}
		if (screen != scrolledScreen) {
			scrolledScreen = screen;
			scroll = 0;
		}
		int scrolledFirst = Math.max(0, Math.min(first + scroll, rows.size() - visible));
		scroll = scrolledFirst - first;
		first = scrolledFirst;
		for (int i = first; i < rows.size() && i < first + visible; i++) {
			drawRow(g, (String) rows.elementAt(i), 2, lh * (1 + i - first), w - 4, lh);
		}
		if (menu != null) {
			int top = h - lh * (menu.size() + 1);
			g.setColor(0xE0E0E0);
			g.fillRect(w / 3, top, w - w / 3, lh * menu.size());
			for (int i = 0; i < menu.size(); i++) {
				String label = ((String[]) menu.elementAt(i))[0];
				drawRow(g, (i == menuIndex ? "> " : "  ") + label, w / 3 + 2, top + i * lh, w - w / 3 - 4, lh);
			}
		}
		for (Widget p = desktop.getChild(); p != null; p = p.next) {
			Vector popupRows = wrap(p, font, w - 24);
			int top = Math.max(lh, (h - popupRows.size() * lh) / 2);
			g.setColor(0xFFFFE0);
			g.fillRect(8, top - 4, w - 16, popupRows.size() * lh + 8);
			g.setColor(0x000000);
			g.drawRect(8, top - 4, w - 16, popupRows.size() * lh + 8);
			for (int i = 0; i < popupRows.size(); i++) {
				drawRow(g, (String) popupRows.elementAt(i), 12, top + i * lh, w - 24, lh);
			}
		}
	}

	private static String softLabel(Vector commands) {
		return commands.size() == 1 ? ((String[]) commands.elementAt(0))[0] : commands.isEmpty() ? "" : "Menu";
	}

	private static void drawRow(Graphics g, String row, int x, int y, int width, int lh) {
		if (row.startsWith("> ")) {
			g.setColor(0x204080);
			g.fillRect(x - 2, y, width + 4, lh);
			g.setColor(0xFFFFFF);
			row = "  " + row.substring(2);
		} else {
			g.setColor(0x000000);
		}
		g.drawString(row, x, y + 1, Graphics.TOP | Graphics.LEFT);
	}

	/** The widget's rows, broken at spaces to fit the width (a focused row keeps its mark). */
	private static Vector wrap(Widget widget, Font font, int width) {
		Vector rows = new Vector(), wrapped = new Vector();
		widget.addRows(rows);
		for (int i = 0; i < rows.size(); i++) {
			String row = (String) rows.elementAt(i);
			String mark = row.startsWith("> ") ? "> " : "";
			while (font.stringWidth(row) > width && row.indexOf(' ', mark.length() + 1) > 0) {
				int cut = row.length();
				while (cut > mark.length() + 1 && (font.stringWidth(row.substring(0, cut)) > width || row.charAt(cut) != ' ')) {
					cut = row.lastIndexOf(' ', cut - 1);
					if (cut <= mark.length()) {
						cut = row.indexOf(' ', mark.length() + 1);
						break;
					}
				}
				wrapped.addElement(row.substring(0, cut));
				row = mark + row.substring(cut + 1);
			}
			wrapped.addElement(row);
		}
		return wrapped;
	}
}
