// Stand-in for the sticker catalogue server that ViewSticker reads (a Backendless-style REST table
// "Stickers" and the sticker files it names). It answers on 127.0.0.1 from the data file
// catalogue.txt and the PNG files under files/ in its folder (stubs/stickerserver). The app finds it
// through the string resource sticker_server_url.
package stickerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Small HTTP server for the sticker download screen:
 * GET /data/Stickers?pageSize=N&amp;where=Language%20%3D%20%27French%27 gives a JSON array of at most N
 * records {Language, Category, Name, Thumbnail_Uri, Uri} of that language; GET /files/... gives the
 * PNG file of that path under files/.
 */
public class CatalogueServer {
    /** The port sticker_server_url points at. */
    public static final int PORT = 8765;
    /** Backendless answers 10 records when no pageSize is asked. */
    public static final int DEFAULT_PAGE_SIZE = 10;

    public final File root;
    public HttpServer server;
    public String baseUrl;

    public CatalogueServer(File root) {
        this.root = root;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/data/Stickers", this::sendRecords);
        server.createContext("/files/", this::sendFile);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Records of the language named in "where", as many as "pageSize" allows, in file order. */
    public void sendRecords(HttpExchange exchange) throws IOException {
        int pageSize = DEFAULT_PAGE_SIZE;
        String language = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int separator = pair.indexOf('=');
                if (separator < 0) {
                    continue;
                }
                String key = pair.substring(0, separator);
                String value = URLDecoder.decode(pair.substring(separator + 1), StandardCharsets.UTF_8);
                if (key.equals("pageSize")) {
                    pageSize = Integer.parseInt(value.trim());
                } else if (key.equals("where")) {
                    // Language = 'French'
                    int first = value.indexOf('\'');
                    int last = value.lastIndexOf('\'');
                    if (first >= 0 && last > first) {
                        language = value.substring(first + 1, last);
                    }
                }
            }
        }
        StringBuilder json = new StringBuilder("[");
        int count = 0;
        List<String> lines = Files.readAllLines(new File(root, "catalogue.txt").toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#") || count >= pageSize) {
                continue;
            }
            String[] fields = line.split("\\|", -1);
            if (language != null && !fields[0].equals(language)) {
                continue;
            }
            json.append(count == 0 ? "" : ",")
                    .append("{\"Language\":").append(quote(fields[0]))
                    .append(",\"Category\":").append(quote(fields[1]))
                    .append(",\"Name\":").append(quote(fields[2]))
                    .append(",\"Thumbnail_Uri\":").append(quote(address(fields[3])))
                    .append(",\"Uri\":").append(quote(address(fields[4]))).append("}");
            count++;
        }
        json.append("]");
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A PNG under files/, 404 for anything else. */
    public void sendFile(HttpExchange exchange) throws IOException {
        File folder = new File(root, "files").getCanonicalFile();
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8)
                .substring("/files/".length());
        File file = new File(folder, path).getCanonicalFile();
        if (!file.getPath().startsWith(folder.getPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    public String address(String uri) {
        return uri.startsWith("/") ? baseUrl + uri : uri;
    }

    public static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Arguments: [folder of catalogue.txt and files/ (default stubs/stickerserver)] [port (default 8765)]. */
    public static void main(String[] args) throws IOException {
        CatalogueServer catalogue = new CatalogueServer(new File(args.length > 0 ? args[0] : "stubs/stickerserver"));
        catalogue.start(args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        System.out.println("sticker catalogue on " + catalogue.baseUrl);
    }
}
