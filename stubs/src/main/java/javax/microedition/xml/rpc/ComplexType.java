// Stand-in for the JSR-172 client runtime's javax.microedition.xml.rpc.ComplexType: a sequence
// of child elements, written and read in this order by Operation.
package javax.microedition.xml.rpc;

public class ComplexType extends Type {

    public Element[] elements;

    public ComplexType() {
    }
}
