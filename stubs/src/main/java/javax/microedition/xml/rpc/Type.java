// Stand-in for the JSR-172 client runtime's javax.microedition.xml.rpc.Type (not served by any
// registry): the XML schema types the generated stubs name. Operation reads and writes them.
package javax.microedition.xml.rpc;

public class Type {

    public static final Type BOOLEAN = new Type();
    public static final Type INT = new Type();
    public static final Type STRING = new Type();

    Type() {
    }
}
