/*
 * Stand-in for the accelerate-config server, which cannot be had here. It serves HTTPS on
 * 127.0.0.1:443, where the JVM's hosts file (stubs/hosts) points config.example, with the key the
 * build makes. A GET of /channel/Info/gameAccelerate?gameid=N answers {"data":{...}} with game
 * N's record from the data file (stubs/config/gameAccelerate.json); an unknown game gets {}.
 * The key store and data file come from the system properties config.server.keystore and
 * config.server.data, the key store's password from javax.net.ssl.trustStorePassword.
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ConfigServer {

    private static final String PATH = "/channel/Info/gameAccelerate";
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        final JSONObject games = new JSONObject(new String(
                Files.readAllBytes(Paths.get(System.getProperty("config.server.data"))), StandardCharsets.UTF_8));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("config.server.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!PATH.equals(exchange.getRequestURI().getPath())) {
                    answer(exchange, 404, "");
                    return;
                }
                String gameId = null;
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("gameid=")) {
                        gameId = pair.substring("gameid=".length());
                    }
                }
                Object record = gameId == null ? null : games.opt(gameId);
                answer(exchange, 200, record == null ? "{}" : "{\"data\":" + record + "}");
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
