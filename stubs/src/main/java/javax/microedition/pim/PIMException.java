// Stand-in for the JSR-75 PIM API's PIMException, thrown by the stand-in address book.
package javax.microedition.pim;

public class PIMException extends Exception {

    public PIMException(String message) {
        super(message);
    }
}
