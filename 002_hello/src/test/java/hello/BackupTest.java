/*
 * Tests the export and import of contact files on the emulated file system. Export writes
 * contact.dat to the last root, and the file starts with its record count. Import goes through the
 * file browser, where a root is chosen and then a file, and it adds that file's records to the
 * address book. One test imports a file written by hand with a single CContact. Another does a
 * round trip to check that numbers and addresses come back by their kind and that an over-long
 * note is cut.
 */
package hello;

import static hello.Phone.*;
import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

public class BackupTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        start();
        // Three contacts stay below the ten records that an unregistered export allows.
        for (int n = 0; n < 3; n++) {
            addContact(n);
        }
    }

    @Test
    public void exportWritesTheAddressBookToTheLastRoot() throws Exception {
        int inBook = contacts().size();
        act("导出");
        String file = roots().lastElement() + "contact.dat";
        assertTrue(status(), status().startsWith("操作成功，共导出：" + inBook + ",\n保存到：" + file));
        assertEquals(inBook, recordCount(file));
    }

    @Test
    public void importCreatesTheChosenFilesContacts() throws Exception {
        String root = roots().firstElement();
        FileConnection fc = (FileConnection) Connector.open("file:///" + root + "backup.dat");
        if (!fc.exists()) {
            fc.create();
        }
        DataOutputStream out = fc.openDataOutputStream();
        // The file holds a count int followed by that many serialized records; recordCount reads
        // the same head.
        out.writeInt(1);
        CContact contact = new CContact();
        contact.setFirstname("Wang");
        contact.setLastname("Fang");
        contact.setM_tel("13911112222");
        contact.serialize(out);
        out.close();
        fc.close();
        int inBook = contacts().size();

        command("导入");
        // The browser lists the roots first, then the files of the chosen root; finish waits until
        // the main form is back with a status.
        choose(root);
        choose("backup.dat");
        finish();

        assertEquals("操作成功，共导入：1", status());
        assertEquals(inBook + 1, contacts().size());
        Contact imported = contacts().lastElement();
        assertEquals("WangFang", imported.getString(Contact.FORMATTED_NAME, 0));
        assertEquals("13911112222", imported.getString(Contact.TEL, 2));
    }

    @Test
    public void exportKeepsEachNumberAndAddressByItsKindAndAWholeRecordForALongNote() throws Exception {
        // Numbers and an address added in another order than import adds them (home, work, mobile,
        // fax; home, work), and a note longer than writeUTF can hold (22000 chars of 3 bytes).
        StringBuilder note = new StringBuilder();
        for (int i = 0; i < 22000; i++) {
            note.append('记');
        }
        Contact c = book().createContact();
        c.addString(Contact.FORMATTED_NAME, Contact.ATTR_NONE, "Zhao Lei");
        c.addString(Contact.TEL, Contact.ATTR_MOBILE, "13800001111");
        c.addString(Contact.TEL, Contact.ATTR_HOME, "01088880000");
        c.addString(Contact.FORMATTED_ADDR, Contact.ATTR_WORK, "Work road 1");
        c.addString(Contact.NOTE, Contact.ATTR_NONE, note.toString());
        c.commit();
        int inBook = contacts().size();

        exportAndImportBack();

        assertEquals("操作成功，共导入：" + inBook, status());
        Contact restored = contacts().lastElement();
        // After the import, index 0 holds the home number and index 2 the mobile one, even though
        // mobile was added first. The missing home address comes back at index 0 as an empty
        // string.
        assertEquals("01088880000", restored.getString(Contact.TEL, 0));
        assertEquals("13800001111", restored.getString(Contact.TEL, 2));
        assertEquals("", restored.getString(Contact.FORMATTED_ADDR, 0));
        assertEquals("Work road 1", restored.getString(Contact.FORMATTED_ADDR, 1));
        // 21845 three-byte chars make 65535 bytes, the most writeUTF can encode, so only that
        // prefix of the note comes back.
        assertEquals(note.substring(0, 21845), restored.getString(Contact.NOTE, 0));
    }
}
