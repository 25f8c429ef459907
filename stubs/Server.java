/*
 * Stand-in for the app's server, which can't be had here: `java stubs/Server.java PORT` (0: a free
 * one, printed first), GET /ACTION?PARAMS, users from stubs/users.tsv, the rest in memory. It
 * prints each request.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
    static final Map<Integer, String[]> users = new HashMap<>();
    static final Map<String, List<String[]>> comments = new HashMap<>();
    static final List<String[]> messages = new ArrayList<>();
    static final Map<String, Integer> reports = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String line : Files.readAllLines(Path.of("stubs", "users.tsv"))) {
            if (!line.startsWith("#")) {
                String[] f = line.split("\t", -1);
                users.put(Integer.parseInt(f[0]), f);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("listening on " + server.getAddress().getPort());
    }

    static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        String action = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> q = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        System.out.println(action + " " + q);
        String answer;
        try {
            answer = answer(action, q);
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON answer, or null for an unknown action or user. */
    static String answer(String action, Map<String, String> q) {
        switch (action) {
            case "GetGdComments": {
                List<String[]> all = comments.getOrDefault(q.get("text_id"), List.of());
                int from = Integer.parseInt(q.getOrDefault("StartFrom", "0"));
                StringBuilder json = new StringBuilder("{\"comments\":[");
                for (int i = from; i < Math.min(all.size(), from + 20); i++) {
                    String[] c = all.get(all.size() - 1 - i);
                    String[] u = user(c[0]);
                    json.append(i > from ? "," : "").append("{\"text\":").append(str(c[1]))
                            .append(",").append(userFields(u)).append("}");
                }
                return json.append("]}").toString();
            }
            case "AddGdComment":
                user(q.get("app_user_id"));
                comments.computeIfAbsent(q.get("text_id"), k -> new ArrayList<>())
                        .add(new String[]{q.get("app_user_id"), q.get("comment")});
                return "{\"ok\":true}";
            case "GetUserProfile":
                return "{" + userFields(user(q.get("user_id"))) + "}";
            case "ReportAbuse":
                user(q.get("user_id"));
                reports.merge(q.get("user_id"), 1, Integer::sum);
                return "{\"ok\":true}";
            case "SendChatMessage":
                user(q.get("to_user_id"));
                messages.add(new String[]{q.get("app_user_id"), q.get("to_user_id"), q.get("message")});
                return "{\"ok\":true}";
            default:
                return null;
        }
    }

    static String[] user(String id) {
        String[] u = users.get(Integer.parseInt(id));
        if (u == null) {
            throw new IllegalArgumentException("no user " + id);
        }
        return u;
    }

    static String userFields(String[] u) {
        return "\"userId\":" + u[0] + ",\"userName\":" + str(u[1]) + ",\"score\":" + str(u[2])
                + ",\"city\":" + str(u[3]) + ",\"status\":" + str(u[4]) + ",\"gender\":" + str(u[5])
                + ",\"lastSeen\":" + str(u[6]) + ",\"photoUrl\":" + str(u[7]);
    }

    static String str(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            out.append(ch == '"' || ch == '\\' || ch < 0x20 ? String.format("\\u%04x", (int) ch) : ch);
        }
        return out.append('"').toString();
    }
}
