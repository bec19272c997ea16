/*
 * Stand-in for the DM800 server that 004_mobile's Dm800Client talks to: a plain program on a
 * loopback port. TCP frames of 0x02, Base64, 0x03 both ways, encrypted with the client's own
 * cipher (se.jalrizo.mobile.util.SttCipher, loaded by name from the 004_mobile classes on the
 * classpath, since stubs cannot depend on 004_mobile); its payloads to the client are gzipped.
 * It answers from a data file (example: dm800server/example-data.xml beside this class) whose
 * answer elements are the ones 004_mobile's SttXmlParser reads. A team's alarms are posted to the
 * client that asked for the team's data, each alarm once per login.
 * Usage: java -cp stubs/target/classes:004_mobile/target/classes dm800server.Dm800Server PORT DATAFILE
 */
package dm800server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Dm800Server {
	private final ServerSocket serverSocket;
	private final Element data;
	private final Method encrypt;
	private final Method decrypt;
	private int lastPostId;
	private final java.util.Vector<Socket> clients = new java.util.Vector<>();

	public static void main(String[] args) throws Exception {
		Dm800Server server = new Dm800Server(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("DM800 server stand-in on 127.0.0.1:" + server.getPort());
		server.acceptLoop();
	}

	/** Port 0 takes a free port. The text TODAY in the data file stands for today's date. */
	public Dm800Server(int port, File dataFile) throws Exception {
		String xml = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)
				.replace("TODAY", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		data = parse(xml.getBytes(StandardCharsets.UTF_8)).getDocumentElement();
		Class<?> cipher = Class.forName("se.jalrizo.mobile.util.SttCipher");
		encrypt = cipher.getMethod("EncryptMessage", byte[].class);
		decrypt = cipher.getMethod("DecryptMessage", byte[].class);
		serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Serves clients on a background thread. */
	public Dm800Server start() {
		Thread t = new Thread(this::acceptLoop, "dm800-server");
		t.setDaemon(true);
		t.start();
		return this;
	}

	/** Shuts the server down: no more clients, and those connected are cut off. */
	public void stop() throws Exception {
		serverSocket.close();
		for (Socket s : clients.toArray(new Socket[0])) {
			s.close();
		}
	}

	void acceptLoop() {
		while (true) {
			try {
				Socket s = serverSocket.accept();
				Thread t = new Thread(() -> serve(s), "dm800-client");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				return;
			}
		}
	}

	/** Reads DC2 Base64 DC3 frames until the client closes. */
	private void serve(Socket socket) {
		clients.add(socket);
		java.util.Set<Element> posted = new java.util.HashSet<>();
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			StringBuilder frame = null;
			for (int b; (b = in.read()) != -1;) {
				if (b == 2) {
					frame = new StringBuilder();
				} else if (b == 3 && frame != null) {
					handle((byte[])decrypt.invoke(null, (Object)Base64.getDecoder().decode(frame.toString())), out, posted);
					frame = null;
				} else if (frame != null) {
					frame.append((char)b);
				}
			}
		} catch (Exception e) {
			System.out.println("Connection ended: " + e);
		} finally {
			clients.remove(socket);
		}
	}

	/** posted: the alarms already posted to this client since its login. */
	private void handle(byte[] payload, OutputStream out, java.util.Set<Element> posted) throws Exception {
		Element msg;
		try {
			msg = parse(payload).getDocumentElement();
		} catch (Exception e) {
			send(out, "<Error>Unreadable message: " + escape(e.getMessage()) + "</Error>");
			return;
		}
		String type = msg.getTagName();
		String id = text(msg, "MessageID");
		Element body = firstChild(firstChild(msg, "Data"), null);
		String kind = body == null ? "" : body.getTagName();
		if ("Ack".equals(type)) {
			System.out.println("Client acknowledged post " + id);
		} else if ("Post".equals(type) && ("TaskMessage".equals(kind) || "AlarmHandling".equals(kind))) {
			System.out.println("Received " + toXml(body));
			send(out, envelope("Ack", id, null));
		} else if ("Post".equals(type)) {
			send(out, envelope("Nack", id, null));
		} else if ("Request".equals(type) && "MELoginRequest".equals(kind)) {
			Element user = find(data, "User", "Username", text(body, "Username"));
			boolean accepted = user != null && text(user, "Password").equals(text(body, "Password"));
			System.out.println("Login " + text(body, "Username") + (accepted ? " accepted" : " refused"));
			posted.clear();
			send(out, envelope("Response", id, accepted ? toXml(firstChild(user, "MELoginResponse"))
					: "<MELoginResponse><Result>Refused</Result></MELoginResponse>"));
		} else if ("Request".equals(type) && "RequiredDataRequest".equals(kind)) {
			String team = text(body, "TeamID");
			Element required = find(data, "RequiredData", "TeamID", team);
			send(out, envelope("Response", id, required != null ? toXml(required)
					: "<RequiredData><TeamID>" + escape(team) + "</TeamID></RequiredData>"));
			// the team is on duty now: its alarms are posted to this client, once per login
			for (Element alarm = firstChild(data, "Alarm"); alarm != null; alarm = next(alarm, "Alarm")) {
				if (text(alarm, "TeamID").equals(team) && posted.add(alarm)) {
					send(out, envelope("Post", "S" + (++lastPostId), toXml(alarm)));
				}
			}
		} else {
			send(out, "<Error>Unknown message: " + escape(type + " " + kind) + "</Error>");
		}
	}

	private static String envelope(String type, String id, String data) {
		return "<" + type + "><MessageID>" + escape(id) + "</MessageID><DateTime>"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "</DateTime>"
				+ (data != null ? "<Data>" + data + "</Data>" : "") + "</" + type + ">";
	}

	/** gzip, the client's cipher, Base64, framed by DC2 and DC3. */
	private void send(OutputStream out, String xml) throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
			gz.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
		}
		byte[] encrypted = (byte[])encrypt.invoke(null, (Object)zipped.toByteArray());
		synchronized (out) {
			out.write(2);
			out.write(Base64.getEncoder().encode(encrypted));
			out.write(3);
			out.flush();
		}
	}

	private static Document parse(byte[] xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	/** The first child element of parent named name (any name when null). */
	private static Element firstChild(Element parent, String name) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				return (Element)n;
			}
		}
		return null;
	}

	private static Element next(Element e, String name) {
		for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getNodeName())) {
				return (Element)n;
			}
		}
		return null;
	}

	/** The child element of parent named name whose child key has the text value. */
	private static Element find(Element parent, String name, String key, String value) {
		for (Element e = firstChild(parent, name); e != null; e = next(e, name)) {
			if (text(e, key).equals(value)) {
				return e;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Element e = firstChild(parent, name);
		return e == null ? "" : e.getTextContent();
	}

	private static String toXml(Element e) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(e), new StreamResult(w));
		return w.toString();
	}

	private static String escape(String s) {
		return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
