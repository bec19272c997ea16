// Stand-in for the JSR-75 PIM API's Contact: one entry of the stand-in address book. A field holds
// its values, each with the attributes it was added with, in the order they were added; an index
// past them throws IndexOutOfBoundsException.
package javax.microedition.pim;

public interface Contact {

    int NAME = 1;
    int FORMATTED_NAME = 2;
    int TEL = 3;
    int EMAIL = 4;
    int FORMATTED_ADDR = 5;
    int NOTE = 6;
    int BIRTHDAY = 7;

    /** Elements of the NAME string array. */
    int NAME_FAMILY = 0;
    int NAME_GIVEN = 1;

    int ATTR_NONE = 0;
    int ATTR_HOME = 1;
    int ATTR_WORK = 2;
    int ATTR_MOBILE = 4;
    int ATTR_FAX = 8;

    String getString(int field, int index);

    long getDate(int field, int index);

    String[] getStringArray(int field, int index);

    /** How many values the field holds. */
    int countValues(int field);

    /** The attributes the field's value at index was added with. */
    int getAttributes(int field, int index);

    void addString(int field, int attributes, String value);

    void addStringArray(int field, int attributes, String[] value);

    /** Stores the contact in its list. */
    void commit() throws PIMException;
}
