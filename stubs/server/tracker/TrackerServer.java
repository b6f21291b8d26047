// Stand-in for the tracking server, which can't be had here; built with the tests and the start, not
// into the app. GET /tracking/inappurl/ answers the link kept for its user_id in the links file
// (lines user_id=link; the property tracker.links names another file), or an empty body for a user
// it doesn't know. GET /tracking/postback/install prints its app_id and user_id. Anything else: 404.
package tracker;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class TrackerServer {
    private TrackerServer() {}

    /** Serves at the host and port of url until stopped. */
    public static HttpServer start(String url) throws IOException {
        Properties links = new Properties();
        try (Reader in = Files.newBufferedReader(Path.of(System.getProperty("tracker.links", "stubs/tracker-links.properties")))) {
            links.load(in);
        }
        URI address = URI.create(url);
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String part : raw == null ? new String[0] : raw.split("&")) {
                String[] field = part.split("=", 2);
                query.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        field.length == 2 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
            }
            String path = exchange.getRequestURI().getPath();
            int code = "GET".equals(exchange.getRequestMethod()) ? 200 : 404;
            String body = "";
            if (code == 200 && path.equals("/tracking/inappurl/")) {
                body = links.getProperty(query.getOrDefault("user_id", ""), "");
            } else if (code == 200 && path.equals("/tracking/postback/install")) {
                System.out.println("Tracker: install postback, app_id=" + query.get("app_id") + ", user_id=" + query.get("user_id"));
            } else {
                code = 404;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }
}
