/*
 * Serves an in-memory imitation of the service's private API, public pages and media over the JDK
 * HttpServer. The constructor reads users, follows, blocks and posts from the data file into maps
 * and lists, then starts the server on an ephemeral loopback port, so baseUrl() is only known
 * after construction; pointClient() writes those URLs into system properties. Each exchange goes
 * through dispatch, which holds the object's lock while route runs. The public synchronized
 * setters and queries take that same lock, so a test can change follows or read likers between
 * requests without racing a handler. An API call other than login or two_factor_login needs the
 * sessionid cookie that loggedIn sets, and a POST must also carry the matching _csrftoken in its
 * signed body. A login that needs two factors first hands out an identifier that twoFactorLogin
 * consumes. reply writes JSON or HTML and closes the exchange, and dispatch answers an exception
 * from route with status 500 and a fail body.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Instagram private API (i.instagram.com/api/v1/) that me.dt.insapi calls, on the
 * JDK's HttpServer at 127.0.0.1 on a free port. Accounts, follow relations, blocks, posts, likers and
 * comments are loaded into memory from instagram_data.json and every answer is computed from that
 * state and the request: login checks the password (and the two-factor code of an account that has
 * one) and sets the session cookies; lists page with max_id / next_max_id; follow, unfollow, like,
 * unlike and comment change the state. A user who blocked the viewer (or whom the viewer blocked) is
 * hidden from the viewer's answers, and his own profile answers "User not found"; the public web
 * profile (/web/NAME) answers for every existing account. pointClient() sets the app's host settings
 * to this server. The public post page /p/PK/ carries the post's data as the web page does; /media/
 * and /pic/ serve small pictures and clips.
 */
public class InstagramServer {

    private final HttpServer server;
    private final int pageSize;
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final List<long[]> follows = new ArrayList<>();
    private final List<long[]> blocks = new ArrayList<>();
    private final Map<Long, Post> posts = new LinkedHashMap<>();
    private final Map<String, Long> sessions = new HashMap<>();
    private final Map<String, String> csrfBySession = new HashMap<>();
    private final Map<String, Long> pendingTwoFactor = new HashMap<>();
    private final AtomicLong nextCommentPk = new AtomicLong(900001);

    private static final class Post {
        long pk, owner, takenAt, views;
        int mediaType, children;
        String caption;
        final Set<Long> likers = new LinkedHashSet<>();
        final List<JsonObject> comments = new ArrayList<>();
    }

    public InstagramServer(File dataFile) throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        pageSize = data.get("page_size").getAsInt();
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("pk").getAsLong(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("follows")) follow(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString());
        for (JsonElement e : data.getAsJsonArray("blocks")) block(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString());
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.pk = o.get("pk").getAsLong();
            p.owner = pkOf(o.get("owner").getAsString());
            p.mediaType = o.get("media_type").getAsInt();
            p.children = o.has("children") ? o.getAsJsonArray("children").size() : 0;
            p.caption = o.get("caption").getAsString();
            p.takenAt = o.get("taken_at").getAsLong();
            p.views = o.has("views") ? o.get("views").getAsLong() : 0;
            for (JsonElement l : o.getAsJsonArray("likers")) p.likers.add(pkOf(l.getAsString()));
            for (JsonElement c : o.getAsJsonArray("comments")) {
                p.comments.add(comment(pkOf(c.getAsJsonArray().get(0).getAsString()), c.getAsJsonArray().get(1).getAsString(), p.takenAt + 60));
            }
            posts.put(p.pk, p);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Starts the server on the data file instagram_data.json in the folder of setting standin.dir. */
    public static InstagramServer start() throws Exception {
        return new InstagramServer(new File(System.getProperty("standin.dir", "stubs/standin"), "instagram_data.json"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the client's settings (API root, host page, public web profile) at this server. */
    public InstagramServer pointClient() {
        System.setProperty("taltalor.instagram.url", baseUrl() + "api/v1/");
        System.setProperty("taltalor.instagram.host", baseUrl());
        System.setProperty("taltalor.instagram.web", baseUrl() + "web/");
        System.setProperty("taltalor.repost.postUrl", baseUrl() + "p/");
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized long pkOf(String username) {
        for (JsonObject u : users.values()) {
            if (u.get("username").getAsString().equals(username)) return u.get("pk").getAsLong();
        }
        throw new IllegalArgumentException("no user " + username);
    }

    /** follower starts following followee (also the data file's relations). */
    public synchronized void follow(String follower, String followee) {
        unfollow(follower, followee);
        follows.add(new long[]{pkOf(follower), pkOf(followee)});
    }

    public synchronized void unfollow(String follower, String followee) {
        long a = pkOf(follower), b = pkOf(followee);
        follows.removeIf(f -> f[0] == a && f[1] == b);
    }

    /** blocker blocks blocked: the follow relations between them end, as on the real service. */
    public synchronized void block(String blocker, String blocked) {
        unfollow(blocker, blocked);
        unfollow(blocked, blocker);
        blocks.add(new long[]{pkOf(blocker), pkOf(blocked)});
    }

    public synchronized boolean isFollowing(String follower, String followee) {
        return following(pkOf(follower), pkOf(followee));
    }

    public synchronized Set<String> likersOf(long postPk) {
        Set<String> names = new LinkedHashSet<>();
        for (long pk : posts.get(postPk).likers) names.add(users.get(pk).get("username").getAsString());
        return names;
    }

    public synchronized List<String> commentsOf(long postPk) {
        List<String> texts = new ArrayList<>();
        for (JsonObject c : posts.get(postPk).comments) texts.add(c.get("text").getAsString());
        return texts;
    }

    // ---- state queries

    private boolean following(long a, long b) {
        for (long[] f : follows) if (f[0] == a && f[1] == b) return true;
        return false;
    }

    private boolean hidden(long user, long viewer) {
        for (long[] b : blocks) {
            if ((b[0] == user && b[1] == viewer) || (b[0] == viewer && b[1] == user)) return true;
        }
        return false;
    }

    private List<Long> followersOf(long pk, long viewer) {
        List<Long> out = new ArrayList<>();
        for (long[] f : follows) if (f[1] == pk && !hidden(f[0], viewer)) out.add(f[0]);
        return out;
    }

    private List<Long> followingOf(long pk, long viewer) {
        List<Long> out = new ArrayList<>();
        for (long[] f : follows) if (f[0] == pk && !hidden(f[1], viewer)) out.add(f[1]);
        return out;
    }

    private JsonObject user(long pk) {
        JsonObject u = users.get(pk);
        JsonObject o = new JsonObject();
        o.addProperty("pk", pk);
        o.addProperty("username", u.get("username").getAsString());
        o.addProperty("full_name", u.get("full_name").getAsString());
        o.addProperty("profile_pic_url", baseUrl() + "pic/" + pk + ".jpg");
        o.addProperty("profile_pic_id", pk + "_pic");
        o.addProperty("is_private", u.has("is_private") && u.get("is_private").getAsBoolean());
        // Every account is reported unverified here, whatever the data file holds, whereas the
        // real service reports each account's own verification badge.
        o.addProperty("is_verified", false);
        return o;
    }

    private JsonObject comment(long userPk, String text, long createdAt) {
        JsonObject c = new JsonObject();
        c.addProperty("pk", nextCommentPk.getAndIncrement());
        c.addProperty("user_id", userPk);
        c.addProperty("text", text);
        c.addProperty("type", 0);
        // Comment likes are fixed at 0 here, where the real service counts the likes each comment
        // has received.
        c.addProperty("comment_like_count", 0);
        c.addProperty("created_at", createdAt);
        return c;
    }

    private JsonObject candidates(String stem) {
        JsonArray list = new JsonArray();
        int[][] sizes = {{1080, 1350}, {320, 400}};
        for (int[] s : sizes) {
            JsonObject c = new JsonObject();
            c.addProperty("width", s[0]);
            c.addProperty("height", s[1]);
            c.addProperty("url", baseUrl() + "media/" + stem + "_" + s[0] + ".jpg");
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("candidates", list);
        return o;
    }

    private JsonArray videos(String stem) {
        JsonObject v = new JsonObject();
        v.addProperty("width", 1080);
        v.addProperty("height", 1350);
        v.addProperty("url", baseUrl() + "media/" + stem + ".mp4");
        JsonArray list = new JsonArray();
        list.add(v);
        return list;
    }

    private int visibleLikers(Post p, long viewer) {
        int n = 0;
        for (long l : p.likers) if (!hidden(l, viewer)) n++;
        return n;
    }

    private List<JsonObject> visibleComments(Post p, long viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : p.comments) {
            long author = c.get("user_id").getAsLong();
            if (hidden(author, viewer)) continue;
            JsonObject copy = c.deepCopy();
            copy.add("user", user(author));
            out.add(copy);
        }
        return out;
    }

    private JsonObject item(Post p, long viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.pk + "_" + p.owner);
        o.addProperty("pk", p.pk);
        o.addProperty("media_type", p.mediaType);
        o.addProperty("taken_at", p.takenAt);
        o.addProperty("device_timestamp", p.takenAt * 1000);
        o.addProperty("view_count", p.views);
        o.addProperty("like_count", visibleLikers(p, viewer));
        o.addProperty("comment_count", visibleComments(p, viewer).size());
        o.addProperty("original_width", 1080);
        o.addProperty("original_height", 1350);
        o.add("image_versions2", candidates(String.valueOf(p.pk)));
        if (p.mediaType == 2) o.add("video_versions", videos(String.valueOf(p.pk)));
        if (p.mediaType == 8) {
            JsonArray children = new JsonArray();
            for (int i = 1; i <= p.children; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", p.pk + i + "_" + p.owner);
                c.addProperty("media_type", i % 2 == 0 ? 2 : 1);
                c.addProperty("original_width", 1080);
                c.addProperty("original_height", 1350);
                c.add("image_versions2", candidates(p.pk + "_" + i));
                if (i % 2 == 0) c.add("video_versions", videos(p.pk + "_" + i));
                children.add(c);
            }
            o.add("carousel_media", children);
            o.addProperty("carousel_media_count", p.children);
        }
        JsonObject caption = new JsonObject();
        caption.addProperty("text", p.caption);
        o.add("caption", caption);
        o.add("user", user(p.owner));
        return o;
    }

    /** The public post page's data (/p/PK/): {"graphql":{"shortcode_media":{...}}}, children for a carousel. */
    private JsonObject postPage(Post p) {
        JsonObject it = item(p, p.owner);
        JsonObject m = pageNode(it);
        m.add("owner", user(p.owner));
        JsonObject text = new JsonObject();
        text.addProperty("text", p.caption);
        JsonObject node = new JsonObject();
        node.add("node", text);
        JsonArray captions = new JsonArray();
        captions.add(node);
        JsonObject captionEdges = new JsonObject();
        captionEdges.add("edges", captions);
        m.add("edge_media_to_caption", captionEdges);
        if (it.has("carousel_media")) {
            JsonArray children = new JsonArray();
            for (JsonElement c : it.getAsJsonArray("carousel_media")) {
                JsonObject child = new JsonObject();
                child.add("node", pageNode(c.getAsJsonObject()));
                children.add(child);
            }
            JsonObject edges = new JsonObject();
            edges.add("edges", children);
            m.add("edge_sidecar_to_children", edges);
        }
        JsonObject graphql = new JsonObject();
        graphql.add("shortcode_media", m);
        JsonObject page = new JsonObject();
        page.add("graphql", graphql);
        return page;
    }

    /** A small JPEG in one colour taken from the file name (post media and profile pictures). */
    private static byte[] picture(String name) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Every picture, whether post media or a profile picture, is a 64 by 80 JPEG of one flat
        // colour chosen from the file name's hash, where the real service serves the actual photo.
        // The width named in the URL, 1080 or 320, does not change the size of what this stub
        // returns.
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        for (int y = 0; y < 80; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** A small MP4 container (ftyp box, then an mdat box naming the clip): the stand-in player reads, never decodes, it. */
    private static byte[] clip(String name) {
        // The mdat box holds the file name's bytes rather than encoded video, and there is no moov
        // box, so unlike the service's clips this file carries no playable track.
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + text.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200).put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + text.length).put("mdat".getBytes(StandardCharsets.US_ASCII)).put(text);
        return b.array();
    }

    private static JsonObject pageNode(JsonObject it) {
        JsonObject n = new JsonObject();
        n.addProperty("display_url", it.getAsJsonObject("image_versions2").getAsJsonArray("candidates").get(0).getAsJsonObject().get("url").getAsString());
        if (it.has("video_versions")) n.addProperty("video_url", it.getAsJsonArray("video_versions").get(0).getAsJsonObject().get("url").getAsString());
        JsonObject d = new JsonObject();
        d.addProperty("width", it.get("original_width").getAsInt());
        d.addProperty("height", it.get("original_height").getAsInt());
        n.add("dimensions", d);
        return n;
    }

    // ---- HTTP

    private void dispatch(HttpExchange ex) {
        try {
            synchronized (this) {
                route(ex);
            }
        } catch (Exception e) {
            reply(ex, 500, fail(String.valueOf(e)), null);
        }
    }

    private void route(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        boolean post = "POST".equals(ex.getRequestMethod());
        if (path.equals("/")) {
            reply(ex, 200, null, "<html><body>Instagram stand-in</body></html>");
            return;
        }
        if (path.startsWith("/web/")) {
            String name = path.substring(5).replace("/", "");
            boolean exists = users.values().stream().anyMatch(u -> u.get("username").getAsString().equals(name));
            reply(ex, exists ? 200 : 404, null, exists ? "<html><body>@" + name + "</body></html>" : "<html>Not found</html>");
            return;
        }
        if (path.startsWith("/media/") || path.startsWith("/pic/")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] bytes = name.endsWith(".mp4") ? clip(name) : picture(name);
            ex.getResponseHeaders().set("Content-Type", name.endsWith(".mp4") ? "video/mp4" : "image/jpeg");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
            ex.close();
            return;
        }
        if (path.startsWith("/p/")) {
            Post media = media(path.substring(3).replace("/", ""));
            reply(ex, media == null ? 404 : 200, null, media == null ? "<html>Not found</html>"
                    : "<html><body><script type=\"text/javascript\">window.__additionalDataLoaded('" + path + "',"
                    + new Gson().toJson(postPage(media)) + ");</script></body></html>");
            return;
        }
        if (!path.startsWith("/api/v1/")) {
            reply(ex, 404, fail("Page not found"), null);
            return;
        }
        String[] p = path.substring("/api/v1/".length()).split("/");
        JsonObject body = post ? signedBody(ex) : new JsonObject();
        if (post && p[0].equals("accounts") && p[1].equals("login")) {
            login(ex, body);
            return;
        }
        if (post && p[0].equals("accounts") && p[1].equals("two_factor_login")) {
            twoFactorLogin(ex, body);
            return;
        }
        String session = cookie(ex, "sessionid");
        Long viewer = session == null ? null : sessions.get(session);
        if (viewer == null) {
            JsonObject o = fail("login_required");
            o.addProperty("logout_reason", 2);
            reply(ex, 403, o, null);
            return;
        }
        if (post && !csrfBySession.get(session).equals(str(body, "_csrftoken"))) {
            reply(ex, 403, fail("CSRF token missing or incorrect"), null);
            return;
        }
        JsonObject out = ok();
        if (p[0].equals("users") && p[1].equals("search")) {
            JsonArray list = new JsonArray();
            String q = query.getOrDefault("q", "");
            for (long pk : users.keySet()) {
                if (!hidden(pk, viewer) && users.get(pk).get("username").getAsString().contains(q)) list.add(user(pk));
            }
            out.add("users", list);
            out.addProperty("num_results", list.size());
        } else if (p[0].equals("users") && p.length == 3) {
            Long pk = p[2].equals("usernameinfo") ? find(p[1]) : parsePk(p[1]);
            if (pk == null || hidden(pk, viewer)) {
                reply(ex, 404, fail("User not found"), null);
                return;
            }
            JsonObject u = user(pk);
            u.addProperty("follower_count", followersOf(pk, pk).size());
            u.addProperty("following_count", followingOf(pk, pk).size());
            u.addProperty("media_count", postsOf(pk).size());
            out.add("user", u);
        } else if (p[0].equals("feed") && p[1].equals("user")) {
            Long pk = visibleUser(ex, p[2], viewer);
            if (pk == null) return;
            List<JsonElement> items = new ArrayList<>();
            for (Post post1 : postsOf(pk)) items.add(item(post1, viewer));
            int from = page(items, query, out, "items");
            out.addProperty("more_available", from + pageSize < items.size());
        } else if (p[0].equals("friendships") && (p[2].equals("followers") || p[2].equals("following")) && !post) {
            Long pk = visibleUser(ex, p[1], viewer);
            if (pk == null) return;
            List<JsonElement> list = new ArrayList<>();
            for (long u : p[2].equals("followers") ? followersOf(pk, viewer) : followingOf(pk, viewer)) list.add(user(u));
            page(list, query, out, "users");
        } else if (p[0].equals("friendships") && p[1].equals("show")) {
            Long pk = parsePk(p[2]);
            if (pk == null || !users.containsKey(pk)) {
                reply(ex, 404, fail("User not found"), null);
                return;
            }
            friendship(out, viewer, pk);
        } else if (post && p[0].equals("friendships") && (p[1].equals("create") || p[1].equals("destroy"))) {
            Long pk = parsePk(p[2]);
            if (pk == null || !users.containsKey(pk) || hidden(pk, viewer)) {
                reply(ex, 404, fail("User not found"), null);
                return;
            }
            follows.removeIf(f -> f[0] == viewer && f[1] == pk);
            // Following takes effect at once here, even for a private account, whereas the real
            // service leaves a follow of a private account as a pending request until the owner
            // approves it.
            if (p[1].equals("create")) follows.add(new long[]{viewer, pk});
            JsonObject status = new JsonObject();
            friendship(status, viewer, pk);
            out.add("friendship_status", status);
        } else if (p[0].equals("media") && p.length == 3) {
            Post media = media(p[1]);
            if (media == null || hidden(media.owner, viewer)) {
                reply(ex, 400, fail("Media not found or unavailable"), null);
                return;
            }
            switch (p[2]) {
                case "info":
                    JsonArray items = new JsonArray();
                    items.add(item(media, viewer));
                    out.add("items", items);
                    break;
                case "likers":
                    JsonArray likers = new JsonArray();
                    for (long l : media.likers) if (!hidden(l, viewer)) likers.add(user(l));
                    out.add("users", likers);
                    out.addProperty("user_count", likers.size());
                    break;
                case "comments":
                    JsonArray comments = new JsonArray();
                    for (JsonObject c : visibleComments(media, viewer)) comments.add(c);
                    out.add("comments", comments);
                    out.addProperty("comment_count", comments.size());
                    break;
                case "like":
                case "unlike":
                    if (!post) { reply(ex, 405, fail("POST only"), null); return; }
                    if (p[2].equals("like")) media.likers.add(viewer);
                    else media.likers.remove(viewer);
                    break;
                case "comment":
                    String text = str(body, "comment_text");
                    if (!post || text == null || text.isEmpty()) {
                        reply(ex, 400, fail("Empty comment"), null);
                        return;
                    }
                    JsonObject c = comment(viewer, text, System.currentTimeMillis() / 1000);
                    media.comments.add(c);
                    JsonObject shown = c.deepCopy();
                    shown.add("user", user(viewer));
                    out.add("comment", shown);
                    break;
                default:
                    reply(ex, 404, fail("Page not found"), null);
                    return;
            }
        } else {
            reply(ex, 404, fail("Page not found"), null);
            return;
        }
        reply(ex, 200, out, null);
    }

    private void login(HttpExchange ex, JsonObject body) {
        Long pk = find(str(body, "username"));
        if (pk == null) {
            JsonObject o = fail("The username you entered doesn't appear to belong to an account. Please check your username and try again.");
            o.addProperty("invalid_credentials", true);
            o.addProperty("error_type", "invalid_user");
            reply(ex, 400, o, null);
            return;
        }
        JsonObject u = users.get(pk);
        if (!u.get("password").getAsString().equals(str(body, "password"))) {
            JsonObject o = fail("The password you entered is incorrect. Please try again.");
            o.addProperty("invalid_credentials", true);
            o.addProperty("error_type", "bad_password");
            reply(ex, 400, o, null);
            return;
        }
        if (u.has("two_factor_code")) {
            String identifier = UUID.randomUUID().toString();
            pendingTwoFactor.put(identifier, pk);
            JsonObject info = new JsonObject();
            info.addProperty("username", u.get("username").getAsString());
            info.addProperty("two_factor_identifier", identifier);
            info.addProperty("obfuscated_phone_number", u.get("phone_last_digits").getAsString());
            info.addProperty("sms_two_factor_on", true);
            info.addProperty("totp_two_factor_on", false);
            JsonObject o = fail("");
            o.addProperty("two_factor_required", true);
            o.add("two_factor_info", info);
            o.addProperty("error_type", "two_factor_required");
            reply(ex, 400, o, null);
            return;
        }
        loggedIn(ex, pk);
    }

    private void twoFactorLogin(HttpExchange ex, JsonObject body) {
        Long pk = pendingTwoFactor.get(str(body, "two_factor_identifier"));
        if (pk == null || !pk.equals(find(str(body, "username")))) {
            JsonObject o = fail("The two-factor login could not be found. Please log in again.");
            o.addProperty("error_type", "invalid_identifier");
            reply(ex, 400, o, null);
            return;
        }
        if (!users.get(pk).get("two_factor_code").getAsString().equals(str(body, "verification_code"))) {
            JsonObject o = fail("Please check the security code we sent you and try again.");
            o.addProperty("error_type", "sms_code_validation_code_invalid");
            reply(ex, 400, o, null);
            return;
        }
        pendingTwoFactor.remove(str(body, "two_factor_identifier"));
        loggedIn(ex, pk);
    }

    private void loggedIn(HttpExchange ex, long pk) {
        String session = UUID.randomUUID().toString().replace("-", "");
        String csrf = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, pk);
        csrfBySession.put(session, csrf);
        String attrs = "; Max-Age=31536000; Path=/";
        ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + attrs);
        ex.getResponseHeaders().add("Set-Cookie", "csrftoken=" + csrf + attrs);
        ex.getResponseHeaders().add("Set-Cookie", "ds_user_id=" + pk + attrs);
        JsonObject out = ok();
        out.add("logged_in_user", user(pk));
        reply(ex, 200, out, null);
    }

    private void friendship(JsonObject out, long viewer, long pk) {
        out.addProperty("following", following(viewer, pk));
        out.addProperty("followed_by", following(pk, viewer));
        boolean blocking = false;
        for (long[] b : blocks) if (b[0] == viewer && b[1] == pk) blocking = true;
        out.addProperty("blocking", blocking);
        out.addProperty("is_private", user(pk).get("is_private").getAsBoolean());
        // Follow requests are always reported absent here, since this stub never creates a pending
        // request.
        out.addProperty("incoming_request", false);
        out.addProperty("outgoing_request", false);
    }

    /** The user a list or feed path names, or null after answering 404 (unknown or hidden) or 400 (private, not followed). */
    private Long visibleUser(HttpExchange ex, String id, long viewer) {
        Long pk = parsePk(id);
        if (pk == null || !users.containsKey(pk) || hidden(pk, viewer)) {
            reply(ex, 404, fail("User not found"), null);
            return null;
        }
        if (pk != viewer && user(pk).get("is_private").getAsBoolean() && !following(viewer, pk)) {
            reply(ex, 400, fail("Not authorized to view user"), null);
            return null;
        }
        return pk;
    }

    private List<Post> postsOf(long pk) {
        List<Post> out = new ArrayList<>();
        for (Post p : posts.values()) if (p.owner == pk) out.add(p);
        out.sort((a, b) -> Long.compare(b.takenAt, a.takenAt));
        return out;
    }

    /** Puts the page after max_id (an offset) under key and sets next_max_id; returns the page's start. */
    private int page(List<JsonElement> all, Map<String, String> query, JsonObject out, String key) {
        int from = 0;
        try {
            from = Math.max(0, Integer.parseInt(query.getOrDefault("max_id", "0")));
        } catch (NumberFormatException ignored) {
            // an unknown cursor starts from the top
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) page.add(all.get(i));
        out.add(key, page);
        out.addProperty("num_results", page.size());
        if (from + pageSize < all.size()) out.addProperty("next_max_id", String.valueOf(from + pageSize));
        return from;
    }

    private Post media(String id) {
        Long pk = parsePk(id.contains("_") ? id.substring(0, id.indexOf('_')) : id);
        return pk == null ? null : posts.get(pk);
    }

    private Long find(String username) {
        for (JsonObject u : users.values()) {
            if (u.get("username").getAsString().equals(username)) return u.get("pk").getAsLong();
        }
        return null;
    }

    private static Long parsePk(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status", "fail");
        return o;
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String header : headers) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        }
        return null;
    }

    /** The JSON of a POST's signed_body form field ("SIGNATURE." or a signature, a dot, then JSON). */
    private static JsonObject signedBody(HttpExchange ex) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        }
        String signed = form(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).get("signed_body");
        if (signed == null || signed.indexOf('.') < 0) return new JsonObject();
        return new JsonParser().parse(signed.substring(signed.indexOf('.') + 1)).getAsJsonObject();
    }

    private static Map<String, String> form(String raw) throws Exception {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return out;
    }

    private static void reply(HttpExchange ex, int code, JsonObject json, String html) {
        try {
            byte[] bytes = (json != null ? new Gson().toJson(json) : html).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", json != null ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            ex.close();
        }
    }
}
