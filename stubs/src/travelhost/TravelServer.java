/*
 * Stand-in for the travel operator's server (AppInfo's URL, http://travelhost.example/mobile_android/),
 * which can't be had here. It serves the data files beside it (stubs/mobile_android/) for GET and
 * POST, and takes sendmail.php: it parses the posted booking XML and writes the mail the operator
 * would send into an outbox folder. Malformed XML is answered with 400.
 *
 * By hand, from the project's root (as root, for port 80):
 *   java stubs/src/travelhost/TravelServer.java [port] [outbox]
 * with stubs/hosts as the client's hosts file, or travelhost.example mapped to 127.0.0.1.
 */
package travelhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TravelServer {

	public static HttpServer start(int port, Path root, Path outbox) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mobile_android/sendmail.php", exchange -> sendmail(exchange, outbox));
		server.createContext("/mobile_android/", exchange -> serveFile(exchange, root));
		server.start();
		return server;
	}

	private static void serveFile(HttpExchange exchange, Path root) throws IOException {
		Path file = root.resolve(exchange.getRequestURI().getPath().substring(1));
		if (!Files.isRegularFile(file)) {
			answer(exchange, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = file.getFileName().toString();
		String type = name.endsWith(".png") ? "image/png"
				: name.endsWith(".xml") ? "text/xml; charset=UTF-8" : "text/plain; charset=UTF-8";
		answer(exchange, 200, type, Files.readAllBytes(file));
	}

	private static void sendmail(HttpExchange exchange, Path outbox) throws IOException {
		StringBuilder mail = new StringBuilder();
		byte[] booking = exchange.getRequestBody().readAllBytes();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(booking));
			mail.append("time : ").append(text(doc.getDocumentElement(), "time")).append('\n');
			NodeList fields = doc.getElementsByTagName("field");
			for (int i = 0; i < fields.getLength(); i++) {
				Element field = (Element) fields.item(i);
				mail.append(text(field, "fieldcode")).append(" : ")
						.append(text(field, "field_value")).append('\n');
			}
		} catch (Exception e) {
			answer(exchange, 400, "text/plain; charset=UTF-8", ("Bad booking: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Files.createDirectories(outbox);
		Files.write(Files.createTempFile(outbox, "booking-", ".txt"), mail.toString().getBytes(StandardCharsets.UTF_8));
		answer(exchange, 200, "text/plain; charset=UTF-8", "Booking mail sent".getBytes(StandardCharsets.UTF_8));
	}

	private static String text(Element parent, String tag) {
		NodeList n = parent.getElementsByTagName(tag);
		return n.getLength() == 0 ? "" : n.item(0).getTextContent();
	}

	private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getRequestBody().readAllBytes();
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path outbox = Paths.get(args.length > 1 ? args[1] : "stubs/outbox");
		start(port, Paths.get("stubs"), outbox);
		System.out.println("Stand-in server on http://127.0.0.1:" + port + "/mobile_android/, outbox " + outbox);
	}
}
