/*
 * Checks the SOAP client Operation in this package against a local HTTP server that records each
 * request body and SOAPAction header and answers with a preset status and reply. Requests name a
 * fixed endpoint host; setting http.proxyHost and http.proxyPort to the local server's port is
 * what makes them land there. The tests cover how input parts are written (in order, escaped, with
 * a null optional part left out), how int, boolean, string and repeated string returns are read
 * back, and how a SOAP fault sent with status 500, or a stopped server, comes out as a
 * JAXRPCException linking a RemoteException.
 */
package javax.microedition.xml.rpc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.rmi.RemoteException;
import java.rmi.ServerException;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The SOAP client's rules, with Elements shaped as the project's generated stubs build them, and
 * the stubs' fixed endpoint reached through http.proxyHost/http.proxyPort as the runs do.
 */
public class OperationTest {

    private static final String ENDPOINT = "http://soap-server.example:8080/ZalraLia/ZalraLiaService";

    private HttpServer server;
    private String received;
    private String soapAction;
    private String reply;
    private int status = 200;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ZalraLia/ZalraLiaService", exchange -> {
            received = read(exchange.getRequestBody());
            soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
            byte[] bytes = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1;) {
            bytes.write(b);
        }
        return bytes.toString("UTF-8");
    }

    private static Element wrapper(String name, Element... parts) {
        ComplexType type = new ComplexType();
        type.elements = parts;
        return new Element(new QName("http://client/", name), type, 1, 1, false);
    }

    private static Element string(String name) {
        return new Element(new QName("", name), Type.STRING, 0, 1, false);
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<S:Body>" + body + "</S:Body></S:Envelope>";
    }

    private Object invoke(Element in, Element out, Object[] values) {
        Operation operation = Operation.newInstance(new QName("http://client/", "op"), in, out);
        operation.setProperty("javax.xml.rpc.service.endpoint.address", ENDPOINT);
        operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");
        return operation.invoke(values);
    }

    @Test
    public void requestIsBuiltFromTheInputElements() {
        reply = envelope("<ns2:initPlayerResponse xmlns:ns2=\"http://client/\"><return>1x</return></ns2:initPlayerResponse>");
        Element in = wrapper("initPlayer", string("levelId"), string("avatarByte"),
            new Element(new QName("", "dest"), Type.INT), string("gamePin"));
        Element out = wrapper("initPlayerResponse", string("return"));

        invoke(in, out, new Object[] { "M<Jo&Al>", null, new Integer(2), "qqqqqqqq" });

        assertEquals("\"\"", soapAction);
        // parts in the input's order, unqualified, escaped; the absent optional part is left out
        assertTrue(received, received.contains("<soapenv:Body><ns0:initPlayer xmlns:ns0=\"http://client/\">"
            + "<levelId>M&lt;Jo&amp;Al&gt;</levelId><dest>2</dest><gamePin>qqqqqqqq</gamePin>"
            + "</ns0:initPlayer></soapenv:Body>"));
        assertTrue(received, received.contains("xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""));
    }

    @Test
    public void replyIsReadBackIntoIntBooleanStringAndArrays() {
        Element in = wrapper("getChipLeaders", new Element(new QName("", "myID"), Type.INT));
        reply = envelope("<ns2:r xmlns:ns2=\"http://client/\"><return> 2500 </return></ns2:r>");
        Object[] result = (Object[]) invoke(in, wrapper("r", new Element(new QName("", "return"), Type.INT)), new Object[] { 7 });
        assertEquals(new Integer(2500), result[0]);
        assertTrue(received, received.contains("<myID>7</myID>"));

        reply = envelope("<ns2:r xmlns:ns2=\"http://client/\"><return>true</return></ns2:r>");
        result = (Object[]) invoke(in, wrapper("r", new Element(new QName("", "return"), Type.BOOLEAN)), new Object[] { 7 });
        assertEquals(Boolean.TRUE, result[0]);

        reply = envelope("<ns2:r xmlns:ns2=\"http://client/\"><return>5;;Mana::pin&amp;&amp;x--2500##</return></ns2:r>");
        result = (Object[]) invoke(in, wrapper("r", string("return")), new Object[] { 7 });
        assertEquals("5;;Mana::pin&&x--2500##", result[0]);

        reply = envelope("<ns2:r xmlns:ns2=\"http://client/\"><return></return></ns2:r>");
        result = (Object[]) invoke(in, wrapper("r", string("return")), new Object[] { 7 });
        assertEquals("", result[0]);

        reply = envelope("<ns2:r xmlns:ns2=\"http://client/\"><return>a:1</return><return>b:2</return></ns2:r>");
        result = (Object[]) invoke(in, wrapper("r", new Element(new QName("", "return"), Type.STRING, 0, -1, true)), new Object[] { 7 });
        assertArrayEquals(new String[] { "a:1", "b:2" }, (String[]) result[0]);
    }

    @Test
    public void faultsAndTransportErrorsComeAsRemoteExceptions() {
        Element in = wrapper("gameIsDemoMode", string("otherPin"));
        Element out = wrapper("gameIsDemoModeResponse", new Element(new QName("", "return"), Type.BOOLEAN));
        status = 500;
        reply = envelope("<S:Fault><faultcode>S:Server</faultcode><faultstring>refused</faultstring></S:Fault>");
        try {
            invoke(in, out, new Object[] { "9999" });
            fail("a fault must throw");
        } catch (JAXRPCException e) {
            assertTrue(e.getLinkedCause() instanceof ServerException);
            assertTrue(e.getMessage(), e.getMessage().contains("refused"));
        }

        server.stop(0);
        try {
            invoke(in, out, new Object[] { "9999" });
            fail("no server must throw");
        } catch (JAXRPCException e) {
            assertTrue(e.getLinkedCause() instanceof RemoteException);
        }
    }
}
