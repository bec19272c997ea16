package hello;

import static midlettest.MidletHarness.*;

import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

/** Test helper: the backup MIDlet on a phone with a file system and an address book. */
final class Phone {

    static Form form;

    private Phone() {
    }

    static void start() {
        midlettest.MidletHarness.start("hello.HelloMIDlet",
                "--impl", "org.microemu.cldc.file.FileSystem", "--impl", "javax.microedition.pim.PIM");
        form = (Form) current();
        waitFor(() -> status().startsWith("欢迎使用"), 10000);
    }

    static String status() {
        return ((StringItem) form.get(1)).getText();
    }

    /** Fires a command of the main form and waits until its job is done and the form is back. */
    static void act(String command) {
        ((StringItem) form.get(1)).setText("");
        command(command);
        finish();
    }

    static void finish() {
        waitFor(() -> current() == form && status().length() > 0, 20000);
    }

    /** Exports the address book, then imports the file that the export wrote. */
    static void exportAndImportBack() {
        act("导出");
        command("导入");
        choose(roots().lastElement());
        choose("contact.dat");
        finish();
    }

    /** Chooses the entry with this name in the file browser. */
    static void choose(String name) {
        List browser = (List) current();
        for (int i = 0; i < browser.size(); i++) {
            if (browser.getString(i).equals(name)) {
                browser.setSelectedIndex(i, true);
                command("Select");
                return;
            }
        }
        throw new AssertionError("no " + name + " in the file browser");
    }

    static Vector<String> roots() {
        Vector<String> roots = new Vector<String>();
        for (Enumeration<?> e = FileSystemRegistry.listRoots(); e.hasMoreElements();) {
            roots.addElement((String) e.nextElement());
        }
        return roots;
    }

    /** The record count at the head of a contact file. */
    static int recordCount(String path) throws Exception {
        FileConnection fc = (FileConnection) Connector.open("file:///" + path, Connector.READ);
        DataInputStream in = fc.openDataInputStream();
        int count = in.readInt();
        in.close();
        fc.close();
        return count;
    }

    static ContactList book() throws Exception {
        return (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
    }

    static Vector<Contact> contacts() throws Exception {
        Vector<Contact> all = new Vector<Contact>();
        for (Enumeration<?> e = book().items(); e.hasMoreElements();) {
            all.addElement((Contact) e.nextElement());
        }
        return all;
    }

    /** Adds a contact with every field the backup file carries, as the phone's user would. */
    static void addContact(int n) throws Exception {
        Contact c = book().createContact();
        c.addStringArray(Contact.NAME, Contact.ATTR_NONE, new String[] {"Li" + n, "Wei" + n});
        c.addString(Contact.FORMATTED_NAME, Contact.ATTR_NONE, "Li Wei " + n);
        c.addString(Contact.TEL, Contact.ATTR_HOME, "0101" + n);
        c.addString(Contact.TEL, Contact.ATTR_WORK, "0102" + n);
        c.addString(Contact.TEL, Contact.ATTR_MOBILE, "1390" + n);
        c.addString(Contact.TEL, Contact.ATTR_FAX, "0103" + n);
        c.addString(Contact.EMAIL, Contact.ATTR_NONE, "li" + n + "@example.com");
        c.addString(Contact.FORMATTED_ADDR, Contact.ATTR_HOME, "Home street " + n);
        c.addString(Contact.FORMATTED_ADDR, Contact.ATTR_WORK, "Work street " + n);
        c.addString(Contact.NOTE, Contact.ATTR_NONE, "Note " + n);
        c.commit();
    }
}
