// Stand-in for the JSR-172 client runtime's javax.microedition.xml.rpc.Operation (not served by
// any registry): a SOAP 1.1 document/literal call over HTTP. The request body is the input Element
// filled with the given values; the reply body is read back through the output Element. The call
// goes through java.net, so the JVM's http.proxyHost/http.proxyPort settings apply to it.
package javax.microedition.xml.rpc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.MarshalException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.JAXRPCException;

import org.w3c.dom.Node;

/**
 * Builds the request text by walking the input Element recursively: write splits an array value
 * into one writeOne call per item, and writeOne emits one tag and recurses into complex content.
 * It posts that text with HttpURLConnection and parses the reply with a namespace-aware DOM
 * parser. It then maps the first Body child back through read into Integers, Booleans, Strings and
 * nested Object[] arrays. A soap Fault becomes a ServerException, and a reply that is not XML,
 * lacks a body or has an unexpected element becomes a MarshalException.
 */
public class Operation {

    private static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

    private final QName name;
    private final Element input;
    private final Element output;
    private final Hashtable properties = new Hashtable();

    private Operation(QName name, Element input, Element output) {
        this.name = name;
        this.input = input;
        this.output = output;
    }

    public static Operation newInstance(QName name, Element input, Element output) {
        return new Operation(name, input, output);
    }

    /**
     * Stores any name; invoke reads only the endpoint address and SOAPAction entries, so user name
     * and password properties have no effect here, unlike JSR-172, which uses them for HTTP basic
     * authentication.
     */
    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    /**
     * Sends the values (an Object[] in the order of the input's elements) and returns the reply's
     * values in the order of the output's elements. Transport errors, SOAP faults and unreadable
     * replies come as a JAXRPCException whose linked cause is a RemoteException.
     */
    public Object invoke(Object params) throws JAXRPCException {
        String endpoint = (String) properties.get("javax.xml.rpc.service.endpoint.address");
        if (endpoint == null) {
            throw new JAXRPCException("No endpoint address for " + name.getLocalPart());
        }
        String request = envelope(params);
        org.w3c.dom.Element body;
        int status;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            String action = (String) properties.get("javax.xml.rpc.soap.http.soapaction.uri");
            connection.setRequestProperty("SOAPAction", "\"" + (action == null ? "" : action) + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.close();
            status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                throw fail(new RemoteException("HTTP " + status + " from " + endpoint));
            }
            body = readBody(in);
        } catch (IOException e) {
            throw fail(new RemoteException(e.toString(), e));
        }
        if (body == null) {
            throw fail(new RemoteException("HTTP " + status + ": no SOAP body"));
        }
        if (ENVELOPE_NS.equals(body.getNamespaceURI()) && "Fault".equals(body.getLocalName())) {
            org.w3c.dom.Element reason = child(body, "faultstring");
            throw fail(new ServerException(reason == null ? "SOAP fault" : reason.getTextContent()));
        }
        if (status >= 400 || output == null || !output.name.getLocalPart().equals(body.getLocalName())) {
            throw fail(new MarshalException("Unexpected reply " + body.getLocalName() + " (HTTP " + status + ")"));
        }
        return read(output, body);
    }

    /** The SOAP 1.1 envelope holding the input element filled with the values. */
    private String envelope(Object params) {
        StringBuffer out = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        out.append("<soapenv:Envelope xmlns:soapenv=\"").append(ENVELOPE_NS)
            .append("\" xmlns:xsi=\"").append(XSI_NS).append("\"><soapenv:Body>");
        write(out, input, params);
        return out.append("</soapenv:Body></soapenv:Envelope>").toString();
    }

    private static void write(StringBuffer out, Element element, Object value) {
        if (element.isArray) {
            Object[] items = value == null ? new Object[0] : (Object[]) value;
            for (int i = 0; i < items.length; i++) {
                writeOne(out, element, items[i]);
            }
        } else {
            writeOne(out, element, value);
        }
    }

    private static void writeOne(StringBuffer out, Element element, Object value) {
        String tag = element.name.getLocalPart();
        String namespace = element.name.getNamespaceURI();
        if (namespace.length() > 0) {
            tag = "ns0:" + tag;
        }
        if (value == null && !element.isNillable) {
            if (element.minOccurs == 0) {
                return;
            }
            throw fail(new MarshalException("No value for " + element.name.getLocalPart()));
        }
        out.append('<').append(tag);
        if (namespace.length() > 0) {
            out.append(" xmlns:ns0=\"").append(escape(namespace)).append('"');
        }
        if (value == null) {
            out.append(" xsi:nil=\"true\"/>");
            return;
        }
        out.append('>');
        if (element.contentType instanceof ComplexType) {
            Element[] children = ((ComplexType) element.contentType).elements;
            Object[] values = (Object[]) value;
            for (int i = 0; i < children.length; i++) {
                write(out, children[i], values[i]);
            }
        } else {
            out.append(escape(value.toString()));
        }
        out.append("</").append(tag).append('>');
    }

    private static String escape(String text) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '&': out.append("&amp;"); break;
            case '"': out.append("&quot;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }

    /** The first element inside the reply's soap Body, or null when there is none. */
    private static org.w3c.dom.Element readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1;) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        org.w3c.dom.Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(bytes.toByteArray())).getDocumentElement();
        } catch (Exception e) {
            throw fail(new MarshalException("Reply is no XML: " + e.getMessage()));
        }
        org.w3c.dom.Element body = child(envelope, "Body");
        return body == null ? null : firstChild(body);
    }

    /** The values of the node's children as the element describes them. */
    private static Object read(Element element, org.w3c.dom.Element node) {
        if ("true".equals(node.getAttributeNS(XSI_NS, "nil")) || "1".equals(node.getAttributeNS(XSI_NS, "nil"))) {
            return null;
        }
        Type type = element.contentType;
        if (!(type instanceof ComplexType)) {
            String text = node.getTextContent();
            if (type == Type.STRING) {
                return text;
            }
            text = text.trim();
            if (type == Type.BOOLEAN) {
                return Boolean.valueOf("true".equals(text) || "1".equals(text));
            }
            try {
                return Integer.valueOf(text);
            } catch (NumberFormatException e) {
                throw fail(new MarshalException("Not an int in " + node.getLocalName() + ": " + text));
            }
        }
        Element[] children = ((ComplexType) type).elements;
        Object[] values = new Object[children.length];
        for (int i = 0; i < children.length; i++) {
            Element child = children[i];
            Vector found = new Vector();
            for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof org.w3c.dom.Element && child.name.getLocalPart().equals(n.getLocalName())) {
                    found.addElement(read(child, (org.w3c.dom.Element) n));
                }
            }
            if (child.isArray) {
                Object[] array = child.contentType == Type.INT ? new Integer[found.size()]
                    : child.contentType == Type.BOOLEAN ? new Boolean[found.size()]
                    : child.contentType == Type.STRING ? new String[found.size()] : new Object[found.size()];
                found.copyInto(array);
                values[i] = array;
            } else if (!found.isEmpty()) {
                values[i] = found.elementAt(0);
            } else if (child.minOccurs > 0) {
                throw fail(new MarshalException("Missing " + child.name.getLocalPart() + " in " + node.getLocalName()));
            }
        }
        return values;
    }

    private static org.w3c.dom.Element child(org.w3c.dom.Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element && localName.equals(n.getLocalName())) {
                return (org.w3c.dom.Element) n;
            }
        }
        return null;
    }

    private static org.w3c.dom.Element firstChild(org.w3c.dom.Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element) {
                return (org.w3c.dom.Element) n;
            }
        }
        return null;
    }

    private static JAXRPCException fail(RemoteException cause) {
        return new JAXRPCException(cause.getMessage(), cause);
    }
}
