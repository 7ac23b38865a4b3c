// Stand-in for the operator's premium services server, which cannot be reached here.
package localweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A small local web server answering the premium services requests from data it holds, in the
 * JSON the app reads: every request is a POST to the one address with an {@code action} ("List",
 * "Detail", "Status", "Subscribe", "Unsubscribe") and a {@code productCode}; a request without the
 * account's credentials (user "user", password "secret", basic authentication) is refused (401),
 * one for a code it does not offer is not found (404). It also stands in for billing: a priced
 * service is subscribed only once paid ({@link #injectPayment}), else it stays not subscribed; a
 * free one is subscribed at once. The configuration names the address ({@link #start}).
 */
public final class PremiumServicesServer {

    /** The services: code, name, title, short description, description, price. */
    private static final String[][] SERVICES = {
            {"cloud", "cloud", "Cloud backup", "Keep your chats safe", "Your chats are kept on our servers.", "1.99"},
            {"hdvoice", "hdvoice", "HD voice", "Clearer calls", "Calls in high definition.", "0.99"},
            {"weather", "weather", "Weather alerts", "Storm warnings by chat", "Alerts for where you are.", "0.00"}};

    private static final String CREDENTIALS = "Basic " + Base64.getEncoder().encodeToString(
            "user:secret".getBytes(StandardCharsets.UTF_8));

    private static final Set<String> SUBSCRIBED = new HashSet<>();
    private static final Set<String> PAID = new HashSet<>();

    private static HttpServer server;

    private PremiumServicesServer() {
    }

    /** Starts the server (once) on a free local port and returns its address ("http://127.0.0.1:port/"). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", PremiumServicesServer::answer);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Whether the user subscribed to the service {@code code}. */
    public static synchronized boolean isSubscribed(String code) {
        return SUBSCRIBED.contains(code);
    }

    /** Billing's part: the user paid for the service {@code code}, which a subscription then takes. */
    public static synchronized void injectPayment(String code) {
        PAID.add(code);
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        boolean authorized = CREDENTIALS.equals(exchange.getRequestHeaders().getFirst("Authorization"));
        // A refused request does nothing.
        String action = authorized ? field(request, "action") : null;
        String code = field(request, "productCode");
        StringBuilder reply = new StringBuilder();
        if ("List".equals(action)) {
            for (String[] service : SERVICES) {
                reply.append(reply.length() == 0 ? "" : ",").append("{\"code\":\"").append(service[0])
                        .append("\",\"name\":\"").append(service[1]).append("\"}");
            }
            reply.insert(0, "{\"services\":[").append("]}");
        } else if ("Detail".equals(action)) {
            for (String[] service : SERVICES) {
                if (service[0].equals(code)) {
                    reply.append("{\"productCode\":\"").append(code).append("\",\"title\":\"").append(service[2])
                            .append("\",\"shortDescription\":\"").append(service[3]).append("\",\"description\":\"")
                            .append(service[4]).append("\",\"price\":\"").append(service[5]).append("\"}");
                }
            }
        } else if (action != null) {
            for (String[] service : SERVICES) {
                if (!service[0].equals(code)) {
                    continue;
                }
                if ("Subscribe".equals(action) && (Double.parseDouble(service[5]) == 0 || PAID.contains(code))) {
                    SUBSCRIBED.add(code);
                } else if ("Unsubscribe".equals(action)) {
                    SUBSCRIBED.remove(code);
                }
                reply.append("{\"status\":").append(SUBSCRIBED.contains(code) ? 1 : 0).append("}");
            }
        }
        int status = !authorized ? 401 : reply.length() == 0 ? 404 : 200;
        byte[] body = (status == 200 ? reply.toString() : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The text value of {@code name} in the JSON object {@code json}, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }
}
