// Part of the stand-in for the JSR-75 PIM API: the address book's contact list and its contacts,
// with the fields of Contact, every attribute, and a NAME array of family and given name.
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps its contacts in the Vector that PIM passes in, so every list opened shares them; items()
 * walks a copy taken under that Vector's lock, and a contact joins that Vector only on its first
 * commit.
 */
class AddressBook implements ContactList {

    private final Vector contacts;

    AddressBook(Vector contacts) {
        this.contacts = contacts;
    }

    public Enumeration items() {
        synchronized (contacts) {
            return ((Vector) contacts.clone()).elements();
        }
    }

    public boolean isSupportedField(int field) {
        return field >= Contact.NAME && field <= Contact.BIRTHDAY;
    }

    public boolean isSupportedAttribute(int field, int attribute) {
        return isSupportedField(field);
    }

    public boolean isSupportedArrayElement(int stringArrayField, int arrayElement) {
        return stringArrayField == Contact.NAME && arrayElement >= 0 && arrayElement < stringArraySize(stringArrayField);
    }

    public int stringArraySize(int stringArrayField) {
        if (stringArrayField != Contact.NAME) {
            throw new IllegalArgumentException("not a string array field: " + stringArrayField);
        }
        return 2;
    }

    public Contact createContact() {
        return new Entry();
    }

    /**
     * Does nothing in this stub, so the list stays usable after close, unlike JSR-75, where a
     * closed list throws on later operations.
     */
    public void close() {
    }

    private class Entry implements Contact {

        /** Field number to the Vector of its values. */
        private final Hashtable fields = new Hashtable();
        /** Field number to the Vector of its values' attributes, as Integers. */
        private final Hashtable attributes = new Hashtable();

        private Object value(int field, int index) {
            Vector values = (Vector) fields.get(Integer.valueOf(field));
            if (values == null) {
                throw new IndexOutOfBoundsException("no value " + index + " in field " + field);
            }
            return values.elementAt(index);
        }

        private void add(int field, int attributes, Object value) {
            if (!isSupportedField(field)) {
                throw new IllegalArgumentException("unsupported field " + field);
            }
            Vector values = (Vector) fields.get(Integer.valueOf(field));
            if (values == null) {
                values = new Vector();
                fields.put(Integer.valueOf(field), values);
                this.attributes.put(Integer.valueOf(field), new Vector());
            }
            values.addElement(value);
            ((Vector) this.attributes.get(Integer.valueOf(field))).addElement(Integer.valueOf(attributes));
        }

        public String getString(int field, int index) {
            return (String) value(field, index);
        }

        public long getDate(int field, int index) {
            return ((Long) value(field, index)).longValue();
        }

        public String[] getStringArray(int field, int index) {
            return (String[]) value(field, index);
        }

        public int countValues(int field) {
            Vector values = (Vector) fields.get(Integer.valueOf(field));
            return values == null ? 0 : values.size();
        }

        public int getAttributes(int field, int index) {
            value(field, index); // throws as getString does where there is no such value
            return ((Integer) ((Vector) attributes.get(Integer.valueOf(field))).elementAt(index)).intValue();
        }

        public void addString(int field, int attributes, String value) {
            add(field, attributes, value);
        }

        public void addStringArray(int field, int attributes, String[] value) {
            add(field, attributes, value);
        }

        public void commit() {
            synchronized (contacts) {
                if (!contacts.contains(this)) {
                    contacts.addElement(this);
                }
            }
        }
    }
}
