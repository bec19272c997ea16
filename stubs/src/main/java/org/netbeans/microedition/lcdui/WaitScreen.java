// Stand-in for the NetBeans MIDP components' WaitScreen: shows its title, image and text, runs its
// task on a background thread once shown, then hands SUCCESS_COMMAND or FAILURE_COMMAND to its
// CommandListener with itself as the Displayable.
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.netbeans.microedition.util.CancellableTask;

/**
 * Each showNotify starts one background run of the task unless a run is pending, then reports
 * FAILURE_COMMAND or SUCCESS_COMMAND (by hasFailed) to the listener on the UI thread; with no task
 * or listener nothing is reported.
 */
public class WaitScreen extends Canvas {

    public static final Command SUCCESS_COMMAND = new Command("Success", Command.OK, 0);
    public static final Command FAILURE_COMMAND = new Command("Failure", Command.CANCEL, 0);

    private final Display display;
    private CommandListener listener;
    private Image image;
    private Font textFont = Font.getDefaultFont();
    private String text;
    private CancellableTask task;
    private boolean running;

    public WaitScreen(Display display) {
        this.display = display;
    }

    public void setCommandListener(CommandListener listener) {
        super.setCommandListener(listener);
        this.listener = listener;
    }

    public void setImage(Image image) {
        this.image = image;
        repaint();
    }

    public void setTextFont(Font font) {
        this.textFont = font;
        repaint();
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public void setTask(CancellableTask task) {
        this.task = task;
    }

    public CancellableTask getTask() {
        return task;
    }

    /** Runs the task that is set when the thread starts, so a setTask right after setCurrent counts. */
    protected synchronized void showNotify() {
        if (running) {
            return;
        }
        running = true;
        new Thread() {
            public void run() {
                final CancellableTask t = task;
                if (t != null) {
                    t.run();
                }
                display.callSerially(new Runnable() {
                    public void run() {
                        synchronized (WaitScreen.this) {
                            // Cleared before the listener is called, so a listener that shows this
                            // screen again starts a new run.
                            running = false;
                        }
                        if (t != null && listener != null) {
                            listener.commandAction(t.hasFailed() ? FAILURE_COMMAND : SUCCESS_COMMAND, WaitScreen.this);
                        }
                    }
                });
            }
        }.start();
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        int y = h / 3;
        if (image != null) {
            g.drawImage(image, w / 2, y, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (text != null) {
            g.setColor(0x000000);
            g.setFont(textFont);
            g.drawString(text, w / 2, y + 4, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
