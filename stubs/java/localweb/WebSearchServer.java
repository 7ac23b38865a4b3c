// Stand-in for outside web services (Giphy's GIF search, Google's Custom Search, the YouTube Data API), which cannot be reached here.
package localweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A small local web server answering the searches of the quick share from data it holds, in the
 * replies' formats of the real services: GIFs ({@code v1/gifs/search}), images
 * ({@code customsearch/v1}) and videos ({@code youtube/v3/search}, and the most popular ones at
 * {@code youtube/v3/videos}). A search finds the items whose title holds its text; a request
 * without an API key is refused (403). The app's settings name the address ({@link #start}).
 */
public final class WebSearchServer {

    /** GIFs, images and videos: id and title. */
    private static final String[][] GIFS = {{"cat-wave", "Cat waving"}, {"dog-run", "Dog running"}, {"cat-jump", "Cat jumping"}};
    private static final String[][] IMAGES = {{"red-cat", "Red cat"}, {"blue-sea", "Blue sea"}};
    private static final String[][] VIDEOS = {{"v-cats1", "Funny cats"}, {"v-ocean", "Ocean waves"}};

    private static HttpServer server;

    private WebSearchServer() {
    }

    /** Starts the server (once) on a free local port and returns its address ("http://127.0.0.1:port/"). */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", WebSearchServer::answer);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String key = query.containsKey("api_key") ? query.get("api_key") : query.get("key");
        String text = query.getOrDefault("q", "");
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        StringBuilder items = new StringBuilder();
        String reply;
        switch (exchange.getRequestURI().getPath()) {
            case "/v1/gifs/search":
                for (String[] gif : find(GIFS, text)) {
                    items.append(items.length() == 0 ? "" : ",").append("{\"id\":\"").append(gif[0]).append("\",\"title\":\"")
                            .append(gif[1]).append("\",\"images\":{\"fixed_height_small\":{\"url\":\"").append(base).append(gif[0])
                            .append("-small.gif\"},\"original\":{\"url\":\"").append(base).append(gif[0])
                            .append(".gif\",\"width\":\"200\",\"height\":\"200\"}}}");
                }
                reply = "{\"data\":[" + items + "]}";
                break;
            case "/customsearch/v1":
                for (String[] image : find(IMAGES, text)) {
                    items.append(items.length() == 0 ? "" : ",").append("{\"link\":\"").append(base).append(image[0])
                            .append(".jpg\",\"title\":\"").append(image[1]).append("\",\"image\":{\"thumbnailLink\":\"")
                            .append(base).append(image[0]).append("-thumb.jpg\",\"width\":640,\"height\":480}}");
                }
                reply = "{\"items\":[" + items + "]}";
                break;
            case "/youtube/v3/search":
            case "/youtube/v3/videos":
                boolean search = exchange.getRequestURI().getPath().endsWith("search");
                for (String[] video : search ? find(VIDEOS, text) : VIDEOS) {
                    items.append(items.length() == 0 ? "" : ",").append("{\"id\":")
                            .append(search ? "{\"videoId\":\"" + video[0] + "\"}" : "\"" + video[0] + "\"")
                            .append(",\"snippet\":{\"title\":\"").append(video[1]).append("\",\"channelTitle\":\"Local\",")
                            .append("\"thumbnails\":{\"default\":{\"url\":\"").append(base).append(video[0]).append(".jpg\"}}}}");
                }
                reply = "{\"items\":[" + items + "]}";
                break;
            default:
                reply = null;
        }
        int code = reply == null ? 404 : key == null || key.isEmpty() ? 403 : 200;
        byte[] body = (code == 200 ? reply : "{}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The items whose title holds {@code text}. */
    private static String[][] find(String[][] all, String text) {
        return java.util.Arrays.stream(all)
                .filter(item -> item[1].toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT)))
                .toArray(String[][]::new);
    }
}
