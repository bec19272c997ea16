// Stand-in for the Kuix toolkit's worker task (not served by any registry): one unit of UI work.
package org.kalmeo.util.worker;

public interface WorkerTask {

	/** Runs the task on the worker thread; true means done, false runs it again later. */
	boolean run();
}
