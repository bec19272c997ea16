/*
 * Checks the export limit of an unregistered copy of the backup MIDlet. Twelve contacts are added
 * before the tests, so an export writes only ten records. Importing that file back adds ten
 * contacts whose name, formatted name, four numbers, e-mail, both addresses and note all match the
 * first ten in the book.
 */
package hello;

import static hello.Phone.*;
import static midlettest.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.pim.Contact;

import org.junit.BeforeClass;
import org.junit.Test;

public class BackupRulesTest {

    @BeforeClass
    public static void startMidlet() throws Exception {
        start();
        // Twelve is two more than the unregistered limit of ten, so the cap shows both in the
        // status text and in the file's record count.
        for (int n = 0; n < 12; n++) {
            addContact(n);
        }
    }

    @Test
    public void unregisteredExportWritesAtMostTen() throws Exception {
        act("导出");
        assertTrue(status(), status().startsWith("操作成功，共导出：10,"));
        assertTrue(status().contains("未注册版本，只能导出10条"));
        assertEquals(10, recordCount(roots().lastElement() + "contact.dat"));
    }

    @Test
    public void exportedContactsComeBackIntactThroughImport() throws Exception {
        int inBook = contacts().size();
        exportAndImportBack();
        assertEquals("操作成功，共导入：10", status());

        Vector<Contact> all = contacts();
        assertEquals(inBook + 10, all.size());
        // The import appends its contacts after the ones already there, so restored contact i sits
        // at inBook + i and is paired with the i-th contact in the book; with 12 in the book,
        // element 3 pairs with element 15.
        for (int i = 0; i < 10; i++) {
            Contact original = all.elementAt(i);
            Contact restored = all.elementAt(inBook + i);
            assertArrayEquals(original.getStringArray(Contact.NAME, 0), restored.getStringArray(Contact.NAME, 0));
            assertEquals(original.getString(Contact.FORMATTED_NAME, 0), restored.getString(Contact.FORMATTED_NAME, 0));
            // Indices 0 to 3 cover all four numbers that addContact gives each contact, compared
            // index by index.
            for (int t = 0; t < 4; t++) {
                assertEquals(original.getString(Contact.TEL, t), restored.getString(Contact.TEL, t));
            }
            assertEquals(original.getString(Contact.EMAIL, 0), restored.getString(Contact.EMAIL, 0));
            assertEquals(original.getString(Contact.FORMATTED_ADDR, 0), restored.getString(Contact.FORMATTED_ADDR, 0));
            assertEquals(original.getString(Contact.FORMATTED_ADDR, 1), restored.getString(Contact.FORMATTED_ADDR, 1));
            assertEquals(original.getString(Contact.NOTE, 0), restored.getString(Contact.NOTE, 0));
        }
    }
}
