// Stand-in for the app's news server (its PHP backend cannot be had). JDK only; start it from the
// project root with: java stubs/server/NewsServer.java
// It serves the posts of posts.json (one record a line) a page at a time, the categories of
// categories.json and the images of img/, and keeps the push tokens that the app registers.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class NewsServer {

    public static final int PORT = 8080;
    public static final int PER_PAGE = 5;
    static final Path DIR = Paths.get("stubs", "server");

    /** The tokens that /app_register.php was given. */
    public static final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("News server stand-in on http://localhost:" + PORT);
    }

    public static HttpServer start(int port) throws IOException {
        List<String> posts = Files.readAllLines(DIR.resolve("posts.json"), StandardCharsets.UTF_8)
                .stream().filter(line -> !line.trim().isEmpty()).collect(Collectors.toList());
        byte[] categories = Files.readAllBytes(DIR.resolve("categories.json"));

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/app_listview.php", exchange -> {
            String page = query(exchange, "page");
            int from = Math.min(((page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * PER_PAGE, posts.size());
            List<String> records = posts.subList(from, Math.min(from + PER_PAGE, posts.size()));
            send(exchange, 200, "application/json", ("[" + String.join(",", records) + "]").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/app_category.php", exchange -> send(exchange, 200, "application/json", categories));
        server.createContext("/app_register.php", exchange -> {
            tokens.add(query(exchange, "token"));
            send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/img/", exchange -> {
            Path file = DIR.resolve("img").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    /** The value of one query parameter, or "" when the query lacks it. */
    static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name)) {
                    return parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
                }
            }
        }
        return "";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
