// Stand-in for the JSR-172 client runtime's javax.microedition.xml.rpc.Element: a named element
// of a SOAP body, with its content type and occurrence; maxOccurs -1 (or above 1) makes an array.
package javax.microedition.xml.rpc;

import javax.xml.namespace.QName;

public class Element extends Type {

    public final QName name;
    public final Type contentType;
    public final int minOccurs;
    public final boolean isNillable;
    public final boolean isArray;

    public Element(QName name, Type type, int minOccurs, int maxOccurs, boolean nillable) {
        this.name = name;
        this.contentType = type;
        this.minOccurs = minOccurs;
        this.isNillable = nillable;
        this.isArray = maxOccurs == -1 || maxOccurs > 1;
    }

    public Element(QName name, Type type) {
        this(name, type, 1, 1, false);
    }
}
