// Stand-in for the push server's acknowledgement service, which cannot be reached here.
package localweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A small local web server taking the acknowledgements of the pushes: each POST to
 * {@code <address><push id>} is recorded with its JSON body, and answered 200 for a push the
 * server sent ({@link #sent}) and 404 for any other id. The configuration names the address
 * ({@link #start}).
 */
public final class PushAckServer {

    private static final Set<String> SENT = new HashSet<>();

    private static final List<String> ACKS = new ArrayList<>();

    private static HttpServer server;

    private PushAckServer() {
    }

    /** Starts the server (once) on a free local port and returns its address ("http://127.0.0.1:port/ack/"). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/ack/", PushAckServer::answer);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ack/";
    }

    /** Records {@code pushId} as the id of a push the server sent. */
    public static synchronized void sent(String pushId) {
        SENT.add(pushId);
    }

    /** The acknowledgements received, in order, each as the push id, a space and the body. */
    public static synchronized List<String> acks() {
        return new ArrayList<>(ACKS);
    }

    private static synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String pushId = path.substring(path.lastIndexOf('/') + 1);
        ACKS.add(pushId + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(SENT.contains(pushId) ? 200 : 404, -1);
        exchange.close();
    }
}
