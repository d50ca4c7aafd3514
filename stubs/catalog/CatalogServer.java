package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the catalogue server that the app calls, which can't be had here. It serves HTTPS on
 * port 443 of 127.0.0.1 (stubs/hosts points the app's host names there, stubs/catalog.p12 holds its
 * certificate) from the data files in stubs/, read on each request:
 * GET /api/price gives {"status":"ok","last_update":…,"data":price.json},
 * GET /api/content gives content.json's fields with "status" and "last_update",
 * GET /assets/uploads/app/NAME gives the file stubs/NAME.
 * last_update is the data file's modification time. An /api request whose Authorization header is
 * not the key the server was started with gets 401.
 * Start from the project's root: java stubs/catalog/CatalogServer.java YOUR_API_KEY
 */
public class CatalogServer {
    static final Path DIR = Paths.get("stubs");
    static final char[] PASSWORD = "changeit".toCharArray();

    public static void main(String[] args) throws Exception {
        start(args[0]);
        System.out.println("Catalogue stand-in on https://127.0.0.1:443");
    }

    public static HttpsServer start(String key) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("catalog.p12"))) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/price", exchange -> api(exchange, key, "price.json", "\"data\":"));
        server.createContext("/api/content", exchange -> api(exchange, key, "content.json", ""));
        server.createContext("/assets/uploads/app/", CatalogServer::asset);
        server.start();
        return server;
    }

    /** Answers with the data file wrapped in an object of status and last_update. */
    static void api(HttpExchange exchange, String key, String file, String field) throws IOException {
        if (!key.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "application/json", "{\"status\":\"unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path path = DIR.resolve(file);
        String data = new String(Files.readAllBytes(path), StandardCharsets.UTF_8).trim();
        String lastUpdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(Files.getLastModifiedTime(path).toMillis()));
        // An object's fields join the answer's own; an array stands under its field name.
        String body = "{\"status\":\"ok\",\"last_update\":\"" + lastUpdate + "\","
                + (field.isEmpty() ? data.substring(1) : field + data + "}");
        send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static void asset(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/assets/uploads/app/".length());
        Path path = DIR.resolve(name);
        if (name.contains("/") || !Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, Files.probeContentType(path), Files.readAllBytes(path));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
