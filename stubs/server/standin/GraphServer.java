/*
 * Stand-in for Facebook's Graph API (https://graph.<FacebookSdk domain>), which this machine, with no
 * web, can't reach. The Facebook SDK (served, kept) calls it over HTTPS; a test points the SDK at
 * this machine (FacebookSdk.setFacebookDomain(DOMAIN), as a device's setting) and trusts the
 * certificate that the stand-in makes for its host name at start with the JDK's keytool. It answers
 * the "me" request for the Facebook user whose access token the request carries (the state's
 * "facebook_users", the same users that the server's Facebook sign-in routes know), with the fields
 * that the request asks for; anything else gets Graph's error. Used by the tests only.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class GraphServer implements Closeable {

    /** The Graph host's name and port: the host name resolves to this machine (the tests' hosts file). */
    public static final String HOST = "graph.localhost";
    public static final int PORT = 48126;
    /** The Facebook domain that makes the SDK's Graph address this stand-in's: "https://graph." + DOMAIN. */
    public static final String DOMAIN = "localhost:" + PORT;

    private static final char[] PASSWORD = "graph-stand-in".toCharArray();
    /** The key and certificate, made once a run. */
    private static KeyStore keys;

    private final HttpsServer https;
    private final SSLContext server;

    private GraphServer(JsonObject state) throws IOException, GeneralSecurityException {
        KeyStore store = keyStore();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, PASSWORD);
        server = SSLContext.getInstance("TLS");
        server.init(keyManagers.getKeyManagers(), null, null);
        https = StandInServer.bind(() -> HttpsServer.create(new InetSocketAddress("localhost", PORT), 0));
        https.setHttpsConfigurator(new HttpsConfigurator(server));
        https.createContext("/", exchange -> serve(exchange, state));
        https.start();
    }

    /** Starts the Graph stand-in, which answers for the Facebook users of the server's state. */
    public static GraphServer start(JsonObject state) throws IOException, GeneralSecurityException {
        return new GraphServer(state);
    }

    /** A client's socket factory that trusts this stand-in's certificate (as a device trusts Facebook's). */
    public SSLSocketFactory trustingSocketFactory() throws GeneralSecurityException, IOException {
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore());
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, trust.getTrustManagers(), null);
        return client.getSocketFactory();
    }

    /** A key pair and a self-signed certificate for HOST, made with the JDK's keytool. */
    private static synchronized KeyStore keyStore() throws IOException, GeneralSecurityException {
        if (keys != null) return keys;
        Path dir = Files.createTempDirectory("graph-stand-in");
        Path file = dir.resolve("graph.p12");
        String keytool = Path.of(System.getProperty("java.home"), "bin", "keytool").toString();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "graph", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST, "-storetype", "PKCS12",
                "-keystore", file.toString(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (process.waitFor() != 0) throw new IOException("keytool: " + output);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file.toFile())) {
            store.load(in, PASSWORD);
        }
        Files.delete(file);
        Files.delete(dir);
        keys = store;
        return keys;
    }

    private static void serve(HttpExchange exchange, JsonObject state) throws IOException {
        int status;
        JsonObject body;
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = PubNubServer.query(exchange.getRequestURI().getRawQuery());
        // The token is read only from the query string, while Graph also takes it from an
        // Authorization header, so a request that carries its token that way gets the
        // invalid-token error here.
        String token = query.get("access_token");
        JsonObject user;
        synchronized (state) {
            user = SignInRoutes.facebookUser(state, token);
            user = user == null ? null : user.deepCopy();
        }
        // Only a GET of /me, with or without a version prefix, is answered. Graph serves many
        // other nodes and edges, but here every other path or method gets the unknown-path error
        // with status 404.
        if (!"GET".equals(exchange.getRequestMethod()) || !path.matches("(/v[0-9.]+)?/me")) {
            status = 404;
            body = error("Unknown path components: " + path, "OAuthException", 2500);
        } else if (user == null) {
            status = 400;
            body = error("Invalid OAuth access token.", "OAuthException", 190);
        } else {
            status = 200;
            body = new JsonObject();
            String fields = query.get("fields");
            // A requested field that the stored user lacks is left out without complaint, while
            // Graph rejects a field that does not exist on the node with an error.
            for (String field : (fields == null ? "id,name" : fields).split(",")) {
                JsonElement value = user.get(field.trim());
                if (value != null && !field.trim().equals("token")) body.add(field.trim(), value);
            }
            body.add("id", user.get("id"));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static JsonObject error(String message, String type, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", type);
        error.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    @Override
    public void close() {
        https.stop(0);
    }
}
