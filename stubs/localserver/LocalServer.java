package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's HTTP backend (its API host, the ad/mall/media/image hosts and the RSS
 * feed). It is also the HTTP proxy for every host: requests come in absolute form, the host is
 * ignored except for logging, and duplicate slashes in the path are collapsed.
 * Data comes from the class path files /localserver/seed/*.json (each a JSON object; arrays under
 * the same key are concatenated, other keys overwritten). Offsets like "-1d2h" or "+2d" in the
 * seed become "yyyy-MM-dd HH:mm:ss" times relative to load time.
 * Decisions the app's code does not show:
 * - RPC: POST /api/NAME (form or query params) -> {"code":0,"msg":"ok","data":...}; 401 = token
 *   unknown or expired; 1 = any other error, with msg. Calls in AUTH need a valid token.
 * - Documents are plain JSON. News, live and subscribe lists are page objects
 *   {pageIndex, pageAll, list} of 10 (0-based "page" query param, optional "size").
 * - The home column list is /sctv/index.json; a column with sub-columns serves them at its own
 *   channelUrl (/sctv/column/TYPE.json). News lists are /sctv/news/CAT/{list,dates,stick,DATE}.json.
 *   The 市州 column's (type "6") url serves the county stations (seed "stations"), each station's url
 *   (/sctv/station/ID.json) a page object of the news whose cat names its id; the city chooser
 *   list is /sctv/city/choose.json (the cities with their newsUrl, a plain array).
 * - getAuthCode always issues "1234". A login creates the user on first use. isOpenLogin with a
 *   phone binds openId to that user; isOpenLogin without a phone logs in the bound user, else code 2.
 * - Comment pages (getCommentList, a_getCommentList) are 0-based; isHot 1 sorts by likes;
 *   addComment / a_addComment (newsId, content, replyName, token) adds one. Messages: every new user gets the seed messages.
 * - getNewsDetail (newsUrl .../news/ID.html, userId) counts a read and answers the item with
 *   source, body, editor, reads, related news and its vote (seed "details"); addVote once per user.
 *   Clicks are counted per id. Likes are per userId (FUsers.userId) and dynamic/news id.
 * - The anchors page (/sctv/anchor/index.json) lists the programmes of the anchors not marked
 *   "recommend": false; getRadioHostDoc pages all anchors of a type (0-based item offset "index").
 *   addUserOperate answers success; the request log (requests()) is its record.
 * - Live rooms: getLiveRoom (liveUrl = the live's stream url, page) pages its posts and chat;
 *   subscribeLive (liveUrl, subscribe, token) keeps per-user appointments, which the subscribe
 *   list shows when its GET carries userId (else none); appointments whose time has passed are left out.
 * - addIntegral adds the rule's points; rule 1 (sign-in) only once a day per user. Mall pages
 *   (/sctv/scgcmall/*.html) show the points of the "token" user (the index a records link), or a login link for the bridge.
 * - Contributions (投稿, seed "rebllions"/"rebllionTypes"): getRebllionList pages them (0-based), newest
 *   first; addRebllion (token) is a multipart POST (content, typeId, address, files file0..) and adds one.
 * - keywordOptionSearchFulltext: option 2 topics (特色 news and seed cat "topic"), 3 lives, 4 anchors whose
 *   title/name contains the keyword, "count" a page by the 0-based "index"; no match at all -> data null.
 *   Hot words: /sctv/search/hot.json (seed "hotWords").
 * - Assets: images answer a 1x1 PNG, .m3u8 a one-segment playlist, other media a few bytes, .html
 *   a small page, .xml an RSS feed of the "news" items; a contribution's uploaded files their own bytes.
 */
public class LocalServer {
    /** One received request. */
    public static class Request {
        public final String method, host, path;
        public final Map<String, String> params;
        public final long time;

        Request(String method, String host, String path, Map<String, String> params) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.time = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern OFFSET = Pattern.compile("[+-](\\d+[dhm])+");
    private static final Pattern NEWS = Pattern.compile("/sctv/news/(\\w+)/([\\w-]+)\\.json");
    private static final Pattern COLUMN = Pattern.compile("/sctv/column/(\\w+)\\.json");
    private static final Pattern STATION = Pattern.compile("/sctv/station/(\\w+)\\.json");
    private static final Pattern LIVE = Pattern.compile("/sctv/live/(living|review|subscribe)\\.json");
    private static final Set<String> AUTH = new HashSet<>(java.util.Arrays.asList("setReadMessage", "cleanMessage",
            "getMessageState", "getMessageList", "getUserData", "getOrderList", "addIntegral", "doUpForDynamics", "addComment",
            "a_addComment", "addVote", "subscribeLive", "addRebllion"));
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8/5+hHgAHggJ/PchI7wAAAABJRU5ErkJggg==");

    private HttpServer server;
    private ExecutorService pool;
    private final List<Request> requests = new ArrayList<>();
    private JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>(); // phone -> user
    private final Map<String, String> tokens = new HashMap<>(); // token -> phone
    private final Set<String> expired = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>(); // phone -> auth code
    private final Set<String> likes = new HashSet<>(); // userId + "|" + id
    private final Map<String, Integer> clicks = new HashMap<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, String> votes = new HashMap<>(); // newsId|userId -> optionId
    private final Map<String, String> signIns = new HashMap<>(); // phone -> day of the last sign-in
    private final Set<String> subs = new HashSet<>(); // userId|liveId of subscribed lives
    private final Map<String, byte[]> uploads = new HashMap<>(); // path of a contribution's file -> its bytes
    private Map<String, byte[]> parts; // the file parts of the request being answered

    public LocalServer() {
        reset();
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Reloads the seed and forgets users, tokens, likes, clicks and recorded requests. */
    public synchronized void reset() {
        seed = loadSeed();
        fixTimes(seed);
        users.clear(); tokens.clear(); expired.clear(); codes.clear(); likes.clear(); clicks.clear();
        messages.clear(); comments.clear(); votes.clear(); requests.clear(); signIns.clear();
        subs.clear();
        uploads.clear();
        int n = 0;
        for (JsonObject c : list("comments")) {
            c.addProperty("commentId", "cm" + (++n));
            comments.add(c);
        }
        for (JsonObject news : list("news")) {
            String id = str(news, "newsId");
            int type = news.has("newsType") ? news.get("newsType").getAsInt() : 1;
            def(news, "newsType", type);
            def(news, "newsImage", "/news/" + id + ".jpg");
            def(news, "newsUrl", "http://app.example/news/" + id + ".html");
            if (type == 2 || type == 3) {
                def(news, "newsMediaUrl", (type == 2 ? "audio/" + id + ".mp3" : "video/" + id + ".mp4"));
                def(news, "newsMediaLength", "01:30");
            }
            def(news, "lable", ""); def(news, "isBigPic", 0); def(news, "countDigg", 0); def(news, "living", false);
        }
        for (JsonObject a : list("anchors")) def(a, "anchorImage", "/anchor/" + str(a, "anchorId") + ".jpg");
        for (JsonObject d : list("dynamics")) {
            if (d.has("contentVideo")) {
                JsonObject img = new JsonObject();
                img.addProperty("imageUrl", "/anchor/" + str(d, "dynamicId") + ".jpg");
                img.addProperty("imageTitle", str(d, "contentText"));
                d.add("videoImage", img);
            }
            JsonObject a = new JsonObject();
            for (JsonObject x : list("anchors")) if (str(x, "anchorId").equals(str(d, "anchorId"))) a = x;
            d.addProperty("anchorName", str(a, "anchorName"));
            d.addProperty("anchorImage", str(a, "anchorImage"));
            d.addProperty("anchorAvatar", str(a, "anchorImage")); // ADynamicsItem.getAnchorAvatar
        }
        for (JsonObject u : list("users")) {
            JsonObject x = user(str(u, "phoneNumber"));
            x.add("integral", u.get("integral"));
            x.add("nickName", u.get("nickName"));
            if (u.has("isAnchor")) x.add("isAnchor", u.get("isAnchor"));
        }
    }

    /** Every token issued so far becomes expired. */
    public synchronized void expireTokens() {
        expired.addAll(tokens.keySet());
    }

    public static void main(String[] args) throws IOException {
        LocalServer s = new LocalServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println(s.getPort());
    }

    // ---- transport ----

    private void serve(HttpExchange ex) throws IOException {
        String host = ex.getRequestURI().getHost();
        if (host == null) {
            host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        }
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[4096];
        for (int r; (r = in.read(buf)) > 0; ) body.write(buf, 0, r);
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (ctype.startsWith("multipart/form-data")) {
            parseMultipart(body.toByteArray(), ctype.substring(ctype.indexOf("boundary=") + 9), params, files);
        } else {
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
        }
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        synchronized (this) {
            requests.add(new Request(ex.getRequestMethod(), host, path, params));
            parts = files;
            try {
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                if (path.startsWith("/api/")) {
                    Object env;
                    try {
                        Map<String, Object> ok = new LinkedHashMap<>();
                        ok.put("code", 0);
                        ok.put("msg", "ok");
                        ok.put("data", api(path.substring(5), params));
                        env = ok;
                    } catch (ApiError e) {
                        env = error(e.code, e.getMessage());
                    }
                    out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
                } else if (uploads.containsKey(path)) {
                    type = String.valueOf(java.net.URLConnection.guessContentTypeFromName(path));
                    out = uploads.get(path);
                } else if (ext.matches("png|jpe?g|gif|webp|bmp")) {
                    type = "image/png";
                    out = PNG;
                } else if (ext.equals("m3u8")) {
                    type = "application/vnd.apple.mpegurl";
                    out = "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1,\nseg0.ts\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8);
                } else if (ext.matches("mp4|mp3|ts|flv|aac")) {
                    type = ext.equals("mp3") || ext.equals("aac") ? "audio/mpeg" : "video/" + ext;
                    out = new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'};
                } else if (ext.equals("html")) {
                    type = "text/html; charset=utf-8";
                    out = (path.startsWith("/sctv/scgcmall/") ? mallHtml(path, params) : html(path)).getBytes(StandardCharsets.UTF_8);
                } else if (ext.equals("xml")) {
                    type = "application/rss+xml; charset=utf-8";
                    out = rss().getBytes(StandardCharsets.UTF_8);
                } else {
                    Object doc = document(path, params);
                    if (doc == null) status = 404;
                    out = GSON.toJson(doc != null ? doc : error(404, "not found: " + path)).getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                status = 500;
                out = GSON.toJson(error(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become params; a file part's param is its file name, NAME_size its byte count, its bytes go to files. */
    private static void parseMultipart(byte[] b, String boundary, Map<String, String> into, Map<String, byte[]> files) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = {13, 10, 13, 10};
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\""), file = Pattern.compile("filename=\"([^\"]*)\"");
        for (int at = indexOf(b, sep, 0), next; at >= 0; at = next) {
            int start = at + sep.length + 2, h;
            if ((next = indexOf(b, sep, start)) < 0 || (h = indexOf(b, crlf2, start)) < 0 || h > next) break;
            String head = new String(b, start, h - start, StandardCharsets.UTF_8);
            Matcher n = name.matcher(head), f = file.matcher(head);
            int len = next - 2 - (h + 4);
            if (!n.find()) continue;
            if (f.find()) {
                into.put(n.group(1), f.group(1));
                into.put(n.group(1) + "_size", String.valueOf(len));
                files.put(n.group(1), java.util.Arrays.copyOfRange(b, h + 4, h + 4 + len));
            } else {
                into.put(n.group(1), new String(b, h + 4, len, StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int k = 0; k < what.length; k++) if (b[i + k] != what[k]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    // ---- documents ----

    private Object document(String path, Map<String, String> p) {
        int page = num(p, "page", 0), size = num(p, "size", 10);
        Matcher m;
        if (path.equals("/sctv/appConfig.json")) return seed.get("config");
        if (path.equals("/sctv/city/list.json") || path.equals("/sctv/city/choose.json")) {
            List<JsonObject> cities = list("cities");
            for (JsonObject c : cities) {
                String code = str(c, "cityCode");
                def(c, "newsUrl", "http://" + code + ".example/sctv/news/" + code + "/dates.json");
            }
            return path.endsWith("choose.json") ? cities : Collections.singletonMap("listInfo", cities);
        }
        for (JsonObject c : list("columns")) {
            if (str(c, "channelType").equals("6") && path.equals("/" + str(c, "channelUrl"))) return list("stations");
        }
        if ((m = STATION.matcher(path)).matches()) { // a county station: its image and a page of its news (cat = its id)
            Map<String, Object> doc = page(news(m.group(1), null), page, size, page);
            doc.put("institutionImage", "/station/" + m.group(1) + ".png");
            doc.put("dynamicList", doc.remove("list"));
            return doc;
        }
        if (path.equals("/sctv/index.json")) return columns(list("columns"));
        if ((m = COLUMN.matcher(path)).matches()) {
            for (JsonObject c : list("columns")) {
                if (str(c, "channelType").equals(m.group(1)) && c.has("sub")) return columns(asList(c.getAsJsonArray("sub")));
            }
            return null;
        }
        if ((m = NEWS.matcher(path)).matches()) {
            String cat = m.group(1), which = m.group(2);
            List<JsonObject> all = news(cat, null);
            if (which.equals("dates")) return newsDates(cat, all);
            if (which.equals("list")) return page(all, page, size, page);
            List<JsonObject> sel = new ArrayList<>();
            for (JsonObject n : all) {
                boolean stick = n.has("stick");
                if (which.equals("stick") ? stick : !stick && str(n, "newsTime").startsWith(which)) sel.add(n);
            }
            return page(sel, page, size, page);
        }
        if (path.equals("/sctv/popular.json")) {
            Map<String, Object> pop = new LinkedHashMap<>();
            pop.put("newsList", news("popular", null));
            pop.put("moreList", "sctv/news/video/list.json");
            return pop;
        }
        if ((m = LIVE.matcher(path)).matches()) {
            List<JsonObject> sel = lives(m.group(1).equals("subscribe") ? "advance" : m.group(1), null);
            for (JsonObject o : sel) { // the requesting user's subscribe states
                o.addProperty("subscribe", p.containsKey("userId") && subs.contains(p.get("userId") + "|" + str(o, "liveId")));
            }
            return page(sel, page, size, page);
        }
        if (path.equals("/sctv/anchor/index.json")) {
            List<JsonObject> node = new ArrayList<>();
            for (JsonObject a : list("anchors")) {
                if (a.has("recommend") && !a.get("recommend").getAsBoolean()) continue; // not on the anchors page
                JsonObject f = new JsonObject();
                String id = str(a, "anchorId");
                f.addProperty("programmeId", "p" + id);
                f.addProperty("programmeName", str(a, "programme"));
                f.addProperty("programmeImage", "/programme/" + id + ".jpg");
                f.addProperty("programmeUrl", "http://app.example/programme/" + id + ".html");
                f.addProperty("anchorName", str(a, "anchorName"));
                node.add(f);
            }
            Map<String, Object> doc = new LinkedHashMap<>();
            doc.put("anchorLoopEntry", str(seed, "anchorLoopEntry"));
            doc.put("anchorNode", node);
            return doc;
        }
        if (path.equals("/sctv/search/hot.json")) return seed.get("hotWords");
        if (path.equals("/app/advert.json")) return seed.get("ads");
        if (path.equals("/sctv/scgcmall/rule/index.json")) return Collections.singletonMap("listInfo", seed.get("rules"));
        return null;
    }

    private static List<JsonObject> columns(List<JsonObject> cols) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cols) {
            JsonObject o = c.deepCopy();
            o.remove("sub");
            def(o, "channelType", "");
            def(o, "subChannelType", 0);
            if (!str(o, "channelType").isEmpty()) def(o, "channelId", "c" + str(o, "channelType")); // home columns
            out.add(o);
        }
        return out;
    }

    /** A sticky entry first (if any item of cat is sticky), then the item dates, newest first. */
    private static List<Map<String, String>> newsDates(String cat, List<JsonObject> all) {
        Map<String, String> dates = new TreeMap<>(Collections.<String>reverseOrder());
        boolean stick = false;
        for (JsonObject n : all) {
            if (n.has("stick")) stick = true;
            else dates.put(str(n, "newsTime").substring(0, 10), "/sctv/news/" + cat + "/" + str(n, "newsTime").substring(0, 10) + ".json");
        }
        List<Map<String, String>> out = new ArrayList<>();
        if (stick) dates = prepend("isStick", "/sctv/news/" + cat + "/stick.json", dates);
        for (Map.Entry<String, String> e : dates.entrySet()) {
            Map<String, String> d = new LinkedHashMap<>();
            d.put("newsDate", e.getKey());
            d.put("newsListUrl", e.getValue());
            out.add(d);
        }
        return out;
    }

    private static Map<String, String> prepend(String k, String v, Map<String, String> rest) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put(k, v);
        m.putAll(rest);
        return m;
    }

    /** News of a category (space-separated "cat" in the seed), newest first, with userId's likes. */
    private List<JsonObject> news(String cat, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : list("news")) {
            if ((" " + str(n, "cat") + " ").contains(" " + cat + " ")) {
                JsonObject o = n.deepCopy();
                o.addProperty("countDigg", o.get("countDigg").getAsInt() + likeCount(str(n, "newsId")));
                o.addProperty("digg", likes.contains(userId + "|" + str(n, "newsId")));
                out.add(o);
            }
        }
        return newestFirst(out, "newsTime");
    }

    private List<JsonObject> lives(String state, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : list("lives")) {
            if (state != null && !state.equals(str(l, "state")) || keyword != null && !str(l, "title").contains(keyword)) continue;
            if ("advance".equals(state) && str(l, "liveTime").compareTo(format(new Date())) < 0) continue; // passed
            JsonObject o = new JsonObject();
            String id = str(l, "liveId");
            o.addProperty("liveId", id);
            if ("advance".equals(state)) {
                o.addProperty("liveTime", str(l, "liveTime"));
                o.addProperty("liveTitle", str(l, "title"));
                o.addProperty("liveImage", "/live/" + id + ".jpg");
                o.addProperty("liveUrl", "http://media.example/live/" + id + ".m3u8");
            } else {
                o.addProperty("living", "living".equals(str(l, "state")));
                o.addProperty("title", str(l, "title"));
                o.addProperty("channelName", str(l, "channelName"));
                o.addProperty("liveImg", "/live/" + id + ".jpg");
                o.addProperty("liveContentUrl", "http://media.example/live/" + id + ".m3u8");
                o.addProperty("liveTime", str(l, "liveTime"));
            }
            out.add(o);
        }
        return out;
    }

    private String html(String path) {
        String title = "scfocus";
        for (JsonObject n : list("news")) {
            if (path.endsWith("/" + str(n, "newsId") + ".html")) title = str(n, "newsTitle");
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + path + "</p></body></html>";
    }

    /**
     * A points-mall page (index or goods): with a valid "token" it greets the user with their points
     * (the index adds a records link, method ExchangeRecord), otherwise a login link (method Login);
     * both ask the app through the page bridge (bridge.callRouter).
     */
    private String mallHtml(String path, Map<String, String> p) {
        String token = p.get("token");
        JsonObject me = token != null && tokens.containsKey(token) && !expired.contains(token) ? users.get(tokens.get(token)) : null;
        String body = me != null ? "<p>" + str(me, "nickName") + " 积分:" + str(me, "integral") + "</p>"
                + (path.endsWith("/index.html") ? "<a href=\"#\" onclick=\"bridge.callRouter(JSON.stringify({method:'ExchangeRecord'}),'')\">兑换记录</a>" : "")
                : "<a href=\"#\" onclick=\"bridge.callRouter(JSON.stringify({method:'Login'}),'')\">登录</a>";
        return "<html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body><h1>积分商城</h1>" + body
                + "<p>" + path + "</p></body></html>";
    }

    private String rss() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>news</title>");
        for (JsonObject n : news("news", null)) {
            sb.append("<item><title>").append(str(n, "newsTitle")).append("</title><link>").append(str(n, "newsUrl"))
                    .append("</link><description>").append(str(n, "lable")).append("</description><pubDate>")
                    .append(str(n, "newsTime")).append("</pubDate></item>");
        }
        return sb.append("</channel></rss>").toString();
    }

    // ---- RPC ----

    private Object api(String name, Map<String, String> p) {
        JsonObject me = null;
        if (AUTH.contains(name)) {
            String token = p.get("token");
            if (token == null || !tokens.containsKey(token) || expired.contains(token)) throw new ApiError(401, "登录已过期");
            me = users.get(tokens.get(token));
        }
        String phone = p.get("phoneNumber");
        switch (name) {
            case "getAuthCode":
                if (phone == null || !phone.matches("\\d{11}")) throw new ApiError(1, "手机号码格式错误");
                codes.put(phone, "1234");
                return success(true);
            case "login": {
                JsonObject u;
                if ("true".equals(p.get("isOpenLogin")) && isEmpty(phone)) {
                    u = null;
                    for (JsonObject x : users.values()) {
                        if (!isEmpty(p.get("openId")) && p.get("openId").equals(str(x, "openId"))) u = x;
                    }
                    if (u == null) throw new ApiError(2, "请先绑定手机号");
                } else {
                    if (isEmpty(phone) || codes.get(phone) == null || !codes.get(phone).equals(p.get("authCode"))) {
                        throw new ApiError(1, "验证码错误");
                    }
                    u = user(phone);
                    if ("true".equals(p.get("isOpenLogin"))) {
                        u.addProperty("openId", p.get("openId"));
                        u.addProperty("bindType", num(p, "openType", 0));
                        if (isEmpty(str(u, "avatar"))) u.addProperty("avatar", p.get("openAvatar"));
                        if (!isEmpty(p.get("openName"))) u.addProperty("nickName", p.get("openName"));
                    }
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, str(u, "phoneNumber"));
                JsonObject f = new JsonObject();
                for (String k : new String[]{"userId", "phoneNumber", "nickName", "avatar", "bindType", "isAnchor"}) f.add(k, u.get(k));
                f.addProperty("token", token);
                return f;
            }
            case "getUserData": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("integral", me.get("integral").getAsInt());
                m.put("invitationCode", str(me, "invitationCode"));
                m.put("nickName", str(me, "nickName"));
                m.put("phoneNumber", str(me, "phoneNumber"));
                return m;
            }
            case "addIntegral": {
                String rule = p.get("ruleType");
                String today = format(new Date()).substring(0, 10);
                if ("1".equals(rule) && today.equals(signIns.put(str(me, "phoneNumber"), today))) {
                    throw new ApiError(1, "今天已经签到过了");
                }
                for (JsonObject r : list("rules")) {
                    if (str(r, "key").equals(rule)) {
                        int points = r.get("points").getAsInt();
                        me.addProperty("integral", me.get("integral").getAsInt() + points);
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("ruleType", Integer.parseInt(rule));
                        m.put("integral", points);
                        return m;
                    }
                }
                throw new ApiError(1, "没有这个积分规则");
            }
            case "getMessageState": {
                int unread = 0;
                for (JsonObject m : messages.get(str(me, "phoneNumber"))) if (!m.get("read").getAsBoolean()) unread++;
                return Collections.singletonMap("count", unread);
            }
            case "getMessageList": {
                List<JsonObject> all = messages.get(str(me, "phoneNumber"));
                int index = Math.max(1, num(p, "pageIndex", 1));
                return Collections.singletonMap("msgList", slice(all, (index - 1) * 20, 20));
            }
            case "setReadMessage":
                for (JsonObject m : messages.get(str(me, "phoneNumber"))) {
                    if (num(p, "msgId", -1) == -1 || num(p, "msgId", -1) == m.get("msgId").getAsInt()) m.addProperty("read", true);
                }
                return success(true);
            case "cleanMessage":
                messages.get(str(me, "phoneNumber")).clear();
                return success(true);
            case "getOrderList": {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject o : list("orders")) {
                    if (str(o, "phoneNumber").equals(str(me, "phoneNumber"))) mine.add(o);
                }
                int index = Math.max(1, num(p, "pageIndex", 1));
                return page(newestFirst(mine, "time"), index - 1, 10, index);
            }
            case "doUpForDynamics": {
                String key = str(me, "userId") + "|" + p.get("dynamicId");
                if (isEmpty(p.get("dynamicId"))) throw new ApiError(1, "缺少dynamicId");
                if (!likes.remove(key)) likes.add(key);
                return success(true);
            }
            case "addNewOrLivingClick": {
                String id = p.get("id");
                clicks.put(id, clicks.containsKey(id) ? clicks.get(id) + 1 : 1);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("success", true);
                m.put("count", clicks.get(id));
                return m;
            }
            case "getLiveRoom": { // a page of the room's posts and chat (10 each), newest first
                JsonObject live = liveOf(p.get("liveUrl"));
                List<JsonObject> dys = new ArrayList<>(), chats = new ArrayList<>();
                for (JsonObject d : list("liveDynamics")) if (str(d, "liveId").equals(str(live, "liveId"))) dys.add(d);
                for (JsonObject c : list("liveChats")) if (str(c, "liveId").equals(str(live, "liveId"))) chats.add(c);
                int page = num(p, "page", 0);
                Map<String, Object> m = page(newestFirst(dys, "createTime"), page, 10, page);
                m.put("pageAll", Math.max((Integer) m.get("pageAll"), (chats.size() + 9) / 10));
                m.put("chats", slice(newestFirst(chats, "createTime"), page * 10, 10));
                m.put("title", str(live, "title"));
                m.put("living", "living".equals(str(live, "state")));
                return m;
            }
            case "subscribeLive": {
                JsonObject live = liveOf(p.get("liveUrl"));
                if (!"advance".equals(str(live, "state"))) throw new ApiError(1, "该直播不能预约");
                String key = str(me, "userId") + "|" + str(live, "liveId");
                if ("true".equals(p.get("subscribe"))) subs.add(key);
                else subs.remove(key);
                return success(true);
            }
            case "getRebllionTypes":
                return list("rebllionTypes");
            case "getRebllionList": { // contributions, newest first, with userId's likes and the comment counts
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject r : list("rebllions")) {
                    JsonObject o = r.deepCopy();
                    String id = str(r, "dynamicId");
                    int n = 0;
                    for (JsonObject c : comments) if (str(c, "newsId").equals(id)) n++;
                    o.addProperty("commentCount", n);
                    o.addProperty("attitudesCount", o.get("attitudesCount").getAsInt() + likeCount(id));
                    o.addProperty("attitudesStatus", likes.contains(p.get("userId") + "|" + id));
                    if (o.has("contentVideo")) {
                        JsonObject img = new JsonObject();
                        img.addProperty("imageUrl", str(o, "contentVideo").replaceAll("\\.\\w+$", ".jpg"));
                        o.add("videoImage", img);
                    }
                    all.add(o);
                }
                int page = num(p, "page", 0);
                return page(newestFirst(all, "createTime"), page, num(p, "size", 10), page);
            }
            case "addRebllion": { // content, typeId, address and the uploaded files file0..fileN: pictures or one video
                if (isEmpty(p.get("content"))) throw new ApiError(1, "内容不能为空");
                JsonObject type = null;
                for (JsonObject t : list("rebllionTypes")) if (str(t, "typeId").equals(p.get("typeId"))) type = t;
                if (type == null) throw new ApiError(1, "请选择类型");
                String id = "r" + (list("rebllions").size() + 1);
                JsonObject o = new JsonObject();
                JsonArray imgs = new JsonArray();
                Map<String, byte[]> got = new HashMap<>();
                for (int i = 0; p.containsKey("file" + i); i++) {
                    String f = p.get("file" + i), ext = f.substring(f.lastIndexOf('.') + 1).toLowerCase();
                    if (num(p, "file" + i + "_size", 0) <= 0) throw new ApiError(1, "文件上传失败");
                    if (ext.matches("mp4|3gp|mov|mkv|webm|avi")) {
                        o.addProperty("contentVideo", "rebllion/" + id + "." + ext);
                        got.put("/rebllion/" + id + "." + ext, parts.get("file" + i));
                        continue;
                    }
                    JsonObject img = new JsonObject();
                    img.addProperty("imageUrl", "rebllion/" + id + "_" + i + "." + ext);
                    got.put("/rebllion/" + id + "_" + i + "." + ext, parts.get("file" + i));
                    imgs.add(img);
                }
                if (imgs.size() > 6 || imgs.size() > 0 && o.has("contentVideo")) throw new ApiError(1, "最多6张图片或1个视频");
                if (imgs.size() > 0) o.add("contentImage", imgs);
                uploads.putAll(got);
                o.addProperty("dynamicId", id);
                o.addProperty("anchorName", str(me, "nickName"));
                o.addProperty("anchorAvatar", str(me, "avatar"));
                o.addProperty("contentText", p.get("content"));
                o.addProperty("typeName", str(type, "typeName"));
                o.addProperty("address", p.containsKey("address") ? p.get("address") : "");
                o.addProperty("createTime", format(new Date()));
                o.addProperty("attitudesCount", 0);
                seed.getAsJsonArray("rebllions").add(o);
                return success(true);
            }
            case "addUserOperate": // the request log is its record
                return success(true);
            case "getShortVideos": {
                int page = num(p, "page", 0);
                return page(news("video", p.get("userId")), page, num(p, "size", 10), page);
            }
            case "getTimelineList": {
                List<JsonObject> all = new ArrayList<>();
                for (JsonObject d : list("dynamics")) {
                    if (!isEmpty(p.get("anchorId")) && !p.get("anchorId").equals(str(d, "anchorId"))) continue;
                    JsonObject o = d.deepCopy();
                    o.addProperty("attitudesCount", o.get("attitudesCount").getAsInt() + likeCount(str(d, "dynamicId")));
                    o.addProperty("attitudesStatus", likes.contains(p.get("userId") + "|" + str(d, "dynamicId")));
                    all.add(o);
                }
                int cap = Math.max(1, num(p, "capacity", 10));
                return slice(newestFirst(all, "createTime"), num(p, "index", 0) * cap, cap);
            }
            case "getRadioHostDoc": {
                List<JsonObject> sel = new ArrayList<>();
                for (JsonObject a : list("anchors")) {
                    if (a.get("type").getAsInt() == num(p, "requestType", 0)) sel.add(a);
                }
                return slice(sel, num(p, "index", 0), num(p, "count", 10));
            }
            case "keywordOptionSearchFulltext": {
                String kw = p.containsKey("keyword") ? p.get("keyword") : "";
                int option = num(p, "option", 2), count = Math.max(1, num(p, "count", 10)), from = num(p, "index", 0) * count;
                List<Object> topics = new ArrayList<>(), found = new ArrayList<>();
                if (option == 2) { // the 特色 news and the search-only topics (cat "topic")
                    List<JsonObject> all = news("special", null);
                    all.addAll(news("topic", null));
                    for (JsonObject n : all) {
                        if (!str(n, "newsTitle").contains(kw)) continue;
                        Map<String, Object> t = new LinkedHashMap<>();
                        t.put("topicId", str(n, "newsId"));
                        t.put("topicTitle", str(n, "newsTitle"));
                        t.put("topicImage", str(n, "newsImage"));
                        t.put("topicUrl", str(n, "newsUrl"));
                        topics.add(t);
                    }
                } else if (option == 4) {
                    for (JsonObject a : list("anchors")) {
                        if (str(a, "anchorName").contains(kw) || str(a, "programme").contains(kw)) found.add(a);
                    }
                }
                List<JsonObject> lives = option == 3 ? lives(null, kw) : new ArrayList<JsonObject>();
                if (topics.isEmpty() && lives.isEmpty() && found.isEmpty()) return null; // no match: no data
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("specialList", slice(topics, from, count));
                r.put("liveList", slice(lives, from, count));
                r.put("anchorList", slice(found, from, count));
                return r;
            }
            case "getNewsDetail": {
                // The news id is the name of the news page: .../news/ID.html; every call is a read.
                Matcher m = Pattern.compile("/news/([\\w-]+)\\.(html|json)$").matcher(String.valueOf(p.get("newsUrl")));
                String want = m.find() ? m.group(1) : "";
                JsonObject n = null, d = new JsonObject();
                for (JsonObject x : list("news")) if (str(x, "newsId").equals(want)) n = x;
                if (n == null) throw new ApiError(1, "新闻不存在");
                String id = str(n, "newsId"), cat = str(n, "cat").split(" ")[0];
                for (JsonObject x : list("details")) if (str(x, "newsId").equals(id)) d = x;
                clicks.put(id, clicks.containsKey(id) ? clicks.get(id) + 1 : 1);
                JsonObject o = n.deepCopy();
                o.addProperty("countDigg", o.get("countDigg").getAsInt() + likeCount(id));
                o.addProperty("digg", likes.contains(p.get("userId") + "|" + id));
                o.addProperty("source", d.has("source") ? str(d, "source") : "本台");
                o.addProperty("editor", str(d, "editor"));
                o.addProperty("content", d.has("content") ? str(d, "content") : "<p>" + str(n, "newsTitle") + "</p>");
                o.addProperty("clickCount", (d.has("clickCount") ? d.get("clickCount").getAsInt() : 0) + clicks.get(id));
                JsonArray rel = new JsonArray();
                for (JsonObject x : news(cat, p.get("userId"))) if (!str(x, "newsId").equals(id) && rel.size() < 4) rel.add(x);
                o.add("relateList", rel);
                if (d.has("vote")) {
                    JsonObject v = d.getAsJsonObject("vote");
                    JsonArray opts = new JsonArray();
                    for (JsonElement e : v.getAsJsonArray("options")) {
                        JsonObject op = new JsonObject();
                        op.addProperty("optionId", id + "-" + opts.size());
                        op.addProperty("optionName", e.getAsString());
                        int c = 0;
                        for (Map.Entry<String, String> en : votes.entrySet()) if (en.getKey().startsWith(id + "|") && en.getValue().equals(id + "-" + opts.size())) c++;
                        op.addProperty("voteCount", c);
                        opts.add(op);
                    }
                    o.addProperty("voteTitle", str(v, "title"));
                    o.addProperty("voted", votes.containsKey(id + "|" + p.get("userId")));
                    o.add("voteList", opts);
                }
                return o;
            }
            case "addVote": {
                String key = p.get("newsId") + "|" + str(me, "userId");
                if (isEmpty(p.get("optionId")) || !p.get("optionId").startsWith(p.get("newsId") + "-")) throw new ApiError(1, "请选择投票选项");
                if (votes.containsKey(key)) throw new ApiError(1, "您已经投过票了");
                votes.put(key, p.get("optionId"));
                return success(true);
            }
            case "addComment":
            case "a_addComment": {
                if (isEmpty(p.get("content")) || isEmpty(p.get("newsId"))) throw new ApiError(1, "评论内容不能为空");
                JsonObject c = new JsonObject();
                c.addProperty("newsId", p.get("newsId"));
                c.addProperty("nickName", str(me, "nickName"));
                c.addProperty("content", p.get("content"));
                c.addProperty("replyName", p.get("replyName"));
                c.addProperty("commentTime", format(new Date()));
                c.addProperty("countDigg", 0);
                c.addProperty("commentId", "cm" + (comments.size() + 1));
                comments.add(c);
                return success(true);
            }
            default:
                if (name.endsWith("getCommentList")) {
                    List<JsonObject> sel = new ArrayList<>();
                    for (JsonObject c : comments) if (str(c, "newsId").equals(p.get("newsId"))) sel.add(c);
                    sel = newestFirst(sel, "commentTime");
                    if (num(p, "isHot", 0) == 1) {
                        Collections.sort(sel, new Comparator<JsonObject>() {
                            @Override
                            public int compare(JsonObject a, JsonObject b) {
                                return b.get("countDigg").getAsInt() - a.get("countDigg").getAsInt();
                            }
                        });
                    }
                    int page = num(p, "page", 0);
                    Map<String, Object> m = page(sel, page, num(p, "pageNum", 10), page);
                    m.put("commentCount", sel.size());
                    return m;
                }
                throw new ApiError(1, "unknown method " + name);
        }
    }

    /** The seed live whose stream url (".../live/ID.m3u8") is given. */
    private JsonObject liveOf(String url) {
        Matcher m = Pattern.compile("/live/(\\w+)\\.m3u8$").matcher(url == null ? "" : url);
        for (JsonObject l : list("lives")) if (m.find(0) && str(l, "liveId").equals(m.group(1))) return l;
        throw new ApiError(1, "直播不存在");
    }

    /** The user of a phone number, created on first use. */
    private JsonObject user(String phone) {
        JsonObject u = users.get(phone);
        if (u == null) {
            int n = 10001 + users.size();
            u = new JsonObject();
            u.addProperty("userId", "u" + n);
            u.addProperty("phoneNumber", phone);
            u.addProperty("nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            u.addProperty("avatar", "");
            u.addProperty("bindType", 0);
            u.addProperty("isAnchor", false);
            u.addProperty("integral", 0);
            u.addProperty("invitationCode", "SC" + n);
            users.put(phone, u);
            List<JsonObject> box = new ArrayList<>();
            for (JsonObject m : list("messages")) {
                JsonObject o = m.deepCopy();
                o.addProperty("msgId", box.size() + 1);
                o.addProperty("read", false);
                box.add(o);
            }
            messages.put(phone, box);
        }
        return u;
    }

    // ---- helpers ----

    private static Map<String, Object> success(boolean ok) {
        return Collections.<String, Object>singletonMap("success", ok);
    }

    private static Map<String, Object> page(List<?> all, int index, int size, int reportIndex) {
        size = Math.max(1, size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageIndex", reportIndex);
        m.put("pageAll", (all.size() + size - 1) / size);
        m.put("list", slice(all, index * size, size));
        return m;
    }

    private static <T> List<T> slice(List<T> all, int from, int count) {
        from = Math.max(0, Math.min(all.size(), from));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, count))));
    }

    private int likeCount(String id) {
        int n = 0;
        for (String k : likes) if (k.endsWith("|" + id)) n++;
        return n;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> l, final String field) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, field).compareTo(str(a, field));
            }
        });
        return l;
    }

    private List<JsonObject> list(String key) {
        return seed.has(key) ? asList(seed.getAsJsonArray(key)) : new ArrayList<JsonObject>();
    }

    private static List<JsonObject> asList(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static void def(JsonObject o, String k, Object v) {
        if (o.has(k)) return;
        if (v instanceof Number) o.addProperty(k, (Number) v);
        else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
        else o.addProperty(k, (String) v);
    }

    private static int num(Map<String, String> p, String k, int def) {
        try {
            return Integer.parseInt(p.get(k).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /** Replaces every offset string ("-1d2h", "+2d", "-30m") with a time relative to now. */
    private static void fixTimes(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) fixTimes(x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && OFFSET.matcher(v.getAsString()).matches()) {
                    long ms = 0;
                    Matcher m = Pattern.compile("(\\d+)([dhm])").matcher(v.getAsString());
                    while (m.find()) {
                        ms += Long.parseLong(m.group(1)) * (m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : 60000L);
                    }
                    en.setValue(new com.google.gson.JsonPrimitive(format(new Date(System.currentTimeMillis()
                            + (v.getAsString().startsWith("-") ? -ms : ms)))));
                } else {
                    fixTimes(v);
                }
            }
        }
    }

    /** Merges every localserver/seed/*.json on the class path, in file-name order. */
    private static JsonObject loadSeed() {
        JsonObject all = new JsonObject();
        try {
            Map<String, URL> files = new TreeMap<>();
            Enumeration<URL> roots = LocalServer.class.getClassLoader().getResources("localserver/seed");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("jar".equals(root.getProtocol())) {
                    JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                        String n = en.nextElement().getName();
                        if (n.startsWith("localserver/seed/") && n.endsWith(".json")) files.put(n.substring(17), LocalServer.class.getResource("/" + n));
                    }
                } else {
                    File[] list = new File(root.toURI()).listFiles();
                    for (File f : list != null ? list : new File[0]) {
                        if (f.getName().endsWith(".json")) files.put(f.getName(), f.toURI().toURL());
                    }
                }
            }
            for (URL u : files.values()) {
                try (InputStream in = u.openStream()) {
                    JsonObject o = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                        JsonElement old = all.get(e.getKey());
                        if (old != null && old.isJsonArray() && e.getValue().isJsonArray()) old.getAsJsonArray().addAll(e.getValue().getAsJsonArray());
                        else all.add(e.getKey(), e.getValue());
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the seed", e);
        }
        return all;
    }
}
