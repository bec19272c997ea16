// Stand-in for the game's user, licence and purchase server (ZalraLiaService), which can't be
// had: a small SOAP 1.1 endpoint on a loopback port. As a licence and purchase server it always
// refuses: validatePin, validateSaglit and getChips answer an empty string, validateUser false,
// gameIsDemoMode false. It knows no player, so getChipLeaders answers ten empty places and the
// caller's own with 0 chips. Every other operation gets a SOAP fault. Each call is logged.
// Start: java -cp stubs/target/classes server.ZalraLiaServer PORT
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ZalraLiaServer implements HttpHandler {

    private static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final HttpServer server;
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** Serves on 127.0.0.1 at this port (0 picks a free one) until stop(). */
    public ZalraLiaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/ZalraLia/ZalraLiaService", this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The calls received so far, each as operation(part=value, ...). */
    public List<String> calls() {
        return calls;
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element request = firstChild(firstChild(
                factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement()));
            String operation = request.getLocalName();
            StringBuilder call = new StringBuilder(operation).append('(');
            for (Element part = firstChild(request); part != null; part = next(part)) {
                call.append(call.charAt(call.length() - 1) == '(' ? "" : ", ")
                    .append(part.getLocalName()).append('=').append(part.getTextContent());
            }
            calls.add(call.append(')').toString());
            System.out.println(call);
            String[] values = answer(operation);
            if (values == null) {
                status = 500;
                reply = fault("Client", operation + " is not served by this stand-in");
            } else {
                StringBuilder parts = new StringBuilder();
                for (String value : values) {
                    parts.append("<return>").append(value).append("</return>");
                }
                reply = "<ns2:" + operation + "Response xmlns:ns2=\"" + request.getNamespaceURI()
                    + "\">" + parts + "</ns2:" + operation + "Response>";
            }
        } catch (Exception e) {
            status = 500;
            reply = fault("Client", "Unreadable request: " + e.getMessage());
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"" + ENVELOPE_NS
            + "\"><S:Body>" + reply + "</S:Body></S:Envelope>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The return parts each served operation answers; null for the rest. */
    private static String[] answer(String operation) {
        if ("validatePin".equals(operation) || "validateSaglit".equals(operation) || "getChips".equals(operation)) {
            return new String[] { "" };
        }
        if ("validateUser".equals(operation) || "gameIsDemoMode".equals(operation)) {
            return new String[] { "false" };
        }
        if ("getChipLeaders".equals(operation)) {
            String[] places = new String[11];
            Arrays.fill(places, ":0");
            return places;
        }
        return null;
    }

    private static String fault(String code, String reason) {
        return "<S:Fault><faultcode>S:" + code + "</faultcode><faultstring>"
            + reason.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></S:Fault>";
    }

    private static Element firstChild(Element parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element next(Element element) {
        Node n = element.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    public static void main(String[] args) throws IOException {
        ZalraLiaServer server = new ZalraLiaServer(Integer.parseInt(args[0]));
        System.out.println("ZalraLiaService stand-in on 127.0.0.1:" + server.port() + " (refuses every code)");
    }
}
