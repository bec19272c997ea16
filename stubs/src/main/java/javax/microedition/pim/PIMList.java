// Stand-in for the JSR-75 PIM API's PIMList: an open list of the stand-in address book.
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList {

    /** The items committed so far. */
    Enumeration items() throws PIMException;

    boolean isSupportedField(int field);

    boolean isSupportedAttribute(int field, int attribute);

    boolean isSupportedArrayElement(int stringArrayField, int arrayElement);

    int stringArraySize(int stringArrayField);

    void close() throws PIMException;
}
