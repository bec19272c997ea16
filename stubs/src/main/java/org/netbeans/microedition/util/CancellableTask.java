// Stand-in for the NetBeans MIDP components' CancellableTask: the task type a WaitScreen runs.
package org.netbeans.microedition.util;

public interface CancellableTask extends Runnable {

    /** True when the last run ended with an exception. */
    boolean hasFailed();
}
