/*
 * Stand-in for the ad network's server, which can't be had here. It is no ad network: it serves
 * what lies in a folder.
 *
 *   java stubs/AdServer.java PORT DIR
 *
 * GET /<name>?... answers the content of DIR/<name>.json, or an empty body (no ad) where there is
 * no such file; GET /error?... (the SDK's error reports) answers empty. Each request is printed.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    /** Path and query of each request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final HttpServer server;

    public AdServer(int port, Path dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestURI().toString();
            requests.add(request);
            System.out.println("AdServer: GET " + request);
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1) + ".json");
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new AdServer(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("AdServer: serving " + args[1] + " on port " + args[0]);
    }
}
