// Stand-in for the NetBeans MIDP components' FileBrowser: a list of the file-system roots and
// folders; choosing a folder opens it, choosing a file hands SELECT_FILE_COMMAND to the listener.
package org.netbeans.microedition.lcdui.pda;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Lists the roots for folder "", else ".." and then the folder's entries; a name ending in "/"
 * opens it, while a file opens read-only as the selected file and is reported with
 * SELECT_FILE_COMMAND. Leaving always resets the list to the roots.
 */
public class FileBrowser extends List implements CommandListener {

    public static final Command SELECT_FILE_COMMAND = new Command("Select", Command.OK, 1);
    private static final String UP = "..";

    private CommandListener listener;
    /** The folder shown, as "root/folder/"; "" shows the roots. */
    private String folder;
    private FileConnection selectedFile;

    public FileBrowser(Display display) {
        super("", List.IMPLICIT);
        super.setCommandListener(this);
        show("");
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    public FileConnection getSelectedFile() {
        return selectedFile;
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command != SELECT_COMMAND && command != SELECT_FILE_COMMAND) {
            leave(command);
            return;
        }
        int index = getSelectedIndex();
        if (index < 0) {
            return;
        }
        String name = getString(index);
        if (name.equals(UP)) {
            // For "root1/docs/" this trims to "root1/docs" and shows "root1/"; for "root1/"
            // lastIndexOf gives -1, so "" shows the roots.
            String parent = folder.substring(0, folder.length() - 1);
            show(parent.substring(0, parent.lastIndexOf('/') + 1));
        } else if (name.endsWith("/")) {
            show(folder + name);
        } else {
            try {
                selectedFile = (FileConnection) Connector.open("file:///" + folder + name, Connector.READ);
                leave(SELECT_FILE_COMMAND);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Hands the command on; the next visit starts again from the roots, listed afresh. */
    private void leave(Command command) {
        show("");
        if (listener != null) {
            listener.commandAction(command, this);
        }
    }

    private void show(String path) {
        deleteAll();
        folder = path;
        try {
            Enumeration names;
            if (path.length() == 0) {
                names = FileSystemRegistry.listRoots();
            } else {
                append(UP, null);
                FileConnection dir = (FileConnection) Connector.open("file:///" + path, Connector.READ);
                names = dir.list();
                dir.close();
            }
            while (names.hasMoreElements()) {
                append((String) names.nextElement(), null);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
