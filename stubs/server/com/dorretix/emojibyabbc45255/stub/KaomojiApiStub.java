/*
 * Answers the app's API routes over the JDK HttpServer from an in-memory Store. Each request goes
 * through handle: Call decodes the path and splits the query and url-encoded form into lists per
 * name, then route runs under the Store's monitor, so requests run one at a time. A route returns
 * a Reply or throws Fail, which becomes {"message": ...} with its status; other runtime exceptions
 * become 500. Bodies are insertion-ordered maps written by Gson with nulls kept, or raw bytes for
 * thumbnails. Login tokens map to user ids; Store.load fills the data and throws when a seed entry
 * names an unknown id.
 */
package com.dorretix.emojibyabbc45255.stub;

/*
 * A stand-in for the app's REST API: the service that the Retrofit interface
 * v6/Service/KaomojiGoService.kt talks to. It is not that service. Written from this repository's code only:
 * every route, method and parameter is the one KaomojiGoService declares, and every answer has the JSON
 * shape that the models in v6/ServerModel and their callers in v6 read.
 *
 * Small and working: the data live in memory, seeded from the class-path resource kaomoji-api-stub.json
 * (stubs/server-data/), and every answer is computed from them: users sign up and log in and get a token;
 * favourites, likes, history, comments, suggestions and the custom list change with what the user does.
 * It listens on 127.0.0.1 only.
 *
 *   KaomojiApiStub stub = KaomojiApiStub.start(0);   // 0 = any free port
 *   stub.baseUrl();                                  // "http://127.0.0.1:<port>/"
 *   stub.stop();
 *
 * Manual run: java -cp <classes>:<gson.jar>:stubs/server-data com.dorretix.emojibyabbc45255.stub.KaomojiApiStub 8080
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class KaomojiApiStub {

    /** The seed data, a resource at the class-path root (stubs/server-data/kaomoji-api-stub.json). */
    public static final String DATA_RESOURCE = "kaomoji-api-stub.json";
    /** Thumbnails named by the seed articles ("thumbnails/x.png") are read from this resource folder. */
    static final String THUMBNAIL_RESOURCES = "kaomoji-api-stub/thumbnails/";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] CATEGORY_PATHS = {"mood", "action", "animal", "misc"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Store store;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private KaomojiApiStub(int port) throws IOException {
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "kaomoji-api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 at the given port (0 = any free port), with fresh seed data. */
    public static KaomojiApiStub start(int port) {
        try {
            return new KaomojiApiStub(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in API on port " + port, e);
        }
    }

    /** "http://127.0.0.1:port/", ending with "/" as Retrofit's base URL must. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        KaomojiApiStub stub = start(port);
        System.out.println(stub.baseUrl());
    }

    // ------------------------------------------------------------------ HTTP

    /** An answer: a status code and a JSON body (or raw bytes for a thumbnail). */
    private static final class Reply {
        final int status;
        final Object json;
        final byte[] bytes;
        final String type;

        Reply(int status, Object json) {
            this(status, json, null, null);
        }

        Reply(int status, Object json, byte[] bytes, String type) {
            this.status = status;
            this.json = json;
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** Thrown by a route to answer an error status with {"message": ...}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: method, path below the base URL, query and form parameters, headers. */
    private final class Call {
        final String method;
        final String path;
        final Map<String, List<String>> query;
        final Map<String, List<String>> form;
        final HttpExchange exchange;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = exchange.getRequestURI().getRawPath();
            path = decode(p.startsWith("/") ? p.substring(1) : p);
            query = parseParams(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                form = parseParams(new String(body, StandardCharsets.UTF_8));
            } else {
                form = new HashMap<>();
            }
        }

        /** A @Query parameter; null when absent. */
        String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** A @Field parameter; null when absent. */
        String field(String name) {
            List<String> v = form.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> fields(String name) {
            List<String> v = form.get(name);
            return v == null ? Collections.emptyList() : v;
        }

        /** The page query parameter; 1 when absent or not a positive number. */
        int page() {
            try {
                int p = Integer.parseInt(query("page").trim());
                return Math.max(p, 1);
            } catch (RuntimeException e) {
                return 1;
            }
        }

        /** The user of the "Bearer <token>" Authorization header; answers 401 without a valid one. */
        User user() {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
                Integer id = store.tokens.get(header.substring(7).trim());
                if (id != null) return store.users.get(id);
            }
            throw new Fail(401, "Unauthenticated.");
        }

        String bearerToken() {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            return header == null || header.length() < 7 ? "" : header.substring(7).trim();
        }

        /** A page URL of this request: base URL, path, the same query with another page number. */
        String pageUrl(int page) {
            StringBuilder sb = new StringBuilder(baseUrl).append(path).append('?');
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (e.getKey().equals("page")) continue;
                for (String v : e.getValue()) sb.append(encode(e.getKey())).append('=').append(encode(v)).append('&');
            }
            return sb.append("page=").append(page).toString();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            synchronized (store) {
                reply = route(call);
            }
        } catch (Fail f) {
            reply = new Reply(f.status, message(f.getMessage()));
        } catch (RuntimeException e) {
            reply = new Reply(500, message("Server error: " + e));
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : gson.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                reply.type != null ? reply.type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Every route of KaomojiGoService, by path; the wrong method answers 405, an unknown path 404. */
    private Reply route(Call c) {
        String p = c.path;
        if (p.startsWith("api/v1/guest/tag/")) {
            String name = p.substring("api/v1/guest/tag/".length());
            for (int i = 0; i < CATEGORY_PATHS.length; i++) {
                if (CATEGORY_PATHS[i].equals(name)) {
                    need(c, "GET");
                    return ok(data(tagList(i)));
                }
            }
        }
        if (p.startsWith("api/v1/guest/kaomoji/list/")) {
            need(c, "GET");
            return ok(withMessage(data(kaomojiByTag(c, p.substring("api/v1/guest/kaomoji/list/".length()), null)), c));
        }
        if (p.startsWith("api/v1/users/kaomoji/list/")) {
            need(c, "GET");
            User u = c.user();
            return ok(withMessage(data(kaomojiByTag(c, p.substring("api/v1/users/kaomoji/list/".length()), u)), c));
        }
        if (p.startsWith("thumbnails/")) {
            need(c, "GET");
            return thumbnail(p.substring("thumbnails/".length()));
        }
        switch (p) {
            // ---- kaomoji, guest
            case "api/v1/guest/kaomoji/search":
                need(c, "POST");
                return ok(data(search(c, null)));
            case "api/v1/guest/kaomoji/getWeeklyHot":
                need(c, "GET");
                return ok(withMessage(data(weeklyHot(null)), c));
            case "api/v1/guest/kaomoji/getFirst12":
                need(c, "GET");
                return ok(data(first12(null)));
            case "api/v1/guest/kaomoji/totalAmountOfKaomoji":
                need(c, "GET");
                return ok(data(store.kaomoji.size()));
            case "api/v1/guest/addToWeeklyRecord": {
                need(c, "POST");
                Kaomoji k = kaomojiParam(c);
                store.weekly.add(new WeeklyRecord(k.id, LocalDateTime.now()));
                return ok(message("Recorded."));
            }
            // ---- kaomoji, user
            case "api/v1/users/kaomoji/search":
                need(c, "POST");
                return ok(data(search(c, c.user())));
            case "api/v1/users/kaomoji/getWeeklyHot":
                need(c, "GET");
                return ok(withMessage(data(weeklyHot(c.user())), c));
            case "api/v1/users/kaomoji/getFirst12WithFav":
                need(c, "GET");
                return ok(data(first12(c.user())));
            case "api/v1/users/likes/add": {
                need(c, "POST");
                User u = c.user();
                kaomojiParam(c).likedBy.add(u.id);
                return ok(message("Liked."));
            }
            case "api/v1/users/likes/remove": {
                need(c, "POST");
                User u = c.user();
                kaomojiParam(c).likedBy.remove(u.id);
                return ok(message("Like removed."));
            }
            case "api/v1/users/favorite/add": {
                need(c, "POST");
                User u = c.user();
                Kaomoji k = kaomojiParam(c);
                u.favorites.remove(k.id);
                u.favorites.put(k.id, now());
                return ok(message("Added to favorites."));
            }
            case "api/v1/users/favorite/delete": {
                need(c, "POST");
                User u = c.user();
                u.favorites.remove(kaomojiParam(c).id);
                return ok(message("Removed from favorites."));
            }
            case "api/v1/users/favorite":
                need(c, "GET");
                return ok(data(userList(c, c.user(), c.user().favorites, store.perPage("favorite"))));
            case "api/v1/users/history/add": {
                need(c, "POST");
                User u = c.user();
                Kaomoji k = kaomojiParam(c);
                u.history.remove(k.id);
                u.history.put(k.id, now());
                // A copy reported by a user counts towards the weekly hot list.
                store.weekly.add(new WeeklyRecord(k.id, LocalDateTime.now()));
                return ok(message("Added to history."));
            }
            case "api/v1/users/history/delete": {
                need(c, "POST");
                User u = c.user();
                u.history.remove(kaomojiParam(c).id);
                return ok(message("Removed from history."));
            }
            case "api/v1/users/history":
                need(c, "GET");
                return ok(data(userList(c, c.user(), c.user().history, store.perPage("history"))));
            // ---- articles
            case "api/v1/guest/article/getArticlesPyPage": {
                need(c, "GET");
                List<Article> all = new ArrayList<>(store.articles.values());
                all.sort(Comparator.comparing((Article a) -> a.createdAt).thenComparing(a -> a.id).reversed());
                return ok(data(page(c, all, store.perPage("news"), this::articleJson)));
            }
            case "api/v1/guest/article/getArticlePyID":
                need(c, "GET");
                return ok(withMessage(data(articleJson(articleParam(c))), c));
            case "api/v1/guest/article/getArticleKaomojisByID":
                need(c, "GET");
                return ok(withMessage(data(articleKaomoji(articleParam(c), null)), c));
            case "api/v1/users/article/getArticleKaomojisByIDWithFav": {
                need(c, "GET");
                User u = c.user();
                return ok(withMessage(data(articleKaomoji(articleParam(c), u)), c));
            }
            case "api/v1/guest/article/getArticleCommentsByID": {
                need(c, "GET");
                Article a = articleParam(c);
                List<Object> out = new ArrayList<>();
                for (int i = a.comments.size() - 1; i >= 0; i--) out.add(commentJson(a.comments.get(i)));
                return ok(data(out));
            }
            case "api/v1/users/article/like": {
                need(c, "POST");
                User u = c.user();
                articleParam(c).likedBy.add(u.id);
                return ok(message("Article liked."));
            }
            case "api/v1/users/article/dislike": {
                need(c, "POST");
                User u = c.user();
                articleParam(c).likedBy.remove(u.id);
                return ok(message("Article like removed."));
            }
            case "api/v1/users/article/isArticleLiked": {
                need(c, "POST");
                User u = c.user();
                return ok(data(articleParam(c).likedBy.contains(u.id) ? "yes" : "no"));
            }
            case "api/v1/users/comment/add": {
                need(c, "POST");
                User u = c.user();
                Article a = articleParam(c);
                String text = c.query("text");
                if (text == null || text.trim().isEmpty()) throw new Fail(422, "The text field is required.");
                Comment cm = new Comment();
                cm.id = ++store.lastCommentId;
                cm.articleId = a.id;
                cm.userId = u.id;
                cm.content = text;
                cm.createdAt = now();
                a.comments.add(cm);
                return ok(message("Comment added."));
            }
            // ---- suggestions
            case "api/v1/users/suggest/add": {
                need(c, "POST");
                User u = c.user();
                String text = c.field("text");
                if (text == null || text.trim().isEmpty()) throw new Fail(422, "The text field is required.");
                List<Integer> tags = new ArrayList<>();
                for (String t : c.fields("tags[]")) {
                    Integer id = parseId(t);
                    if (id == null || !store.tags.containsKey(id)) throw new Fail(422, "Unknown tag: " + t);
                    if (!tags.contains(id)) tags.add(id);
                }
                Suggestion s = new Suggestion();
                s.id = ++store.lastSuggestionId;
                s.userId = u.id;
                s.text = text;
                s.tags = tags;
                s.status = 0;
                s.createdAt = now();
                store.suggestions.add(s);
                return ok(message("Suggestion added."));
            }
            case "api/v1/guest/suggest/suggestKaomojiList": {
                need(c, "GET");
                List<Suggestion> all = new ArrayList<>(store.suggestions);
                all.sort(Comparator.comparing((Suggestion s) -> s.createdAt).thenComparing(s -> s.id).reversed());
                return ok(data(page(c, all, store.perPage("suggest"), this::suggestionJson)));
            }
            // ---- accounts
            case "api/v1/guest/auth/signup":
                need(c, "POST");
                return signUp(c);
            case "api/v1/guest/auth/login":
                need(c, "POST");
                return login(c);
            case "api/v1/guest/auth/fblogin":
                need(c, "POST");
                return fbLogin(c);
            case "api/v1/guest/auth/firebaseGooglelogin":
                need(c, "POST");
                return googleLogin(c);
            case "api/v1/users/logout": {
                need(c, "GET");
                User u = c.user();
                store.tokens.remove(c.bearerToken());
                return ok(userJson(u));
            }
            case "api/v1/users/userdata":
                need(c, "GET");
                return ok(userJson(c.user()));
            // ---- custom kaomoji list
            case "api/v1/users/custom-kaomoji/upload":
                need(c, "POST");
                return uploadCustom(c, c.user());
            case "api/v1/users/custom-kaomoji/getAll": {
                need(c, "GET");
                List<Object> out = new ArrayList<>();
                for (CustomItem item : c.user().custom) out.add(customJson(item));
                return ok(data(out));
            }
            default:
                throw new Fail(404, "Not found.");
        }
    }

    private static void need(Call c, String method) {
        if (!c.method.equals(method)) throw new Fail(405, "The " + c.method + " method is not supported for this route.");
    }

    private static Reply ok(Object json) {
        return new Reply(200, json);
    }

    private static Map<String, Object> data(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> message(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", message);
        return m;
    }

    /** The models with message and method fields (GetArticleByID, GetWeeklyHot2, ...) get them filled. */
    private static Map<String, Object> withMessage(Map<String, Object> m, Call c) {
        m.put("message", "success");
        m.put("method", c.method);
        return m;
    }

    // ------------------------------------------------------------------ accounts

    private Reply signUp(Call c) {
        String name = c.field("name"), email = c.field("email"), password = c.field("password");
        if (blank(name) || blank(email) || blank(password)) throw new Fail(422, "name, email and password are required.");
        if (store.userByEmail(email) != null) throw new Fail(401, "The email has already been taken.");
        User u = store.newUser(name.trim(), email.trim());
        u.password = password;
        return ok(message("Signed up."));
    }

    private Reply login(Call c) {
        String email = c.field("email"), password = c.field("password");
        if (blank(email) || blank(password)) throw new Fail(422, "email and password are required.");
        User u = store.userByEmail(email);
        if (u == null || u.password == null || !u.password.equals(password)) {
            throw new Fail(401, "Invalid email or password.");
        }
        return ok(data(loginJson(u)));
    }

    /** The Facebook user id names the account; the access token cannot be checked here, only required. */
    private Reply fbLogin(Call c) {
        String fbId = c.field("fb_user_id"), token = c.field("fb_access_token");
        if (blank(fbId) || blank(token)) throw new Fail(401, "Invalid Facebook credentials.");
        User u = null;
        for (User x : store.users.values()) if (fbId.equals(x.facebookId)) u = x;
        if (u == null) {
            u = store.newUser("Facebook user " + fbId, "");
            u.facebookId = fbId;
        }
        return ok(data(loginJson(u)));
    }

    /**
     * The Google ID token names the account: when it has the form of a JWT its payload's sub (and email,
     * name) are used, otherwise the whole token is the subject. Its signature cannot be checked here.
     */
    private Reply googleLogin(Call c) {
        String idToken = c.field("idToken");
        if (blank(idToken)) throw new Fail(401, "Invalid Google credentials.");
        String sub = idToken.trim(), email = "", name = "Google user";
        String[] parts = sub.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject payload = new JsonParser().parse(
                        new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                if (payload.has("sub")) sub = payload.get("sub").getAsString();
                if (payload.has("email")) email = payload.get("email").getAsString();
                if (payload.has("name")) name = payload.get("name").getAsString();
            } catch (RuntimeException notJwt) {
                // not a JWT: the whole token stays the subject
            }
        }
        User u = null;
        for (User x : store.users.values()) if (sub.equals(x.googleSubject)) u = x;
        if (u == null) {
            u = store.newUser(name, email);
            u.googleSubject = sub;
        }
        return ok(data(loginJson(u)));
    }

    private Map<String, Object> loginJson(User u) {
        String token = store.newToken();
        store.tokens.put(token, u.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", token);
        m.put("email", u.email);
        m.put("role", u.role);
        m.put("user_name", u.name);
        return m;
    }

    private static Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("email", u.email);
        m.put("name", u.name);
        m.put("role", u.role);
        return m;
    }

    // ------------------------------------------------------------------ kaomoji

    private List<Object> tagList(int category) {
        List<Object> out = new ArrayList<>();
        for (Tag t : store.tags.values()) if (t.category == category) out.add(tagJson(t, null));
        return out;
    }

    private Map<String, Object> kaomojiByTag(Call c, String idText, User user) {
        Integer tagId = parseId(idText);
        if (tagId == null) throw new Fail(404, "Not found.");
        List<Kaomoji> list = new ArrayList<>();
        for (Kaomoji k : store.kaomoji.values()) if (k.tags.contains(tagId)) list.add(k);
        return page(c, list, store.perPage("kaomoji"), k -> {
            Map<String, Object> m = kaomojiJson(k, user);
            Map<String, Object> pivot = new LinkedHashMap<>();
            pivot.put("kaomoji_id", k.id);
            pivot.put("kaomoji_tags_id", tagId);
            m.put("pivot", pivot);
            return m;
        });
    }

    /** Kaomoji whose text, or one of whose tag names, contains the parameter (ignoring case). */
    private Map<String, Object> search(Call c, User user) {
        String q = c.query("parameter");
        String needle = q == null ? "" : q.trim().toLowerCase(Locale.ROOT);
        List<Kaomoji> list = new ArrayList<>();
        if (!needle.isEmpty()) {
            for (Kaomoji k : store.kaomoji.values()) {
                boolean hit = k.text.toLowerCase(Locale.ROOT).contains(needle);
                for (Integer t : k.tags) hit |= store.tags.get(t).name.toLowerCase(Locale.ROOT).contains(needle);
                if (hit) list.add(k);
            }
        }
        return page(c, list, store.perPage("search"), k -> kaomojiJson(k, user));
    }

    /** The newest 12 kaomoji, by created_at. */
    private List<Object> first12(User user) {
        List<Kaomoji> all = new ArrayList<>(store.kaomoji.values());
        all.sort(Comparator.comparing((Kaomoji k) -> k.createdAt).thenComparing(k -> k.id).reversed());
        List<Object> out = new ArrayList<>();
        for (Kaomoji k : all.subList(0, Math.min(12, all.size()))) out.add(kaomojiJson(k, user));
        return out;
    }

    /** The kaomoji copied most in the last 7 days (ties: more likes, then lower id), ranked from index 1. */
    private List<Object> weeklyHot(User user) {
        LocalDateTime since = LocalDateTime.now().minusDays(7);
        Map<Integer, Integer> counts = new HashMap<>();
        Map<Integer, LocalDateTime> last = new HashMap<>();
        Map<Integer, LocalDateTime> first = new HashMap<>();
        for (WeeklyRecord r : store.weekly) {
            if (r.at.isBefore(since) || !store.kaomoji.containsKey(r.kaomojiId)) continue;
            counts.merge(r.kaomojiId, 1, Integer::sum);
            last.merge(r.kaomojiId, r.at, (a, b) -> a.isAfter(b) ? a : b);
            first.merge(r.kaomojiId, r.at, (a, b) -> a.isBefore(b) ? a : b);
        }
        List<Integer> ids = new ArrayList<>(counts.keySet());
        ids.sort(Comparator.comparing((Integer id) -> -counts.get(id))
                .thenComparing(id -> -store.kaomoji.get(id).likes())
                .thenComparing(id -> id));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < Math.min(store.weeklyHotSize, ids.size()); i++) {
            Kaomoji k = store.kaomoji.get(ids.get(i));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("index", i + 1);
            m.put("kaomoji_id", k.id);
            m.put("text", k.text);
            m.put("description", k.description);
            m.put("likes", k.likes());
            m.put("tags", tagsJson(k));
            m.put("created_at", DATE.format(first.get(k.id)));
            m.put("updated_at", DATE.format(last.get(k.id)));
            m.put("kaomoji_created_at", k.createdAt);
            m.put("kaomoji_updated_at", k.updatedAt);
            if (user != null) flags(m, k, user);
            out.add(m);
        }
        return out;
    }

    /** Favourites or history of a user, the latest first, every entry with its like and favourite flags. */
    private Map<String, Object> userList(Call c, User user, LinkedHashMap<Integer, String> entries, int perPage) {
        List<Kaomoji> list = new ArrayList<>();
        for (Integer id : entries.keySet()) list.add(store.kaomoji.get(id));
        Collections.reverse(list);
        return page(c, list, perPage, k -> kaomojiJson(k, user));
    }

    private Kaomoji kaomojiParam(Call c) {
        Integer id = parseId(c.query("id"));
        Kaomoji k = id == null ? null : store.kaomoji.get(id);
        if (k == null) throw new Fail(404, "No kaomoji with id " + c.query("id") + ".");
        return k;
    }

    /** A kaomoji as the list models read it; with a user, is_in_like and is_in_fav as "true"/"false". */
    private Map<String, Object> kaomojiJson(Kaomoji k, User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", k.id);
        m.put("text", k.text);
        m.put("description", k.description);
        m.put("likes", k.likes());
        m.put("created_at", k.createdAt);
        m.put("updated_at", k.updatedAt);
        m.put("tags", tagsJson(k));
        if (user != null) flags(m, k, user);
        return m;
    }

    private static void flags(Map<String, Object> m, Kaomoji k, User user) {
        m.put("is_in_like", String.valueOf(k.likedBy.contains(user.id)));
        m.put("is_in_fav", String.valueOf(user.favorites.containsKey(k.id)));
    }

    private List<Object> tagsJson(Kaomoji k) {
        List<Object> out = new ArrayList<>();
        for (Integer id : k.tags) out.add(tagJson(store.tags.get(id), k));
        return out;
    }

    /** A tag; inside a kaomoji it carries the pivot joining the two. category is the numeric text. */
    private static Map<String, Object> tagJson(Tag t, Kaomoji of) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("name", t.name);
        m.put("category", String.valueOf(t.category));
        m.put("description", "");
        m.put("created_at", t.createdAt);
        m.put("updated_at", t.createdAt);
        if (of != null) {
            Map<String, Object> pivot = new LinkedHashMap<>();
            pivot.put("kaomoji_id", of.id);
            pivot.put("kaomoji_tags_id", t.id);
            pivot.put("created_at", of.createdAt);
            pivot.put("updated_at", of.createdAt);
            m.put("pivot", pivot);
        }
        return m;
    }

    // ------------------------------------------------------------------ articles and suggestions

    private Article articleParam(Call c) {
        Integer id = parseId(c.query("id"));
        Article a = id == null ? null : store.articles.get(id);
        if (a == null) throw new Fail(404, "No article with id " + c.query("id") + ".");
        return a;
    }

    private Map<String, Object> articleJson(Article a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("title", a.title);
        m.put("content", a.content);
        // A thumbnail path without a scheme is served by this stand-in under its base URL.
        m.put("thumbnail", a.thumbnail.isEmpty() || a.thumbnail.contains("://") ? a.thumbnail : baseUrl + a.thumbnail);
        m.put("likes", a.baseLikes + a.likedBy.size());
        m.put("created_at", a.createdAt);
        m.put("updated_at", a.updatedAt);
        return m;
    }

    private List<Object> articleKaomoji(Article a, User user) {
        List<Object> out = new ArrayList<>();
        for (Integer id : a.kaomoji) {
            Kaomoji k = store.kaomoji.get(id);
            Map<String, Object> m = kaomojiJson(k, user);
            Map<String, Object> pivot = new LinkedHashMap<>();
            pivot.put("article_id", a.id);
            pivot.put("kaomoji_id", k.id);
            pivot.put("created_at", a.createdAt);
            pivot.put("updated_at", a.createdAt);
            m.put("pivot", pivot);
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> commentJson(Comment cm) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", cm.id);
        m.put("article_id", cm.articleId);
        m.put("user_id", cm.userId);
        User u = store.users.get(cm.userId);
        m.put("user_name", u == null ? "" : u.name);
        m.put("content", cm.content);
        m.put("created_at", cm.createdAt);
        m.put("updated_at", cm.createdAt);
        return m;
    }

    /** A suggestion: name is the suggesting user's name; status 0 pending, 1 added, 2 rejected. */
    private Map<String, Object> suggestionJson(Suggestion s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", s.id);
        User u = store.users.get(s.userId);
        m.put("name", u == null ? "" : u.name);
        m.put("text", s.text);
        m.put("status", s.status);
        m.put("description", "");
        m.put("created_at", s.createdAt);
        List<Object> tags = new ArrayList<>();
        for (Integer id : s.tags) tags.add(tagJson(store.tags.get(id), null));
        m.put("tags", tags);
        return m;
    }

    // ------------------------------------------------------------------ custom kaomoji list

    /** The list query parameter holds the app's whole local list as JSON; it replaces the stored one. */
    private Reply uploadCustom(Call c, User u) {
        String list = c.query("list");
        JsonArray array;
        try {
            JsonElement e = new JsonParser().parse(list == null ? "" : list);
            if (!e.isJsonArray()) throw new IllegalArgumentException();
            array = e.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail(422, "list must be a JSON array.");
        }
        List<CustomItem> items = new ArrayList<>();
        Set<Integer> used = new HashSet<>();
        for (JsonElement e : array) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("text")) throw new Fail(422, "every entry needs a text.");
            JsonObject o = e.getAsJsonObject();
            CustomItem item = new CustomItem();
            item.text = o.get("text").getAsString();
            item.id = o.has("id") && o.get("id").isJsonPrimitive() ? o.get("id").getAsInt() : -1;
            String now = now();
            item.createdAt = o.has("created_at") && !o.get("created_at").isJsonNull() ? o.get("created_at").getAsString() : now;
            item.updatedAt = o.has("updated_at") && !o.get("updated_at").isJsonNull() ? o.get("updated_at").getAsString() : now;
            if (item.id > 0 && !used.add(item.id)) item.id = -1;
            items.add(item);
        }
        int next = 1;
        for (CustomItem item : items) {
            if (item.id > 0) continue;
            while (used.contains(next)) next++;
            item.id = next;
            used.add(next);
        }
        u.custom = items;
        Map<String, Object> m = message("Uploaded.");
        m.put("data", items.size());
        return ok(m);
    }

    private static Map<String, Object> customJson(CustomItem item) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", item.id);
        m.put("text", item.text);
        m.put("created_at", item.createdAt);
        m.put("updated_at", item.updatedAt);
        return m;
    }

    // ------------------------------------------------------------------ paging, thumbnails, helpers

    /**
     * One page of a list in the paginator shape the paged models read: data, next_page_url (null on the
     * last page, else the full URL of the next page) and the other paging fields.
     */
    private <T> Map<String, Object> page(Call c, List<T> all, int perPage, java.util.function.Function<T, Object> json) {
        int page = c.page();
        int total = all.size();
        int lastPage = Math.max(1, (total + perPage - 1) / perPage);
        int from = (page - 1) * perPage;
        List<Object> items = new ArrayList<>();
        for (int i = from; i < Math.min(total, from + perPage); i++) items.add(json.apply(all.get(i)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("current_page", page);
        m.put("data", items);
        m.put("first_page_url", c.pageUrl(1));
        m.put("from", items.isEmpty() ? null : from + 1);
        m.put("last_page", lastPage);
        m.put("last_page_url", c.pageUrl(lastPage));
        m.put("next_page_url", page < lastPage ? c.pageUrl(page + 1) : null);
        m.put("path", baseUrl + c.path);
        m.put("per_page", perPage);
        m.put("prev_page_url", page > 1 ? c.pageUrl(page - 1) : null);
        m.put("to", items.isEmpty() ? null : from + items.size());
        m.put("total", total);
        return m;
    }

    private Reply thumbnail(String name) {
        if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".")) throw new Fail(404, "Not found.");
        InputStream in = KaomojiApiStub.class.getClassLoader().getResourceAsStream(THUMBNAIL_RESOURCES + name);
        if (in == null) throw new Fail(404, "Not found.");
        try (InputStream s = in) {
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            return new Reply(200, null, readAll(s), type);
        } catch (IOException e) {
            throw new Fail(500, e.toString());
        }
    }

    private static String now() {
        return DATE.format(LocalDateTime.now());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Integer parseId(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, List<String>> parseParams(String raw) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ data

    static final class Tag {
        int id;
        int category;
        String name;
        String createdAt;
    }

    static final class Kaomoji {
        int id;
        String text;
        String description = "";
        List<Integer> tags = new ArrayList<>();
        int baseLikes;
        String createdAt;
        String updatedAt;
        final Set<Integer> likedBy = new HashSet<>();

        int likes() {
            return baseLikes + likedBy.size();
        }
    }

    static final class User {
        int id;
        String name;
        String email;
        String password;
        int role;
        String facebookId;
        String googleSubject;
        /** kaomoji id -> when; insertion order, the latest last. */
        final LinkedHashMap<Integer, String> favorites = new LinkedHashMap<>();
        final LinkedHashMap<Integer, String> history = new LinkedHashMap<>();
        List<CustomItem> custom = new ArrayList<>();
    }

    static final class CustomItem {
        int id;
        String text;
        String createdAt;
        String updatedAt;
    }

    static final class Article {
        int id;
        String title;
        String content;
        String thumbnail;
        String createdAt;
        String updatedAt;
        int baseLikes;
        List<Integer> kaomoji = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        final Set<Integer> likedBy = new HashSet<>();
    }

    static final class Comment {
        int id;
        int articleId;
        int userId;
        String content;
        String createdAt;
    }

    static final class Suggestion {
        int id;
        int userId;
        String text;
        List<Integer> tags = new ArrayList<>();
        int status;
        String createdAt;
    }

    static final class WeeklyRecord {
        final int kaomojiId;
        final LocalDateTime at;

        WeeklyRecord(int kaomojiId, LocalDateTime at) {
            this.kaomojiId = kaomojiId;
            this.at = at;
        }
    }

    /** Everything the stand-in knows, seeded from the data file; guarded by its own monitor. */
    static final class Store {
        final Map<Integer, Tag> tags = new LinkedHashMap<>();
        final Map<Integer, Kaomoji> kaomoji = new LinkedHashMap<>();
        final Map<Integer, User> users = new LinkedHashMap<>();
        final Map<Integer, Article> articles = new LinkedHashMap<>();
        final List<Suggestion> suggestions = new ArrayList<>();
        final List<WeeklyRecord> weekly = new ArrayList<>();
        final Map<String, Integer> tokens = new HashMap<>();
        final Map<String, Integer> perPage = new HashMap<>();
        final SecureRandom random = new SecureRandom();
        int weeklyHotSize = 10;
        int lastUserId, lastCommentId, lastSuggestionId;

        int perPage(String list) {
            Integer n = perPage.get(list);
            return n == null || n < 1 ? 10 : n;
        }

        User userByEmail(String email) {
            for (User u : users.values()) {
                if (u.email != null && !u.email.isEmpty() && u.email.equalsIgnoreCase(email.trim())) return u;
            }
            return null;
        }

        User newUser(String name, String email) {
            User u = new User();
            u.id = ++lastUserId;
            u.name = name;
            u.email = email;
            users.put(u.id, u);
            return u;
        }

        String newToken() {
            byte[] b = new byte[24];
            random.nextBytes(b);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        }

        static Store load() {
            InputStream in = KaomojiApiStub.class.getClassLoader().getResourceAsStream(DATA_RESOURCE);
            if (in == null) throw new IllegalStateException(DATA_RESOURCE + " is not on the class path (stubs/server-data)");
            JsonObject root;
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                root = new JsonParser().parse(r).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + DATA_RESOURCE, e);
            }
            Store s = new Store();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("per_page").entrySet()) {
                s.perPage.put(e.getKey(), e.getValue().getAsInt());
            }
            if (root.has("weekly_hot_size")) s.weeklyHotSize = root.get("weekly_hot_size").getAsInt();
            for (JsonElement e : root.getAsJsonArray("tags")) {
                JsonObject o = e.getAsJsonObject();
                Tag t = new Tag();
                t.id = o.get("id").getAsInt();
                t.category = o.get("category").getAsInt();
                t.name = o.get("name").getAsString();
                t.createdAt = o.get("created_at").getAsString();
                s.tags.put(t.id, t);
            }
            for (JsonElement e : root.getAsJsonArray("kaomoji")) {
                JsonObject o = e.getAsJsonObject();
                Kaomoji k = new Kaomoji();
                k.id = o.get("id").getAsInt();
                k.text = o.get("text").getAsString();
                if (o.has("description")) k.description = o.get("description").getAsString();
                k.tags = s.ids(o.getAsJsonArray("tags"), s.tags.keySet(), "kaomoji " + k.id);
                k.baseLikes = o.has("likes") ? o.get("likes").getAsInt() : 0;
                k.createdAt = o.get("created_at").getAsString();
                k.updatedAt = o.has("updated_at") ? o.get("updated_at").getAsString() : k.createdAt;
                s.kaomoji.put(k.id, k);
            }
            for (JsonElement e : root.getAsJsonArray("users")) {
                JsonObject o = e.getAsJsonObject();
                User u = new User();
                u.id = o.get("id").getAsInt();
                u.name = o.get("name").getAsString();
                u.email = o.get("email").getAsString();
                u.password = o.get("password").getAsString();
                u.role = o.has("role") ? o.get("role").getAsInt() : 0;
                s.users.put(u.id, u);
                s.lastUserId = Math.max(s.lastUserId, u.id);
            }
            for (JsonElement e : root.getAsJsonArray("articles")) {
                JsonObject o = e.getAsJsonObject();
                Article a = new Article();
                a.id = o.get("id").getAsInt();
                a.title = o.get("title").getAsString();
                a.content = o.get("content").getAsString();
                a.thumbnail = o.has("thumbnail") ? o.get("thumbnail").getAsString() : "";
                a.createdAt = o.get("created_at").getAsString();
                a.updatedAt = o.has("updated_at") ? o.get("updated_at").getAsString() : a.createdAt;
                a.baseLikes = o.has("likes") ? o.get("likes").getAsInt() : 0;
                a.kaomoji = s.ids(o.getAsJsonArray("kaomoji"), s.kaomoji.keySet(), "article " + a.id);
                for (JsonElement ce : o.getAsJsonArray("comments")) {
                    JsonObject co = ce.getAsJsonObject();
                    Comment cm = new Comment();
                    cm.id = co.get("id").getAsInt();
                    cm.articleId = a.id;
                    cm.userId = co.get("user_id").getAsInt();
                    cm.content = co.get("content").getAsString();
                    cm.createdAt = co.get("created_at").getAsString();
                    a.comments.add(cm);
                    s.lastCommentId = Math.max(s.lastCommentId, cm.id);
                }
                s.articles.put(a.id, a);
            }
            for (JsonElement e : root.getAsJsonArray("suggestions")) {
                JsonObject o = e.getAsJsonObject();
                Suggestion sg = new Suggestion();
                sg.id = o.get("id").getAsInt();
                sg.userId = o.get("user_id").getAsInt();
                sg.text = o.get("text").getAsString();
                sg.tags = s.ids(o.getAsJsonArray("tags"), s.tags.keySet(), "suggestion " + sg.id);
                sg.status = o.get("status").getAsInt();
                sg.createdAt = o.get("created_at").getAsString();
                s.suggestions.add(sg);
                s.lastSuggestionId = Math.max(s.lastSuggestionId, sg.id);
            }
            LocalDateTime now = LocalDateTime.now();
            for (JsonElement e : root.getAsJsonArray("weekly_records")) {
                JsonObject o = e.getAsJsonObject();
                int id = o.get("kaomoji_id").getAsInt();
                if (!s.kaomoji.containsKey(id)) throw new IllegalStateException("weekly record of unknown kaomoji " + id);
                s.weekly.add(new WeeklyRecord(id, now.minusDays(o.get("days_ago").getAsInt()).minusMinutes(1)));
            }
            return s;
        }

        private List<Integer> ids(JsonArray array, Set<Integer> known, String owner) {
            List<Integer> out = new ArrayList<>();
            for (JsonElement e : array) {
                int id = e.getAsInt();
                if (!known.contains(id)) throw new IllegalStateException(owner + " names unknown id " + id);
                out.add(id);
            }
            return out;
        }
    }
}
