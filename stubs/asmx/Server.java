/*
 * Replacement of the app's SOAP server (http://<host>/android.asmx), which is not here: a small
 * working server on this machine, keeping its data in memory, one Tenant per Corporate ID
 * (loginname). It routes on the SOAPAction and answers each operation in the shape the app reads
 * (see Reply). Each area of the app registers its operations in register().
 * Start: java -cp target/classes asmx.Server <port> <settings file>.
 */
package asmx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

public class Server {

    /** An operation: the reply to one call. */
    public interface Op {
        Reply handle(Call call);
    }

    final Map<String, Op> ops = new HashMap<>();
    final Map<String, Tenant> tenants = new LinkedHashMap<>();
    final Map<String, Terminal> terminals = new HashMap<>();
    final Properties settings;
    private final HttpServer http;

    private Server(int port, Properties settings) throws IOException {
        this.settings = settings;
        Tenant first = new Tenant(settings.getProperty("corporate.id"), settings.getProperty("admin.email", ""),
                settings.getProperty("admin.user"), settings.getProperty("admin.password"));
        tenants.put(first.id, first);
        register();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/android.asmx", this::exchange);
        http.createContext("/maps/api/directions/json", Directions::exchange);
        http.start();
    }

    private void register() {
        Accounts.register(ops);
        Masters.register(ops);
        Employees.register(ops);
        Notifications.register(ops);
        Gps.register(ops);
        Photos.register(ops);
        Attendance.register(ops);
        Devices.register(ops);
        AccessControl.register(ops);
        Leaves.register(ops);
        SmsConfig.register(ops);
    }

    public static Server start(int port, Properties settings) throws IOException {
        return new Server(port, settings);
    }

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream(args[1])) {
            settings.load(in);
        }
        Server server = start(Integer.parseInt(args[0]), settings);
        System.out.println("android.asmx replacement listening on 127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            Element request = readBody(exchange.getRequestBody());
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            String name = action.substring(action.lastIndexOf('/') + 1);
            Op op = ops.get(name);
            if (op == null) {
                throw new Fault("Unknown operation " + name);
            }
            reply = op.handle(new Call(this, request)).envelope(name).getBytes(StandardCharsets.UTF_8);
        } catch (Fault fault) {
            status = 500;
            reply = Reply.fault(fault.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        // one request a connection, as the client asks: no idle connection outlives a stopped server
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Element readBody(InputStream in) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
            for (Element part = firstElement(envelope.getFirstChild()); part != null;
                 part = firstElement(part.getNextSibling())) {
                if ("Body".equals(part.getLocalName())) {
                    return firstElement(part.getFirstChild());
                }
            }
        } catch (Exception e) {
            throw new Fault("Unreadable request: " + e.getMessage());
        }
        throw new Fault("Request has no body");
    }

    static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    /** A failure answered as a SOAP Fault. */
    public static class Fault extends RuntimeException {
        public Fault(String message) {
            super(message);
        }
    }

    /** One call: its parameters, by local name, and the tenant that loginname names. */
    public static class Call {
        final Server server;
        private final Map<String, String> params = new HashMap<>();

        Call(Server server, Element request) {
            this.server = server;
            for (Element p = firstElement(request.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
                boolean nil = "true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
                params.put(p.getLocalName(), nil ? null : p.getTextContent());
            }
        }

        /** The parameter's text, trimmed; "" when it is absent or null. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value.trim();
        }

        public boolean has(String name) {
            return params.containsKey(name);
        }

        public Tenant tenant() {
            Tenant tenant = server.tenants.get(param("loginname"));
            if (tenant == null) {
                throw new Fault("Unknown Corporate ID " + param("loginname"));
            }
            return tenant;
        }
    }
}
