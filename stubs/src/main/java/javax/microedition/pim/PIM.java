// Stand-in for the JSR-75 PIM API's entry point, over a plain in-memory address book (the phone's
// device). The book keeps its contacts for the life of the emulator. Loading this class sets the
// device property microedition.pim.version; MicroEmulator loads it at start when given
// "--impl javax.microedition.pim.PIM" (it calls the static instance()).
package javax.microedition.pim;

import java.util.Vector;

public class PIM {

    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;
    public static final int WRITE_ONLY = 2;

    private static final PIM INSTANCE = new PIM();

    static {
        System.setProperty("microedition.pim.version", "1.0");
    }

    private final Vector contacts = new Vector();

    protected PIM() {
    }

    public static PIM getInstance() {
        return INSTANCE;
    }

    /** Called by MicroEmulator's --impl at start. */
    public static PIM instance() {
        return INSTANCE;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException {
        if (pimListType != CONTACT_LIST) {
            throw new PIMException("no such list");
        }
        return new AddressBook(contacts);
    }
}
