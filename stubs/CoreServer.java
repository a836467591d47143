// STAND-IN for the Dorverio core server, which cannot be had here. A small plain-JDK HTTP server on
// this machine's loopback that answers the app's two calls (DorverioNativeBridge): the handshake
// and the telemetry query, with JSON named as the app's data classes. Every telemetry value is
// computed from the requests it has served and its start options.
//
//   java stubs/CoreServer.java PORT API_KEY[,API_KEY...] SESSION_LIFETIME_SECONDS
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CoreServer {
    private record Session(String clientId, long expiresAtEpochMs) {}

    private record Reply(int status, String json) {}

    /** What one client's requests have cost so far, per endpoint. */
    private static final class Usage {
        long requests;
        long bytesIn;
        long handlingNanos;
        final Map<String, long[]> endpoints = new TreeMap<>(); // endpoint -> {accepted, refused}
    }

    private final Set<String> apiKeys;
    private final long lifetimeSeconds;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, Usage> usage = new ConcurrentHashMap<>();

    private CoreServer(Set<String> apiKeys, long lifetimeSeconds) {
        this.apiKeys = apiKeys;
        this.lifetimeSeconds = lifetimeSeconds;
    }

    /** Starts a server on the loopback address; port 0 takes a free one. */
    public static HttpServer start(int port, Set<String> apiKeys, long lifetimeSeconds) throws IOException {
        CoreServer core = new CoreServer(apiKeys, lifetimeSeconds);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/handshake", exchange -> core.serve(exchange, "handshake"));
        server.createContext("/v1/telemetry", exchange -> core.serve(exchange, "telemetry"));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Set.of(args[1].split(",")), Long.parseLong(args[2]));
        System.out.println("core stand-in on http://localhost:" + server.getAddress().getPort());
    }

    private void serve(HttpExchange exchange, String endpoint) throws IOException {
        long started = System.nanoTime();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String request = new String(body, StandardCharsets.UTF_8);
        String clientId = field(request, "clientId");
        Usage u = usage.computeIfAbsent(clientId == null ? "" : clientId, k -> new Usage());
        Reply reply;
        synchronized (u) {
            u.requests++;
            u.bytesIn += body.length;
            reply = endpoint.equals("handshake") ? handshake(request, clientId) : telemetry(request, clientId, u);
            u.endpoints.computeIfAbsent(endpoint, k -> new long[2])[reply.status() == 200 ? 0 : 1]++;
            u.handlingNanos += System.nanoTime() - started;
        }
        byte[] bytes = reply.json().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply handshake(String request, String clientId) {
        String apiKey = field(request, "apiKey");
        if (clientId == null || apiKey == null || !apiKeys.contains(apiKey)) {
            return error("AUTH_INVALID_KEY", "Ungültiger API-Key");
        }
        byte[] tokenBytes = new byte[24];
        random.nextBytes(tokenBytes);
        String token = HexFormat.of().formatHex(tokenBytes);
        long expiresAt = System.currentTimeMillis() + lifetimeSeconds * 1000;
        sessions.put(token, new Session(clientId, expiresAt));
        return new Reply(200, "{\"status\":\"ok\",\"sessionToken\":\"" + token + "\",\"expiresAtEpochMs\":" + expiresAt
            + ",\"permissions\":[\"telemetry:read\"]}");
    }

    /**
     * Tokens are the bytes a client has sent; the token limit is the session lifetime in seconds.
     * The latency is the mean handling time of the client's requests before this one.
     */
    private Reply telemetry(String request, String clientId, Usage u) {
        String token = field(request, "sessionToken");
        Session session = token == null ? null : sessions.get(token);
        if (session == null || !session.clientId().equals(clientId)) {
            return error("SESSION_UNKNOWN", "Unbekannte Sitzung");
        }
        if (System.currentTimeMillis() >= session.expiresAtEpochMs()) {
            return error("SESSION_EXPIRED", "Sitzung abgelaufen");
        }
        StringBuilder agents = new StringBuilder();
        u.endpoints.forEach((name, counts) -> agents.append(agents.length() == 0 ? "" : ",")
            .append(quote(name)).append(':').append(quote(counts[0] + " ok, " + counts[1] + " abgelehnt")));
        return new Reply(200, "{\"clientId\":" + quote(clientId) + ",\"totalRequests\":" + u.requests
            + ",\"tokenUsage\":" + u.bytesIn + ",\"tokenLimit\":" + lifetimeSeconds
            + ",\"avgLatencyMs\":" + (u.handlingNanos / 1e6 / Math.max(1, u.requests - 1))
            + ",\"status\":" + quote(u.bytesIn < lifetimeSeconds ? "ok" : "limit")
            + ",\"timestampEpochMs\":" + System.currentTimeMillis()
            + ",\"agentStatuses\":{" + agents + "},\"isCacheOrDevFallback\":false}");
    }

    private static Reply error(String code, String message) {
        return new Reply(401, "{\"code\":" + quote(code) + ",\"message\":" + quote(message)
            + ",\"timestampIso\":" + quote(Instant.now().toString()) + "}");
    }

    /** A string field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
