/*
 * Serves the fake replies from one loopback HTTP server. serve() dispatches by path, and api()
 * decrypts the APIDATA field. route() then runs under a lock on this object against in-memory
 * lists loaded once from the data file. The *Out helpers and page() shape each reply before it is
 * encrypted.
 */
package com.milelio.xapp.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the two servers the app talks to and that can't be had here: the app's backend
 * (XHttp.URL) and the map service's POI search (restapi.amap.com/v3/place/around). One HTTP server
 * on loopback serves every endpoint of DynamicService, PostService, PublicService, UgcService,
 * FindService and GaoDePoiService from a small data file (xapp-backend.json), keeping state while it
 * runs: like/unlike, comment, publish and del change what later calls return.
 *
 * Wire format of the backend endpoints (all POST): the request JSON arrives AES-encrypted (the
 * app's AesUtils cipher) in the form field APIDATA; the reply {"result","msg","data"} goes back
 * encrypted as text/plain. result "0" is success, "1100" a login the server refuses (user_id with a
 * wrong token), "401" a write without login, other codes errors with a message. Lists answer
 * {"list":[..]}, paged by length/page (pages from 0). The POI search is a plain JSON GET. It also
 * serves placeholder images (/img/NAME.png, a solid colour from the name) and pages (/h5/NAME.html)
 * that the data's URLs point at ("${base}" in the data file is this server's own base URL).
 *
 * Start it alone with a port (0 or none: a free one) and optionally a data file path; the app (or a
 * test) is pointed at it by the system property xapp.backend.url=http://127.0.0.1:PORT.
 */
public class BackendStandIn {
    public static final String PROPERTY = "xapp.backend.url";

    private static final byte[] KEY = "xapp-protocol-k1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "xapp-protocol-iv".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;

    private final Map<Long, JsonObject> users = new HashMap<>();
    private final List<JsonObject> postCategories = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> tweets = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> likes = new ArrayList<>();
    private final List<JsonObject> ads = new ArrayList<>();
    private final List<JsonObject> albums = new ArrayList<>();
    private final List<JsonObject> pois = new ArrayList<>();
    private long nextId = 100000;
    private long lastCreated;

    /** A reply with a result other than "0". */
    static class ApiError extends Exception {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Starts on 127.0.0.1:port (0: a free port) with the bundled data. */
    public static BackendStandIn start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts with the data of the given file, or the bundled data when null. */
    public static BackendStandIn start(int port, String dataFile) throws IOException {
        String text;
        if (dataFile != null) {
            text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = BackendStandIn.class.getResourceAsStream("/xapp-backend.json")) {
                if (in == null) throw new IOException("xapp-backend.json not on the classpath");
                text = new String(readAll(in), StandardCharsets.UTF_8);
            }
        }
        return new BackendStandIn(port, text);
    }

    private BackendStandIn(int port, String dataText) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        load(JsonParser.parseString(dataText.replace("${base}", base)).getAsJsonObject());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** http://127.0.0.1:PORT, the value for the xapp.backend.url property. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendStandIn s = start(port, args.length > 1 ? args[1] : null);
        System.out.println("Backend stand-in on " + s.baseUrl() + " (point the app at it with -D" + PROPERTY + "="
                + s.baseUrl() + "); Ctrl-C stops it.");
    }

    private void load(JsonObject data) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("user_id").getAsLong(), e.getAsJsonObject());
        }
        addAll(postCategories, data, "post_categories");
        addAll(posts, data, "posts");
        addAll(tweets, data, "tweets");
        addAll(comments, data, "comments");
        addAll(likes, data, "likes");
        addAll(ads, data, "ads");
        addAll(albums, data, "albums");
        addAll(pois, data, "pois");
    }

    private static void addAll(List<JsonObject> to, JsonObject data, String key) {
        if (!data.has(key)) return;
        for (JsonElement e : data.getAsJsonArray(key)) to.add(e.getAsJsonObject());
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (PATHS.contains(path)) {
                if (!"POST".equals(method)) {
                    send(ex, 405, "text/plain; charset=utf-8", "Method Not Allowed".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject reply = api(path, readAll(ex.getRequestBody()));
                send(ex, 200, "text/plain; charset=utf-8", encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.equals("/v3/place/around")) {
                String json = aroundPoi(query(ex.getRequestURI().getRawQuery())).toString();
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.matches("/img/[\\w.-]+\\.png")) {
                send(ex, 200, "image/png", png(path.substring(5)));
            } else if ("GET".equals(method) && path.matches("/h5/[\\w.-]+\\.html")) {
                String name = path.substring(4, path.length() - 5);
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><h1>" + name + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    /** The reply envelope of a backend endpoint. */
    private JsonObject api(String path, byte[] body) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            String apidata = query(new String(body, StandardCharsets.UTF_8)).get("APIDATA");
            JsonObject req;
            try {
                req = JsonParser.parseString(decrypt(apidata)).getAsJsonObject();
            } catch (Exception e) {
                throw new ApiError("1000", "请求数据无法解析");
            }
            JsonElement data;
            synchronized (this) {
                data = route(path, req);
            }
            reply.addProperty("result", "0");
            reply.addProperty("msg", "成功");
            reply.add("data", data);
        } catch (ApiError e) {
            reply.addProperty("result", e.code);
            reply.addProperty("msg", e.getMessage());
        }
        return reply;
    }

    static String encrypt(String plain) throws IOException {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return c;
    }

    // ---------------------------------------------------------------- endpoints

    private static final Set<String> PATHS = new HashSet<>(Arrays.asList(
            "/v1/tweet/stream", "/v1/tweet/public", "/v1/tweet/getModuleTweet", "/v1/tweet/get", "/v1/tweet/del",
            "/v1/tweet/getUserTweet", "/v1/tweet/publish", "/v1/tweet/publishmodule",
            "/v1/post/getCategoryList", "/v1/post/getCategoryPostList", "/v1/post/get",
            "/v1/find/postList", "/v1/find/teachingVideo", "/v1/public/getAds",
            "/v1/ugc/like", "/v1/ugc/unlike", "/v1/ugc/comment", "/v1/ugc/likeList", "/v1/ugc/commentList"));

    private JsonElement route(String path, JsonObject req) throws ApiError {
        long me = currentUser(req);
        switch (path) {
            case "/v1/tweet/stream":
                return page(req, out(sorted(tweets, NEWEST), this::tweetOut));
            case "/v1/tweet/public":
                List<JsonObject> hot = sorted(tweets, NEWEST);
                hot.sort(Comparator.comparingInt((JsonObject t) -> -(likeCount(2, id(t, "tweet_id")) + commentCount(2, id(t, "tweet_id")))));
                return page(req, out(hot, this::tweetOut));
            case "/v1/tweet/getModuleTweet": {
                String tag = str(req, "tag");
                long author = num(req, "tag_author", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject t : sorted(tweets, NEWEST)) {
                    if (author != 0 && id(t, "user_id") != author) continue;
                    if (tag != null && !tag.isEmpty() && !hasTag(t, tag)) continue;
                    list.add(t);
                }
                return page(req, out(list, this::tweetOut));
            }
            case "/v1/tweet/get":
                return tweetOut(tweet(num(req, "tweet_id", 0)));
            case "/v1/tweet/del": {
                long uid = requireUser(me);
                JsonObject t = tweet(num(req, "tweet_id", 0));
                if (id(t, "user_id") != uid) throw new ApiError("1003", "只能删除自己的动态");
                JsonObject out = tweetOut(t);
                tweets.remove(t);
                return out;
            }
            case "/v1/tweet/getUserTweet": {
                long dest = num(req, "dest_user_id", 0);
                if (!users.containsKey(dest)) throw new ApiError("1001", "用户不存在");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject t : sorted(tweets, NEWEST)) if (id(t, "user_id") == dest) list.add(t);
                return page(req, out(list, this::tweetOut));
            }
            case "/v1/tweet/publish":
            case "/v1/tweet/publishmodule":
                return publish(requireUser(me), req, path.endsWith("module"));
            case "/v1/post/getCategoryList":
                return page(req, postCategories);
            case "/v1/post/getCategoryPostList": {
                long category = num(req, "category_id", 0);
                if (find(postCategories, "category_id", category) == null) throw new ApiError("1001", "分类不存在");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject p : sorted(posts, NEWEST)) if (id(p, "category_id") == category) list.add(p);
                return page(req, out(list, this::postOut));
            }
            case "/v1/post/get": {
                JsonObject p = find(posts, "post_id", num(req, "post_id", 0));
                if (p == null) throw new ApiError("1001", "帖子不存在");
                return postOut(p);
            }
            case "/v1/find/postList":
                return page(req, out(sorted(posts, NEWEST), this::postOut));
            case "/v1/find/teachingVideo":
                return teachingVideo(req);
            case "/v1/public/getAds": {
                String adType = str(req, "ad_type");
                long category = num(req, "category_id", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : ads) {
                    if (adType != null && !adType.equals(str(a, "ad_type"))) continue;
                    if (req.has("category_id") && id(a, "object_category_id") != category) continue;
                    list.add(a);
                }
                return page(req, list);
            }
            case "/v1/ugc/like":
            case "/v1/ugc/unlike":
                return like(requireUser(me), req, path.endsWith("/like"));
            case "/v1/ugc/comment":
                return comment(requireUser(me), req);
            case "/v1/ugc/likeList":
            case "/v1/ugc/commentList": {
                int type = (int) num(req, "object_type", 0);
                long objectId = num(req, "object_id", 0);
                checkObject(type, objectId);
                boolean isLikes = path.endsWith("likeList");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : sorted(isLikes ? likes : comments, NEWEST)) {
                    if (id(o, "object_type") == type && id(o, "object_id") == objectId) list.add(o);
                }
                return page(req, out(list, isLikes ? this::likeOut : this::commentOut));
            }
            default:
                throw new IllegalStateException(path);
        }
    }

    private JsonElement publish(long uid, JsonObject req, boolean module) throws ApiError {
        String content = str(req, "tweet_content");
        JsonArray images = array(req, "tweet_image_list");
        JsonArray videos = array(req, "tweet_video_list");
        if ((content == null || content.trim().isEmpty()) && images.size() == 0 && videos.size() == 0) {
            throw new ApiError("1002", "内容不能为空");
        }
        String model = str(req, "model");
        if (module && (model == null || model.isEmpty())) throw new ApiError("1002", "请选择模块");
        String tag = str(req, "tag");
        if (tag == null || tag.isEmpty()) {
            List<String> tags = new ArrayList<>();
            for (JsonElement e : array(req, "pair_tag_list")) tags.add(e.getAsString());
            for (JsonElement e : array(req, "new_tag_list")) tags.add(e.getAsString());
            tag = String.join(",", tags);
        }
        JsonObject t = new JsonObject();
        t.addProperty("tweet_id", nextId++);
        t.addProperty("user_id", uid);
        t.addProperty("tweet_content", content == null ? "" : content);
        t.add("tweet_image_list", images);
        t.add("tweet_video_list", videos);
        t.addProperty("tag", tag);
        if (model != null) t.addProperty("model", model);
        t.addProperty("created", now());
        tweets.add(t);
        return tweetOut(t);
    }

    private JsonElement teachingVideo(JsonObject req) throws ApiError {
        List<JsonObject> list = new ArrayList<>();
        if (req.has("album_id")) {
            JsonObject a = find(albums, "album_id", num(req, "album_id", 0));
            if (a == null) throw new ApiError("1001", "专辑不存在");
            list.add(a);
        } else {
            long category = num(req, "category_id", 0);
            for (JsonObject a : albums) {
                if (req.has("category_id") && id(a, "category_id") != category) continue;
                list.add(a);
            }
        }
        return page(req, out(list, a -> {
            JsonObject o = a.deepCopy();
            o.addProperty("video_count", array(a, "video_list").size());
            return o;
        }));
    }

    private JsonElement like(long uid, JsonObject req, boolean like) throws ApiError {
        int type = (int) num(req, "object_type", 0);
        long objectId = num(req, "object_id", 0);
        checkObject(type, objectId);
        JsonObject mine = null;
        for (JsonObject l : likes) {
            if (id(l, "object_type") == type && id(l, "object_id") == objectId && id(l, "user_id") == uid) mine = l;
        }
        if (like && mine == null) {
            JsonObject l = new JsonObject();
            l.addProperty("like_id", nextId++);
            l.addProperty("object_type", type);
            l.addProperty("object_id", objectId);
            l.addProperty("user_id", uid);
            l.addProperty("created", now());
            likes.add(l);
        } else if (!like && mine != null) {
            likes.remove(mine);
        }
        JsonObject out = new JsonObject();
        out.addProperty("object_type", type);
        out.addProperty("object_id", objectId);
        out.addProperty("like_count", likeCount(type, objectId));
        out.addProperty("is_like", like);
        return out;
    }

    private JsonElement comment(long uid, JsonObject req) throws ApiError {
        int type = (int) num(req, "object_type", 0);
        long objectId = num(req, "object_id", 0);
        String content = str(req, "content");
        if (content == null || content.trim().isEmpty()) throw new ApiError("1002", "评论内容不能为空");
        checkObject(type, objectId);
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", nextId++);
        c.addProperty("object_type", type);
        c.addProperty("object_id", objectId);
        c.addProperty("content", content);
        c.addProperty("user_id", uid);
        c.addProperty("created", now());
        comments.add(c);
        return commentOut(c);
    }

    /** Kinds of objects that can be liked or commented (UgcRequest.OBJ_TYPE_*) and are held here. */
    private void checkObject(int type, long objectId) throws ApiError {
        JsonObject o;
        switch (type) {
            case 1: o = find(posts, "post_id", objectId); break;
            case 2: o = find(tweets, "tweet_id", objectId); break;
            case 4: o = find(albums, "album_id", objectId); break;
            case 5: o = find(comments, "comment_id", objectId); break;
            case 6:
                o = find(tweets, "tweet_id", objectId);
                if (o != null && !o.has("ext")) o = null;
                break;
            default: o = null;
        }
        if (o == null) throw new ApiError("1001", "对象不存在");
    }

    /** The POI search around "lng,lat" within radius metres, nearest first; pages from 1. */
    private JsonObject aroundPoi(Map<String, String> q) {
        // Only location, radius, offset, page, keywords and types are read. The key parameter that
        // the public place/around service requires is never checked, so requests without one still
        // get results here.
        JsonObject reply = new JsonObject();
        double lng, lat;
        try {
            String[] ll = q.get("location").split(",");
            lng = Double.parseDouble(ll[0].trim());
            lat = Double.parseDouble(ll[1].trim());
        } catch (Exception e) {
            reply.addProperty("status", "0");
            reply.addProperty("info", "INVALID_PARAMS");
            reply.addProperty("count", "0");
            reply.add("pois", new JsonArray());
            return reply;
        }
        int radius = intOf(q.get("radius"), 3000);
        int offset = Math.max(1, intOf(q.get("offset"), 20));
        int page = Math.max(1, intOf(q.get("page"), 1));
        String[] keywords = words(q.get("keywords"));
        String[] types = words(q.get("types"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : pois) {
            String[] pl = str(p, "location").split(",");
            double d = distance(lng, lat, Double.parseDouble(pl[0]), Double.parseDouble(pl[1]));
            if (d > radius) continue;
            if (keywords.length > 0 && !containsAny(str(p, "name") + " " + str(p, "type") + " " + str(p, "address"), keywords)) continue;
            if (types.length > 0 && !containsAny(str(p, "type"), types)) continue;
            JsonObject o = p.deepCopy();
            o.addProperty("distance", String.valueOf(Math.round(d)));
            found.add(o);
        }
        found.sort(Comparator.comparingLong(o -> Long.parseLong(str(o, "distance"))));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * offset; i < found.size() && i < page * offset; i++) list.add(found.get(i));
        reply.addProperty("status", "1");
        reply.addProperty("info", "OK");
        reply.addProperty("count", String.valueOf(found.size()));
        reply.add("pois", list);
        return reply;
    }

    private static double distance(double lng1, double lat1, double lng2, double lat2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- helpers

    private static final Comparator<JsonObject> NEWEST = (a, b) -> {
        int c = Long.compare(id(b, "created"), id(a, "created"));
        return c != 0 ? c : Long.compare(firstId(b), firstId(a));
    };

    private static long firstId(JsonObject o) {
        for (String k : new String[]{"tweet_id", "post_id", "comment_id", "like_id"}) if (o.has(k)) return id(o, k);
        return 0;
    }

    /** The user the request is made for (0: nobody); a user_id whose token doesn't match is refused. */
    private long currentUser(JsonObject req) throws ApiError {
        long uid = num(req, "user_id", 0);
        if (uid == 0) return 0;
        JsonObject u = users.get(uid);
        String token = str(req, "user_token");
        if (u == null || token == null || !token.equals(str(u, "token"))) {
            throw new ApiError("1100", "登录已失效，请重新登录");
        }
        return uid;
    }

    private static long requireUser(long uid) throws ApiError {
        if (uid == 0) throw new ApiError("401", "请先登录");
        return uid;
    }

    private JsonObject tweet(long tweetId) throws ApiError {
        JsonObject t = find(tweets, "tweet_id", tweetId);
        if (t == null) throw new ApiError("1001", "动态不存在");
        return t;
    }

    private static boolean hasTag(JsonObject t, String tag) {
        String tags = str(t, "tag");
        if (tags == null) return false;
        for (String s : tags.split(",")) if (s.trim().equals(tag.trim())) return true;
        return false;
    }

    private int likeCount(int type, long objectId) {
        int n = 0;
        for (JsonObject l : likes) if (id(l, "object_type") == type && id(l, "object_id") == objectId) n++;
        return n;
    }

    private int commentCount(int type, long objectId) {
        int n = 0;
        for (JsonObject c : comments) if (id(c, "object_type") == type && id(c, "object_id") == objectId) n++;
        return n;
    }

    /** A user as others see it: no token. */
    private JsonObject userOut(long uid) {
        JsonObject u = users.get(uid);
        JsonObject o = new JsonObject();
        o.addProperty("user_id", uid);
        if (u != null) {
            o.add("nickname", u.get("nickname"));
            o.add("avatar", u.get("avatar"));
        }
        return o;
    }

    private JsonObject tweetOut(JsonObject t) {
        JsonObject o = withUser(t);
        o.remove("model");
        o.addProperty("like_count", likeCount(2, id(t, "tweet_id")));
        o.addProperty("comment_count", commentCount(2, id(t, "tweet_id")));
        return o;
    }

    private JsonObject postOut(JsonObject p) {
        return withUser(p);
    }

    private JsonObject commentOut(JsonObject c) {
        return withUser(c);
    }

    private JsonObject likeOut(JsonObject l) {
        JsonObject o = withUser(l);
        o.remove("object_type");
        return o;
    }

    private JsonObject withUser(JsonObject src) {
        JsonObject o = src.deepCopy();
        if (o.has("user_id")) {
            o.add("user", userOut(id(src, "user_id")));
            o.remove("user_id");
        }
        return o;
    }

    interface Out {
        JsonObject apply(JsonObject o);
    }

    private static List<JsonObject> out(List<JsonObject> list, Out f) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonObject o : list) res.add(f.apply(o));
        return res;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, Comparator<JsonObject> c) {
        List<JsonObject> res = new ArrayList<>(list);
        res.sort(c);
        return res;
    }

    /** {"list": items [page*length, (page+1)*length)}; length defaults to 20, page to 0. */
    private static JsonObject page(JsonObject req, List<JsonObject> all) throws ApiError {
        long length = num(req, "length", 20);
        long page = num(req, "page", 0);
        if (length <= 0) length = 20;
        if (page < 0) page = 0;
        JsonArray list = new JsonArray();
        for (long i = page * length; i < all.size() && i < (page + 1) * length; i++) list.add(all.get((int) i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private static JsonObject find(List<JsonObject> list, String key, long value) {
        for (JsonObject o : list) if (o.has(key) && id(o, key) == value) return o;
        return null;
    }

    private static long id(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A number parameter, sent as a JSON number or a numeric string. */
    private static long num(JsonObject req, String key, long def) throws ApiError {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) return def;
        try {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isNumber() ? p.getAsNumber().longValue() : Long.parseLong(p.getAsString().trim());
        } catch (Exception ex) {
            throw new ApiError("1002", "参数错误: " + key);
        }
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    private static int intOf(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String[] words(String s) {
        if (s == null || s.trim().isEmpty()) return new String[0];
        return s.trim().split("\\|");
    }

    private static boolean containsAny(String text, String[] words) {
        for (String w : words) if (!w.isEmpty() && text.contains(w)) return true;
        return false;
    }

    /** Creation time of a new item, ms; strictly increasing so that "newest first" is stable. */
    private long now() {
        lastCreated = Math.max(System.currentTimeMillis(), lastCreated + 1);
        return lastCreated;
    }

    /** A 48x48 PNG of one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        int w = 48, h = 48, rgb = name.hashCode() & 0xffffff | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }
}
