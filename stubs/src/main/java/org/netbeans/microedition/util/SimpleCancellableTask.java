// Stand-in for the NetBeans MIDP components' SimpleCancellableTask: runs an Executable; an
// exception out of it marks the task failed.
package org.netbeans.microedition.util;

public class SimpleCancellableTask implements CancellableTask {

    private Executable executable;
    private boolean failed;

    public void setExecutable(Executable executable) {
        this.executable = executable;
    }

    public void run() {
        failed = false;
        try {
            if (executable != null) {
                executable.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
    }

    public boolean hasFailed() {
        return failed;
    }
}
