// Stand-in for the chat backend: stores each message POSTed to /conversations/<id>/messages and answers 201.
package chat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ChatBackend {
    /** The request bodies received, per conversation id. */
    public final Map<String, List<String>> messages = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Serves on 127.0.0.1 at the port (0: any free one). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/conversations/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int status = 404;
        if (exchange.getRequestMethod().equals("POST") && path.length == 4 && path[3].equals("messages")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            messages.computeIfAbsent(path[2], k -> new CopyOnWriteArrayList<>()).add(body);
            status = 201;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
