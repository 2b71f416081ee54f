/*
 * One synchronized handler merges query and body fields, with the body winning, resolves id to a
 * post, then branches on the path. A request that matches no earlier branch and names no known
 * post gets 404. Ids are the list size plus one, and jiecao pages run newest first.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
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

/**
 * Replacement of the app's API server, JDK only: keeps posts, likes, comments and QQ users in
 * memory, and serves the pictures in its pic/ folder. Replies are {"allrow":n,"data":...}; an
 * unknown post answers 404. Paths: jiecao (tag, page), like (id), write (uid, tag, content, and
 * url, width, height for a picture), comments (id), comment (id, uid, content), qqlogin (openid,
 * username, headurl, sex), pic/name.
 * Run alone: java stubs/server/apiserver/ApiServer.java [port] [posts file: tag, content, picture url, width, height, tab-separated]
 */
public class ApiServer {

    public static final int PAGE_SIZE = 10;

    public static class Post {
        public int id, likeNumber, commentNumber, width, height;
        public String tag, content, url;
        public final List<String> comments = new ArrayList<>();
    }

    public final List<Post> posts = new ArrayList<>();
    private final List<String[]> users = new ArrayList<>();
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
        if (args.length > 1) {
            for (String line : Files.readAllLines(Path.of(args[1]))) {
                String[] f = line.split("\t");
                apiServer.add(f[0], f[1], f.length > 2 ? f[2] : null, f.length > 2 ? Integer.parseInt(f[3]) : 0, f.length > 2 ? Integer.parseInt(f[4]) : 0);
            }
        }
        System.out.println("API server on " + apiServer.server.getAddress());
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Post add(String tag, String content, String url, int width, int height) {
        Post post = new Post();
        post.id = posts.size() + 1;
        post.tag = tag;
        post.content = content;
        post.url = url;
        post.width = width;
        post.height = height;
        posts.add(post);
        return post;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
        p.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        int status = 200;
        String json;
        Post post = p.containsKey("id") ? find(p.get("id")) : null;
        if (path.startsWith("/pic/")) {
            Path file = Path.of("stubs/server/apiserver/pic", path.substring(5));
            reply(exchange, Files.exists(file) ? 200 : 404, Files.exists(file) ? Files.readAllBytes(file) : new byte[0]);
            return;
        } else if (path.equals("/jiecao")) {
            List<Post> tagged = new ArrayList<>();
            for (int i = posts.size() - 1; i >= 0; i--) {
                if (posts.get(i).tag.equals(p.get("tag"))) {
                    tagged.add(posts.get(i));
                }
            }
            int from = Math.min((Integer.parseInt(p.get("page")) - 1) * PAGE_SIZE, tagged.size());
            List<String> page = new ArrayList<>();
            for (Post one : tagged.subList(from, Math.min(from + PAGE_SIZE, tagged.size()))) {
                page.add(json(one));
            }
            json = "{\"allrow\":" + tagged.size() + ",\"data\":[" + String.join(",", page) + "]}";
        } else if (path.equals("/write") && user(p.get("uid")) != null && !p.getOrDefault("content", "").isBlank()) {
            json = "{\"data\":" + json(add(p.get("tag"), p.get("content"), p.get("url"),
                    Integer.parseInt(p.getOrDefault("width", "0")), Integer.parseInt(p.getOrDefault("height", "0")))) + "}";
        } else if (path.equals("/qqlogin") && p.get("openid") != null) {
            String[] user = null;
            for (String[] one : users) {
                if (one[1].equals(p.get("openid"))) {
                    user = one;
                }
            }
            if (user == null) {
                user = new String[]{users.size() + 1 + "", p.get("openid"), p.get("username"), p.get("headurl")};
                users.add(user);
            }
            json = "{\"data\":{\"id\":" + user[0] + ",\"username\":" + q(user[2]) + ",\"headurl\":" + q(user[3]) + "}}";
        } else if (post == null) {
            status = 404;
            json = "{\"msg\":\"not found\"}";
        } else if (path.equals("/like")) {
            post.likeNumber++;
            json = "{\"data\":\"" + post.likeNumber + "\"}";
        } else if (path.equals("/comments")) {
            json = "{\"allrow\":" + post.comments.size() + ",\"data\":[" + String.join(",", post.comments) + "]}";
        } else if (path.equals("/comment") && user(p.get("uid")) != null && !p.getOrDefault("content", "").isBlank()) {
            String comment = "{\"username\":" + q(user(p.get("uid"))[2]) + ",\"content\":" + q(p.get("content")) + "}";
            post.comments.add(comment);
            post.commentNumber++;
            json = "{\"data\":" + comment + "}";
        } else {
            status = 400;
            json = "{\"msg\":\"bad request\"}";
        }
        reply(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private Post find(String id) {
        for (Post post : posts) {
            if ((post.id + "").equals(id)) {
                return post;
            }
        }
        return null;
    }

    private String[] user(String uid) {
        for (String[] user : users) {
            if (user[0].equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static String json(Post post) {
        return "{\"id\":" + post.id + ",\"content\":" + q(post.content) + ",\"likeNumber\":" + post.likeNumber
                + ",\"commentNumber\":" + post.commentNumber + (post.url == null ? "" : ",\"pic\":{\"foreignUrl\":"
                + q(post.url) + ",\"width\":" + post.width + ",\"height\":" + post.height + "}") + "}";
    }

    private static String q(String s) {
        if (s == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
