// Stands in for the app's HTTP server (ApiService paths, the haha/note/video pages, images, the update APK), on 127.0.0.1.
package com.xm_4399.baoxiaoyike.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Serves the data file {@link #DATA} (every "{host}" in it becomes {@link #getUrl()}). Comments,
 * replies and likes are kept in memory while the server runs. Point the app at it with the system
 * property baoxiaoyike.server set to getUrl().
 */
public class ApiServer {

    public static final String DATA = "stubs/com/xm_4399/baoxiaoyike/server/server-data.json";
    /** Keys of an item that only the server reads; they are never sent as JSON. */
    private static final String[] PRIVATE_KEYS = {"video", "body", "relative"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String url;
    private final JsonObject data;

    private final List<JsonObject> items = new ArrayList<>();
    private final Map<String, JsonObject> itemById = new HashMap<>();
    /** picture id -> the picture set holding it */
    private final Map<String, JsonObject> setByPicture = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, JsonObject> commentById = new HashMap<>();
    private final List<JsonObject> replies = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    /** id -> the object whose "agree" a like counts (item addon, picture, comment or reply) */
    private final Map<String, JsonObject> likeable = new HashMap<>();
    private final Map<String, Long> lastLike = new HashMap<>();
    private final Set<String> images = new HashSet<>();
    private final Map<String, byte[]> imageCache = new HashMap<>();
    private int lastId;

    public ApiServer(int port) throws IOException {
        this(port, new File(DATA));
    }

    /**
     * Binds 127.0.0.1:port (0 picks a free port), loads the data file and starts serving.
     */
    public ApiServer(int port, File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(readAll(new FileInputStream(dataFile)), "UTF-8").replace("{host}", url);
        data = JsonParser.parseString(text).getAsJsonObject();
        load();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    /** "http://127.0.0.1:port", the value for the baoxiaoyike.server property. */
    public String getUrl() {
        return url;
    }

    /** The base URL ApiConfig.getApiBaseUrl() gives when pointed at this server. */
    public String getApiBaseUrl() {
        return url + "/api/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The feedback received so far (comment-add posts of type "99"): each with id, content, agent. */
    public synchronized List<JsonObject> getFeedback() {
        return new ArrayList<>(feedback);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** args: [port (default 8080)] [data file (default DATA)]; serves until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = args.length > 1 ? new ApiServer(port, new File(args[1])) : new ApiServer(port);
        System.out.println("Serving " + s.getApiBaseUrl() + "  (start the app with -Dbaoxiaoyike.server=" + s.getUrl() + ")");
        Thread.currentThread().join();
    }

    private void load() {
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            items.add(item);
            itemById.put(str(item, "id"), item);
            likeable.put(str(item, "id"), item.getAsJsonObject("addon"));
            for (JsonObject pic : pictures(item)) {
                setByPicture.put(str(pic, "id"), item);
                likeable.put(str(pic, "id"), pic);
            }
        }
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            comments.add(c);
            commentById.put(str(c, "id"), c);
            likeable.put(str(c, "id"), c);
        }
        for (JsonElement e : data.getAsJsonArray("replies")) {
            replies.add(e.getAsJsonObject());
            likeable.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        // Lists, and the prev/next ids of the content page, go newest first.
        Collections.sort(items, (a, b) -> Long.compare(Long.parseLong(str(b, "publish_time")), Long.parseLong(str(a, "publish_time"))));
        for (String id : likeable.keySet()) {
            lastId = Math.max(lastId, Integer.parseInt(id));
        }
        collectImages(data);
    }

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                collectImages(entry.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                collectImages(child);
            }
        } else if (e.isJsonPrimitive()) {
            Matcher m = Pattern.compile(Pattern.quote(url) + "/img/([\\w.-]+)").matcher(e.getAsString());
            while (m.find()) {
                images.add(m.group(1));
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        Response r;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post) {
                q.putAll(parseForm(new String(readAll(ex.getRequestBody()), "UTF-8")));
            }
            synchronized (this) {
                r = route(path, q, post);
            }
        } catch (RuntimeException e) {
            r = json(500, result(false, "服务器错误: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(r.body);
        os.close();
    }

    private Response route(String path, Map<String, String> q, boolean post) {
        if (path.startsWith("/img/")) {
            return image(path.substring(5));
        }
        if (path.startsWith("/media/")) {
            return media(path.substring(7));
        }
        if (path.startsWith("/download/")) {
            return download(path.substring(10));
        }
        if (path.startsWith("/web/")) {
            return webPage(path.substring(5));
        }
        if (!path.startsWith("/api/")) {
            return notFound();
        }
        String name = path.substring(5);
        if (data.getAsJsonObject("pages").has(name)) {
            return json(200, listPage(data.getAsJsonObject("pages").getAsJsonObject(name), q));
        }
        switch (name) {
            case "index-content.html":
                return content(q.get("id"));
            case "index-Relative.html":
                return json(200, relative(q.get("id")));
            case "comment-list.html":
                return json(200, commentList(q));
            case "comment-GetReply.html":
                return json(200, replyList(q.get("id"), q.get("page")));
            case "index-version.html":
                return json(200, version());
            case "index-hahaview.html":
                return viewPage(q.get("id"), "4");
            case "index-noteview.html":
                return viewPage(q.get("id"), "7");
            case "index-videoview.html":
                return videoPage(q.get("id"));
            case "index-share.html":
                return sharePage(q.get("id"));
            case "comment-add":
            case "comment-reply":
            case "comment-agree":
                if (!post) {
                    return json(405, result(false, "请使用POST"));
                }
                if ("comment-add".equals(name)) {
                    return json(200, addComment(q.get("id"), q.get("type"), q.get("content"), q.get("agent")));
                }
                if ("comment-reply".equals(name)) {
                    return json(200, addReply(q.get("rid"), q.get("content")));
                }
                return json(200, agree(q.get("id")));
            default:
                return notFound();
        }
    }

    // ---------------------------------------------------------------- lists and content

    private JsonObject listPage(JsonObject page, Map<String, String> q) {
        List<String> mids = strings(page.getAsJsonArray("mids"));
        String cate = q.get("cate");
        String cateField = page.has("catefield") ? str(page, "catefield") : "cate";
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject item : items) {
            if (mids.contains(str(item, "mid")) && (cate == null || cate.isEmpty() || "0".equals(cate)
                    || cate.equals(str(item.getAsJsonObject("addon"), cateField)))) {
                all.add(item);
            }
        }
        int size = page.get("pagesize").getAsInt();
        int p = Math.max(1, number(q.get("page"), 1));
        JsonArray content = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(all.size(), p * size); i++) {
            content.add(publicItem(all.get(i)));
        }
        JsonObject archive = new JsonObject();
        archive.addProperty("cachetime", "300");
        archive.add("content", content);
        archive.addProperty("next", p * size < all.size());
        archive.addProperty("num", String.valueOf(all.size()));
        archive.addProperty("page", String.valueOf(p));
        archive.addProperty("pagesize", String.valueOf(size));
        JsonObject d = new JsonObject();
        d.add("archive", archive);
        if (page.has("cate")) {
            d.add("cate", sortedByOrd(page.getAsJsonArray("cate")));
        }
        if (page.has("slide")) {
            JsonObject slide = new JsonObject();
            slide.addProperty("cachetime", "300");
            slide.add("content", page.get("slide").deepCopy());
            d.add("slide", slide);
        }
        return wrap(d);
    }

    private Response content(String id) {
        JsonObject item = itemById.get(id);
        if (item == null) {
            return json(404, result(false, "内容不存在"));
        }
        JsonObject full = publicItem(item);
        List<JsonObject> group = sameKind(item);
        int i = group.indexOf(item);
        if (i > 0) {
            full.addProperty("prev_aid", str(group.get(i - 1), "id"));
        }
        if (i < group.size() - 1) {
            JsonObject nextItem = group.get(i + 1);
            full.addProperty("next_aid", str(nextItem, "id"));
            if ("1".equals(str(item, "mid"))) {
                JsonObject next = new JsonObject();
                next.addProperty("title", str(nextItem, "title"));
                next.addProperty("url", url + "/api/index-content.html?mid=1&id=" + str(nextItem, "id"));
                next.add("pics", publicItem(nextItem).getAsJsonObject("addon").get("pics"));
                full.add("next", next);
            }
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("cachetime", "300");
        inner.add("data", full);
        return json(200, wrap(inner));
    }

    private JsonObject relative(String id) {
        JsonArray content = new JsonArray();
        JsonObject item = itemById.get(id);
        if (item != null && item.has("relative")) {
            for (String rid : strings(item.getAsJsonArray("relative"))) {
                JsonObject v = itemById.get(rid);
                JsonObject addon = v.getAsJsonObject("addon");
                JsonObject r = new JsonObject();
                for (String key : new String[]{"author", "id", "intro", "mid", "publish_time", "title", "uid"}) {
                    r.add(key, v.get(key));
                }
                r.add("vcover", addon.get("vcover"));
                r.add("vlove", addon.get("agree"));
                r.add("vtime", addon.get("vtime"));
                r.add("vwatch", addon.get("vwatch"));
                content.add(r);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("cachetime", "300");
        d.add("content", content);
        return wrap(d);
    }

    private JsonObject version() {
        return wrap(data.getAsJsonObject("version").deepCopy());
    }

    /** A copy of the item as the app sees it: counts filled in, server-only keys dropped. */
    private JsonObject publicItem(JsonObject item) {
        JsonObject copy = item.deepCopy();
        for (String key : PRIVATE_KEYS) {
            copy.remove(key);
        }
        String id = str(item, "id");
        copy.addProperty("comment_num", String.valueOf(countComments(id, "1")));
        copy.addProperty("share", url + "/api/index-share.html?id=" + id);
        JsonObject addon = copy.getAsJsonObject("addon");
        addon.addProperty("comment_count", String.valueOf(countComments(id, "1")));
        if (addon.has("pics")) {
            List<JsonObject> pics = new ArrayList<>();
            for (JsonElement e : addon.getAsJsonObject("pics").getAsJsonArray("data")) {
                JsonObject pic = e.getAsJsonObject();
                pic.addProperty("comment_count", String.valueOf(countComments(str(pic, "id"), "2")));
                pics.add(pic);
            }
            addon.getAsJsonObject("pics").add("data", sortedByOrd(pics));
            addon.addProperty("pic_count", String.valueOf(pics.size()));
        }
        return copy;
    }

    private List<JsonObject> sameKind(JsonObject item) {
        List<JsonObject> group = new ArrayList<>();
        for (JsonObject other : items) {
            if (kind(str(other, "mid")).equals(kind(str(item, "mid")))) {
                group.add(other);
            }
        }
        return group;
    }

    private static String kind(String mid) {
        return "5".equals(mid) ? "3" : mid;
    }

    // ---------------------------------------------------------------- comments, replies, likes

    private JsonObject commentList(Map<String, String> q) {
        String id = q.get("id");
        String type = q.get("type") == null ? "1" : q.get("type");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (str(c, "relate_id").equals(id) && str(c, "relate_type").equals(type)) {
                list.add(c);
            }
        }
        Comparator<JsonObject> newest = newestFirst();
        if ("1".equals(q.get("ord"))) {
            Collections.sort(list, (a, b) -> {
                int byAgree = Integer.compare(number(str(b, "agree"), 0), number(str(a, "agree"), 0));
                return byAgree != 0 ? byAgree : newest.compare(a, b);
            });
        } else {
            Collections.sort(list, newest);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : page(list, number(q.get("page"), 1), number(q.get("pagesize"), 20))) {
            JsonObject copy = c.deepCopy();
            List<JsonObject> own = repliesOf(str(c, "id"));
            copy.addProperty("reply_count", String.valueOf(own.size()));
            JsonArray replyData = new JsonArray();
            for (JsonObject r : own.subList(0, Math.min(3, own.size()))) {
                replyData.add(r.deepCopy());
            }
            copy.add("reply_data", replyData);
            out.add(copy);
        }
        return wrap(out);
    }

    private JsonObject replyList(String id, String page) {
        JsonArray out = new JsonArray();
        for (JsonObject r : page(repliesOf(id), number(page, 1), data.get("replyPagesize").getAsInt())) {
            out.add(r.deepCopy());
        }
        return wrap(out);
    }

    private List<JsonObject> repliesOf(String commentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : replies) {
            if (str(r, "reply_id").equals(commentId)) {
                list.add(r);
            }
        }
        Collections.sort(list, newestFirst());
        return list;
    }

    private int countComments(String id, String type) {
        int n = 0;
        for (JsonObject c : comments) {
            if (str(c, "relate_id").equals(id) && str(c, "relate_type").equals(type)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject addComment(String id, String type, String content, String agent) {
        String error = checkContent(content);
        if (error != null) {
            return result(false, error);
        }
        if ("99".equals(type)) {
            JsonObject f = new JsonObject();
            f.addProperty("id", id);
            f.addProperty("content", content);
            f.addProperty("agent", agent);
            f.addProperty("create_time", now());
            feedback.add(f);
            return result(true, "反馈成功");
        }
        if (id == null || !(itemById.containsKey(id) || setByPicture.containsKey(id))) {
            return result(false, "评论失败");
        }
        JsonObject c = newEntry(content);
        c.addProperty("aid", id);
        c.addProperty("relate_id", id);
        c.addProperty("relate_type", type == null ? "1" : type);
        c.addProperty("disagree", "0");
        c.addProperty("status", "1");
        c.addProperty("wordlength", String.valueOf(content.length()));
        comments.add(c);
        commentById.put(str(c, "id"), c);
        return result(true, "评论成功");
    }

    private JsonObject addReply(String rid, String content) {
        String error = checkContent(content);
        if (error != null) {
            return result(false, error);
        }
        if (rid == null || !commentById.containsKey(rid)) {
            return result(false, "回复失败");
        }
        JsonObject r = newEntry(content);
        r.addProperty("reply_id", rid);
        replies.add(r);
        return result(true, "回复成功");
    }

    private static String checkContent(String content) {
        if (content == null || content.trim().isEmpty()) {
            return "评论内容不能为空";
        }
        if (content.length() > 200) {
            return "评论字数不能超过200字";
        }
        return null;
    }

    private JsonObject newEntry(String content) {
        JsonObject e = new JsonObject();
        e.addProperty("id", String.valueOf(++lastId));
        e.addProperty("agree", "0");
        e.addProperty("author_name", "匿名网友");
        e.addProperty("content", content);
        e.addProperty("create_time", now());
        e.addProperty("uid", "0");
        likeable.put(str(e, "id"), e);
        return e;
    }

    private JsonObject agree(String id) {
        JsonObject target = id == null ? null : likeable.get(id);
        if (target == null) {
            return result(false, "点赞失败");
        }
        long time = System.currentTimeMillis();
        Long last = lastLike.get(id);
        if (last != null && time - last < data.get("agreeInterval").getAsLong() * 1000) {
            return result(false, "点赞太频繁了");
        }
        lastLike.put(id, time);
        target.addProperty("agree", String.valueOf(number(str(target, "agree"), 0) + 1));
        return result(true, "点赞成功");
    }

    // ---------------------------------------------------------------- pages, images, files

    /** The haha (mid 4) or note (mid 7) page, with the joke:// links the detail screen handles. */
    private Response viewPage(String id, String mid) {
        JsonObject item = itemById.get(id);
        if (item == null || !mid.equals(str(item, "mid"))) {
            return html(404, "内容不存在", "");
        }
        JsonObject addon = item.getAsJsonObject("addon");
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(str(addon, "cover")).append("\">");
        b.append(item.has("body") ? str(item, "body") : "");
        b.append("<p><a href=\"joke://type=alert&v=").append(encode(str(item, "intro"))).append("\">简介</a> ");
        b.append("<a href=\"joke://type=comment\">写评论</a></p><ul>");
        for (JsonObject other : items) {
            if ("7".equals(str(other, "mid")) && other != item) {
                b.append("<li><a href=\"joke://type=content&pubtime=").append(str(other, "publish_time"))
                        .append("&cate=").append(str(other.getAsJsonObject("addon"), "cate"))
                        .append("&ctid=").append(str(other, "id")).append("\">")
                        .append(escape(str(other, "title"))).append("</a></li>");
            }
        }
        b.append("</ul>");
        return html(200, str(item, "title"), b.toString());
    }

    private Response videoPage(String id) {
        JsonObject item = itemById.get(id);
        if (item == null || !item.has("video")) {
            return html(404, "视频不存在", "");
        }
        return html(200, str(item, "title"), "<video src=\"" + str(item, "video") + "\" poster=\""
                + str(item.getAsJsonObject("addon"), "vcover") + "\" controls></video>");
    }

    private Response sharePage(String id) {
        JsonObject item = itemById.get(id);
        if (item == null) {
            return html(404, "内容不存在", "");
        }
        JsonObject addon = item.getAsJsonObject("addon");
        StringBuilder b = new StringBuilder("<p>").append(escape(str(item, "intro"))).append("</p>");
        if (addon.has("content")) {
            b.append("<p>").append(escape(str(addon, "content"))).append("</p>");
        }
        for (JsonObject pic : pictures(item)) {
            b.append("<img src=\"").append(str(pic, "url")).append("\">");
        }
        if (item.has("video")) {
            b.append("<video src=\"").append(str(item, "video")).append("\" controls></video>");
        }
        return html(200, str(item, "title"), b.toString());
    }

    private Response webPage(String name) {
        JsonObject web = data.getAsJsonObject("web");
        if (!web.has(name)) {
            return notFound();
        }
        JsonObject page = web.getAsJsonObject(name);
        return html(200, str(page, "title"), str(page, "body"));
    }

    /** A placeholder image for a name the data uses; "name-WxH.ext" gives its size. */
    private Response image(String name) {
        Matcher m = Pattern.compile("(?:-(\\d+)x(\\d+))?\\.(jpg|png|gif)$").matcher(name);
        if (!images.contains(name) || !m.find()) {
            return notFound();
        }
        String format = m.group(3);
        byte[] bytes = imageCache.get(name);
        if (bytes == null) {
            int w = m.group(1) == null ? 100 : Integer.parseInt(m.group(1));
            int h = m.group(2) == null ? 100 : Integer.parseInt(m.group(2));
            int color = 0x404040 | (name.hashCode() & 0xBFBFBF);
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    img.setRGB(x, y, y < h / 3 || y >= h * 2 / 3 ? color : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, format, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            bytes = out.toByteArray();
            imageCache.put(name, bytes);
        }
        return new Response(200, "jpg".equals(format) ? "image/jpeg" : "image/" + format, bytes);
    }

    /** The video files the data names; a few placeholder bytes, not a playable clip. */
    private Response media(String name) {
        for (JsonObject item : items) {
            if (item.has("video") && str(item, "video").startsWith(url + "/media/" + name)) {
                return new Response(200, "video/mp4", ("placeholder video " + name).getBytes());
            }
        }
        return notFound();
    }

    /** The update package named by the version record: a small zip standing in for the APK. */
    private Response download(String name) {
        String u = str(data.getAsJsonObject("version"), "u");
        if (!u.substring(u.lastIndexOf("/") + 1).equals(name)) {
            return notFound();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("version " + str(data.getAsJsonObject("version"), "w")).getBytes("UTF-8"));
            zip.closeEntry();
            zip.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Response(200, "application/vnd.android.package-archive", out.toByteArray());
    }

    // ---------------------------------------------------------------- helpers

    private static final class Response {
        final int status;
        final String type;
        final byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private Response json(int status, JsonObject body) {
        return new Response(status, "application/json; charset=utf-8", utf8(gson.toJson(body)));
    }

    private static Response html(int status, String title, String body) {
        return new Response(status, "text/html; charset=utf-8", utf8("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>"));
    }

    private static Response notFound() {
        return new Response(404, "text/plain; charset=utf-8", utf8("not found"));
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject o = result(true, "");
        o.add("data", data);
        return o;
    }

    private static JsonObject result(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok ? "true" : "false");
        o.addProperty("msg", msg);
        o.addProperty("time", now());
        return o;
    }

    private static List<JsonObject> pictures(JsonObject item) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject addon = item.getAsJsonObject("addon");
        if (addon.has("pics")) {
            for (JsonElement e : addon.getAsJsonObject("pics").getAsJsonArray("data")) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonArray sortedByOrd(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return sortedByOrd(list);
    }

    private static JsonArray sortedByOrd(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> Integer.compare(number(str(a, "ord"), 0), number(str(b, "ord"), 0)));
        JsonArray out = new JsonArray();
        for (JsonObject o : sorted) {
            out.add(o.deepCopy());
        }
        return out;
    }

    private static Comparator<JsonObject> newestFirst() {
        return (a, b) -> {
            int byTime = Long.compare(Long.parseLong(str(b, "create_time")), Long.parseLong(str(a, "create_time")));
            return byTime != 0 ? byTime : Integer.compare(number(str(b, "id"), 0), number(str(a, "id"), 0));
        };
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (Math.max(1, page) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String key = i < 0 ? pair : pair.substring(0, i);
            map.put(URLDecoder.decode(key, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
