/*
 * Stand-in for the HTTP servers the app talks to (content API hosts, trackers' collectors, the ad-config host).
 * The named hosts reach it through the hosts file stubs/hosts (-Djdk.net.hosts.file). It answers a request from
 * a data folder: the file <folder>/<host><path>, or, where it exists, the file for that exact query,
 * <folder>/<host><path>@<query> (@ alone for no query, e.g. a POST to "/"); a missing file answers 404. Every request is recorded (method, host, path,
 * query, body) in requests() and in <folder>/requests.log.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpStub {
    /** The loopback address that stubs/hosts names for every host. */
    public static final String ADDRESS = "127.0.0.5";

    public static class Request {
        public final String method, host, path, query, body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File folder;
    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    public HttpStub(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ADDRESS), 80), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public List<Request> requests() {
        return requests;
    }

    /** Writes the answer for host + path (and, when given, that query; "" for none) into the data folder. */
    public void put(String hostAndPath, String query, String body) throws IOException {
        File f = new File(folder, hostAndPath + (query == null ? "" : "@" + query));
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Request r = new Request(ex.getRequestMethod(), host, path, query, body);
        requests.add(r);
        try (FileWriter log = new FileWriter(new File(folder, "requests.log"), true)) {
            log.write(r + "\n");
        }
        File f = new File(folder, host + path + "@" + (query == null ? "" : query));
        if (!f.isFile()) f = new File(folder, host + path);
        byte[] out = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
        ex.sendResponseHeaders(f.isFile() ? 200 : 404, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
