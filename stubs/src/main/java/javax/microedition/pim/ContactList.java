// Stand-in for the JSR-75 PIM API's ContactList: the address book opened as a list.
package javax.microedition.pim;

public interface ContactList extends PIMList {

    /** A new contact of this list; it joins the list on commit(). */
    Contact createContact();
}
