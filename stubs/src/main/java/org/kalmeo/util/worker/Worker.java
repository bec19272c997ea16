// Stand-in for the Kuix toolkit's worker (not served by any registry): one thread that runs the UI
// tasks in the order they are pushed, so key handling and page changes never overlap.
package org.kalmeo.util.worker;

import java.util.Vector;

public final class Worker implements Runnable {

	public static final Worker instance = new Worker();

	private final Vector tasks = new Vector();
	private Thread thread;

	private Worker() {
	}

	public synchronized void pushTask(WorkerTask task) {
		tasks.addElement(task);
		if (thread == null) {
			thread = new Thread(this, "kuix-worker");
			thread.setDaemon(true);
			thread.start();
		}
		notifyAll();
	}

	public void run() {
		while (true) {
			WorkerTask task;
			synchronized (this) {
				while (tasks.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				task = (WorkerTask) tasks.elementAt(0);
				tasks.removeElementAt(0);
			}
			boolean done = true;
			try {
				done = task.run();
			} catch (Throwable t) {
				t.printStackTrace();
			}
			if (!done) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
				pushTask(task);
			}
		}
	}
}
