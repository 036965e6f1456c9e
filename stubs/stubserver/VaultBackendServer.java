/* Stand-in for the app's web backend (not available here), for runs on this machine only: it
 * answers RestApiController.php?api_call=add_email (stores the e-mail, or changes it when new_email
 * is given, and answers status, email and message) and serves every other GET path from the JSON
 * files of a folder (the ads configuration under base_url_live). Listens on 127.0.0.1. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

public class VaultBackendServer {
    private final HttpServer server;
    private final File folder;
    private final Set<String> emails = new LinkedHashSet<>();

    /** Port 0 takes a free one. */
    public VaultBackendServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized Set<String> emails() {
        return new LinkedHashSet<>(emails);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if ("POST".equals(exchange.getRequestMethod()) && "api_call=add_email".equals(query)) {
            JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject answer = addEmail(body.has("email") ? body.get("email").getAsString() : null,
                    body.has("new_email") ? body.get("new_email").getAsString() : null);
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
        if ("GET".equals(exchange.getRequestMethod()) && file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "{}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject addEmail(String email, String newEmail) {
        JsonObject answer = new JsonObject();
        if (email == null || email.isEmpty()) {
            answer.addProperty("status", "false");
            answer.addProperty("message", "email is required");
            return answer;
        }
        String stored = email;
        if (newEmail != null && !newEmail.isEmpty()) {
            emails.remove(email);
            stored = newEmail;
        }
        emails.add(stored);
        answer.addProperty("status", "true");
        answer.addProperty("email", stored);
        answer.addProperty("message", "Recovery e-mail saved");
        return answer;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
