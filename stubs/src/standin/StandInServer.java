// Stand-in for the app's backend (the real server can't be had): a loopback HTTP server that answers every "?r=<route>" call.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import standin.Store.Act;
import standin.Store.Block;
import standin.Store.Comment;
import standin.Store.Message;
import standin.Store.Note;
import standin.Store.Pictorial;
import standin.Store.Post;
import standin.Store.Running;
import standin.Store.Sms;
import standin.Store.TagCategory;
import standin.Store.Tag;
import standin.Store.User;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in backend: dispatches on the "r" query value (host and path ignored), answers
 * {"errcode":0,"errmsg":"ok","data":...} from state kept in a {@link Store}, serves uploaded files under /files/,
 * the upgrade APK under /apk/ (with Range), short links under /s/ and the "m/..." web pages.
 */
public class StandInServer {
    private static final String SEP = "|=^^^=|";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    /** A refusal: errcode != 0 with a Chinese errmsg. */
    private static class Refused extends RuntimeException {
        final int code;
        Refused(int code, String msg) { super(msg); this.code = code; }
    }

    /** The params of one request (query and form merged) and the uploaded file, if any. */
    private static class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] file;
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k, int def) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    private interface Route { Object handle(Req q); }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store st;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private final long smsLifetime = 60_000;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        try (Reader in = new InputStreamReader(new java.io.FileInputStream(System.getProperty("standin.seed", "stubs/seed.json")), StandardCharsets.UTF_8)) {
            st = GSON.fromJson(in, Store.class);
        }
        st.init();
        routes();
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", "服务器错误".getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) with fresh state from the seed. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String address() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The lines printed so far ("sms to <mobile>: <code>"). */
    public List<String> log() {
        synchronized (log) { return new ArrayList<>(log); }
    }

    /** The feedback received so far, as "<user_base_id>: <content>". */
    public List<String> feedback() {
        synchronized (st) { return st.feedback.stream().map(n -> n.user_base_id + ": " + n.content).collect(Collectors.toList()); }
    }

    /** Changes what getversion answers. */
    public void setLatestVersion(String versionName, String desc) {
        synchronized (st) {
            st.version.versionName = versionName;
            st.version.desc = desc;
        }
    }

    /** The reports received so far, as "<user_base_id> <reason>: <content>". */
    public List<String> reports() {
        synchronized (st) {
            return st.reports.stream().map(n -> n.user_base_id + " " + n.reason + ": " + n.content).collect(Collectors.toList());
        }
    }

    /** The short links made so far (link to the title its page shows). */
    public Map<String, String> shortLinks() {
        Map<String, String> m = new LinkedHashMap<>();
        synchronized (st) { st.shortLinks.forEach((code, title) -> m.put(address() + "/s/" + code, title)); }
        return m;
    }

    // ---- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            String key = path.substring(7);
            byte[] b;
            synchronized (st) { b = st.files.get(key); }
            if (b == null && key.startsWith("seed/")) b = seedFile(key);
            if (b == null) send(ex, 404, "text/plain", new byte[0]);
            else sendRange(ex, b, key.endsWith(".mp4") ? "video/mp4" : key.startsWith("seed/") ? "image/png" : "image/jpeg");
            return;
        }
        if (path.startsWith("/apk/")) {
            sendRange(ex, apk(), "application/vnd.android.package-archive");
            return;
        }
        if (path.startsWith("/s/")) {
            String title;
            synchronized (st) { title = st.shortLinks.get(path.substring(3)); }
            if (title == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "text/html; charset=utf-8", html(title));
            return;
        }
        Req q = new Req();
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), q);
        else form(new String(body, StandardCharsets.UTF_8), q.p);
        form(ex.getRequestURI().getRawQuery(), q.p);
        String r = q.p.get("r");
        if (r == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (r.startsWith("m/")) {
            String title;
            synchronized (st) { title = st.pages.get(r); }
            if (title == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "text/html; charset=utf-8", html(title));
        } else {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer(r, q)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(String r, Req q) {
        Route h = routes.get(r);
        if (h == null) return obj("errcode", 404, "errmsg", "接口不存在");
        try {
            Object data;
            synchronized (st) { data = h.handle(q); }
            return obj("errcode", 0, "errmsg", "ok", "data", data);
        } catch (Refused e) {
            return obj("errcode", e.code, "errmsg", e.getMessage());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(b); }
    }

    /** Sends bytes with Content-Length, or the part a "Range: bytes=start-end" header asks for (206). */
    private static void sendRange(HttpExchange ex, byte[] b, String type) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (!m.find()) {
            send(ex, 200, type, b);
            return;
        }
        long start = m.group(1).isEmpty() ? Math.max(0, b.length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
        long end = m.group(1).isEmpty() || m.group(2).isEmpty() ? b.length - 1 : Math.min(b.length - 1, Long.parseLong(m.group(2)));
        if (start >= b.length || start > end) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + b.length);
        send(ex, 206, type, Arrays.copyOfRange(b, (int) start, (int) end + 1));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(pair, "UTF-8"), "");
            else into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Text parts go to the params; the part with a filename becomes the file. */
    private static void multipart(byte[] body, String boundary, Req q) {
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(b, delim, 0); pos >= 0; ) {
            int start = pos + delim.length;
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = head < 0 ? -1 : indexOf(b, delim, head + 4);
            if (next < 0) break;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, head + 4, next);
            Matcher m = PART_NAME.matcher(headers);
            if (headers.contains("filename=")) q.file = content;
            else if (m.find()) q.p.put(m.group(1), new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] html(String title) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + title + "（测试服务器页面）</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** A small PNG in a colour taken from the name, for the seed's image paths. */
    private static byte[] seedFile(String key) throws IOException {
        if (key.endsWith(".mp4")) return payload(key, 4096);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, key.hashCode() ^ (x * y));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] payload(String seed, int size) {
        byte[] b = new byte[size];
        new java.util.Random(seed.hashCode()).nextBytes(b);
        b[0] = 'P';
        b[1] = 'K';
        return b;
    }

    private byte[] apk() throws IOException {
        String path;
        synchronized (st) { path = st.version.apk; }
        if (path != null && !path.isEmpty() && new File(path).isFile()) return Files.readAllBytes(Paths.get(path));
        return payload("apk", 64 * 1024);
    }

    // ---- helpers for the routes

    private static Refused fail(int code, String msg) { return new Refused(code, msg); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One page of items (page/pagesize from the request) with its divPage, items mapped by view. */
    private static <T> Map<String, Object> page(List<T> all, Req q, int defSize, Function<T, Object> view) {
        int size = q.i("pagesize", defSize);
        if (size < 1) size = Math.max(1, defSize);
        int page = Math.max(1, q.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        List<Object> list = all.subList(from, Math.min(all.size(), from + size)).stream().map(view).collect(Collectors.toList());
        return obj("divPage", obj("total", all.size(), "pageTotal", (all.size() + size - 1) / size, "pageCurrent", page,
                "pageSize", String.valueOf(size)), "list", list);
    }

    private String abs(String url) { return url != null && url.startsWith("/") ? address() + url : url; }

    private User me(Req q) { return me(q, "user_base_id"); }
    private User me(Req q, String key) {
        if (q.s(key).isEmpty()) throw fail(102, "请先登录");
        User u = st.user(q.s(key));
        if (u == null) throw fail(102, "用户不存在");
        return u;
    }
    private User optMe(Req q) { return st.user(q.s("user_base_id")); }
    private Post post(String id) {
        Post p = st.post(id);
        if (p == null) throw fail(107, "帖子不存在");
        return p;
    }
    private Pictorial pictorial(String id) {
        Pictorial p = st.pictorial(id);
        if (p == null) throw fail(107, "画报不存在");
        return p;
    }
    private static String yn(boolean b) { return b ? "y" : "n"; }
    private static String cut(String s, long n) { return s.length() > n ? s.substring(0, (int) n) : s; }
    private static long num(Req q, String k, long def) {
        try { return Long.parseLong(q.s(k)); } catch (NumberFormatException e) { return def; }
    }
    private static List<Integer> ids(String csv) {
        List<Integer> l = new ArrayList<>();
        for (String s : csv.split(",")) if (s.trim().matches("\\d+")) l.add(Integer.parseInt(s.trim()));
        return l;
    }

    private Map<String, Object> userInfo(User u) {
        return obj("user_base_id", u.user_base_id, "nickname", u.nickname, "icon", abs(u.icon), "title", u.title, "types", u.types,
                "req_call", u.req_call, "req_fans", st.fans(u.user_base_id), "req_attention", st.followings(u.user_base_id),
                "req_favorite", Store.where(st.favorites, a -> a.user_base_id == u.user_base_id).size(), "req_growup_val", u.growup,
                "gender", u.gender, "birthday", u.birthday, "city_name", st.cityName(u.city_id), "bg_img", abs(u.bg_img),
                "likeTagCategoryNum", st.postsBy(u.user_base_id).size());
    }
    private Map<String, Object> userInfo(int id) {
        User u = st.user(String.valueOf(id));
        return u == null ? null : userInfo(u);
    }

    private static Map<String, Object> videoLen(int sec) {
        return obj("min", sec / 60, "sec", sec % 60, "lenstr", String.format(Locale.ROOT, "%d:%02d", sec / 60, sec % 60));
    }

    private static Map<String, Object> pubTime4arr(String time) { return obj("month", time.substring(5, 7), "day", time.substring(8, 10)); }

    private static String summary(Post p) {
        for (Block b : p.contents) if (b.content != null && !b.content.isEmpty()) return b.content;
        return p.title;
    }

    /** A post as list item (the union of PostListDto, UserDetailInfo, SearchInfo and RecommendPostDto). */
    private Map<String, Object> postItem(Post p, Req q) {
        String tags = String.join(",", p.tags);
        return obj("article_id", p.article_id, "user_base_id", p.user_base_id, "types", p.types, "title", p.title,
                "title_short", cut(p.title, num(q, "title_short", 50)), "summary", summary(p), "image_cover", abs(p.image_cover),
                "createtime", p.createtime, "pub_time", Store.ago(p.createtime), "read_num", p.read_num,
                "req_praise", st.praiseCount(p.article_id), "req_comment", st.comments("article", p.article_id).size(),
                "req_favorite", st.favoritesOf("1", p.article_id).size(), "req_images", "1".equals(p.types) ? p.contents.size() : 0,
                "top_type", p.top_type, "tags4arr", p.tags, "tags", tags, "tags_short", cut(tags, num(q, "tags_short", 50)),
                "video_len", videoLen(p.video_sec), "userInfo", userInfo(p.user_base_id));
    }

    /** A pictorial as list item (the union of PictorialListDto, SearchPicturreInfo and RecommendPostDto). */
    private Map<String, Object> pictorialItem(Pictorial p, Req q) {
        String tags = String.join(",", p.tags);
        return obj("pictorial_id", p.pictorial_id, "user_base_id", p.user_base_id, "types", p.types, "title", p.title,
                "title_short", cut(p.title, num(q, "title_short", 50)), "image_cover", abs(p.image_cover), "createtime", p.createtime,
                "pub_time", Store.ago(p.createtime), "pub_time4arr", pubTime4arr(p.createtime), "read_num", p.read_num,
                "req_praise", 0, "req_comment", st.comments("pictorial", p.pictorial_id).size(),
                "req_favorite", st.favoritesOf("2", p.pictorial_id).size(), "tags4arr", p.tags, "tags", tags,
                "tags_short", cut(tags, num(q, "tags_short", 50)), "video_len", videoLen(p.video_sec));
    }

    /** A user as RecommendStarDto / AttentionInfo / SearchUserInfo row. */
    private Map<String, Object> userRow(User u) {
        Map<String, Object> m = userInfo(u);
        m.put("status", "1");
        return m;
    }

    private Map<String, Object> comment(Comment c) {
        return obj(c.kind + "_comment_id", c.id, c.kind + "_id", c.object_id, "content", c.content, "enable_at_me", "0",
                "createtime", c.createtime, "pub_time", Store.ago(c.createtime), "userInfo", userInfo(c.user_base_id));
    }

    private static <T> List<T> newest(List<T> l, Function<T, String> time) {
        List<T> r = new ArrayList<>(l);
        r.sort(Comparator.comparing(time).reversed());
        return r;
    }

    private static boolean has(String text, String kw) { return text != null && text.toLowerCase(Locale.ROOT).contains(kw); }

    private Map<String, Object> login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.user_base_id);
        return obj("user_base_id", u.user_base_id, "token", token, "firestLogin", yn(u.logins++ == 0), "mobile", u.mobile);
    }

    private void checkCode(String mobile, String code, boolean consume) {
        Sms s = st.sms.get(mobile);
        if (s == null || s.expires < System.currentTimeMillis() || !s.code.equals(code)) throw fail(104, "验证码错误或已过期");
        if (consume) st.sms.remove(mobile);
    }

    private String uploaded(String key) {
        if (!st.files.containsKey(key)) throw fail(109, "文件未上传：" + key);
        return "/files/" + key;
    }

    private Map<String, Object> addComment(Req q, String kind, int objectId) {
        User u = me(q);
        if (q.s("content").isEmpty()) throw fail(101, "评论内容不能为空");
        Comment c = new Comment();
        c.id = ++st.seq;
        c.kind = kind;
        c.object_id = objectId;
        c.user_base_id = u.user_base_id;
        c.content = q.s("content");
        c.createtime = Store.now();
        st.comments.add(c);
        return obj(kind + "_comment_id", c.id, "content", "评论成功");
    }

    private Map<String, Object> favList(int pictorialId) {
        List<Object> list = new ArrayList<>();
        for (Act a : newest(st.favoritesOf("2", pictorialId), x -> x.createtime)) {
            User u = st.user(String.valueOf(a.user_base_id));
            if (u != null && list.size() < 6) list.add(obj("user_base_id", u.user_base_id, "nickname", u.nickname, "icon", abs(u.icon)));
        }
        return obj("fav_num", st.favoritesOf("2", pictorialId).size(), "fav_list", list);
    }

    private int unfollow(User u, String csv) {
        int n = 0;
        for (int b : ids(csv)) if (st.follows.removeIf(f -> f.a == u.user_base_id && f.b == b)) n++;
        return n;
    }

    private Map<String, Object> addNote(Req q, List<Note> into, String msg) {
        Note n = new Note();
        n.user_base_id = me(q).user_base_id;
        n.reason = q.s("reason");
        n.content = q.s("content");
        n.createtime = Store.now();
        into.add(n);
        return obj("content", msg);
    }

    // ---- the route table

    private void routes() {
        // account
        routes.put("common/service/sendsms", q -> {
            String mobile = q.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw fail(101, "请输入正确的手机号码");
            Sms old = st.sms.get(mobile);
            if (old != null && old.expires > System.currentTimeMillis()) throw fail(103, "验证码尚未过期，无需重复获取");
            Sms s = new Sms();
            s.code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
            s.expires = System.currentTimeMillis() + smsLifetime;
            st.sms.put(mobile, s);
            // Unlike a real SMS send, no message goes out to the phone: the code is printed and
            // kept in the log, which log() returns.
            String line = "sms to " + mobile + ": " + s.code;
            System.out.println(line);
            log.add(line);
            return obj("pkid", String.valueOf(++st.seq));
        });
        routes.put("common/service/chksmscode", q -> {
            Sms s = st.sms.get(q.s("mobile"));
            return obj("chkpass", yn(s != null && s.expires >= System.currentTimeMillis() && s.code.equals(q.s("smscode"))));
        });
        routes.put("user/user_base/ckmobile", q -> {
            User u = st.userByMobile(q.s("mobile"));
            return obj("exist", yn(u != null), "user_base_id", u == null ? "" : String.valueOf(u.user_base_id));
        });
        routes.put("user/register_login/login", q -> {
            User u = st.userByMobile(q.s("mobile"));
            if (u == null) throw fail(105, "该手机号尚未注册");
            if ("1".equals(q.s("action"))) {
                if (!u.password.equals(q.s("password"))) throw fail(106, "密码错误");
            } else {
                checkCode(u.mobile, q.s("smscode"), true);
            }
            return login(u);
        });
        routes.put("user/register_login/signup", q -> {
            String mobile = q.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw fail(101, "请输入正确的手机号码");
            if (st.userByMobile(mobile) != null) throw fail(105, "手机号已注册，请直接登录");
            checkCode(mobile, q.s("smscode"), true);
            User u = new User();
            u.user_base_id = ++st.seq;
            u.mobile = mobile;
            u.password = q.s("password");
            u.nickname = "用户" + mobile.substring(7);
            st.users.add(u);
            return login(u);
        });
        routes.put("user/register_login/lostpasswd", q -> {
            User u = st.userByMobile(q.s("mobile"));
            if (u == null) throw fail(105, "该手机号尚未注册");
            checkCode(u.mobile, q.s("smscode"), true);
            if (!q.s("password").isEmpty()) u.password = q.s("password");
            return login(u);
        });
        routes.put("user/register_login/updatepasswd", q -> {
            User u = me(q);
            if (!u.mobile.equals(q.s("mobile"))) throw fail(101, "手机号与账号不符");
            if (q.s("password").isEmpty()) throw fail(101, "密码不能为空");
            checkCode(u.mobile, q.s("smscode"), true);
            u.password = q.s("password");
            return obj("user_base_id", u.user_base_id, "mobile", u.mobile);
        });
        routes.put("user/user_base/getuser", q -> {
            User u = me(q);
            Map<String, Object> m = userInfo(u);
            m.put("mobile", u.mobile);
            m.put("city_id", u.city_id);
            return m;
        });
        routes.put("user/user_base/ckpassword", q -> {
            User u = me(q);
            return obj("user_base_id", u.user_base_id, "types", u.types, "password", yn(!u.password.isEmpty()),
                    "pay_passwd", yn(!u.pay_passwd.isEmpty()));
        });
        routes.put("user/ucenter/edituser", q -> {
            User u = me(q);
            int n = 0;
            if (q.p.containsKey("nickname")) {
                if (q.s("nickname").isEmpty()) return obj("affected", "0");
                u.nickname = q.s("nickname");
                n++;
            }
            if (q.p.containsKey("gender")) {
                if (!q.s("gender").matches("[012]")) throw fail(101, "性别参数错误");
                u.gender = q.s("gender");
                n++;
            }
            if (q.p.containsKey("birthday")) {
                if (!q.s("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) throw fail(101, "生日格式错误");
                u.birthday = q.s("birthday");
                n++;
            }
            if (q.p.containsKey("city_id")) {
                int id = q.i("city_id", -1);
                if (!st.cities.containsValue(id)) throw fail(107, "城市不存在");
                u.city_id = id;
                n++;
            }
            for (int b : ids(q.s("starids"))) {
                if (b != u.user_base_id && st.user(String.valueOf(b)) != null && !st.follows(u.user_base_id, b)) {
                    st.follow(u.user_base_id, b, Store.now());
                    n++;
                }
            }
            return obj("affected", String.valueOf(n));
        });
        routes.put("user/ucenter/updateicon", q -> {
            User u = me(q);
            u.icon = uploaded(q.s("icon"));
            return obj("content", "头像已更新", "newicon", abs(u.icon));
        });
        routes.put("settings/city/getcitybykw", q -> {
            if (q.s("keyword").isEmpty()) throw fail(101, "城市名不能为空");
            return obj("city_id", String.valueOf(st.cityId(q.s("keyword"))), "city_name", q.s("keyword"));
        });
        routes.put("user/ucenter/addsuggestion", q -> addNote(q, st.feedback, "感谢您的反馈"));
        routes.put("user/ucenter/addtipoff", q -> addNote(q, st.reports, "举报成功"));
        routes.put("common/service/getversion", q -> obj("versionName", st.version.versionName, "desc", st.version.desc,
                "path", address() + "/apk/ynmf-" + st.version.versionName + ".apk"));

        // uploads and publishing
        routes.put("common/upload/get_uptoken", q -> {
            User u = me(q);
            String key = "u" + u.user_base_id + "/" + (++st.seq) + ("2".equals(q.s("types")) ? ".mp4" : ".jpg");
            String token = UUID.randomUUID().toString().replace("-", "");
            st.upTokens.put(key, token);
            return obj("key", key, "uptoken", token);
        });
        routes.put("common/upload/put", q -> {
            String key = q.s("key");
            if (key.isEmpty() || !q.s("token").equals(st.upTokens.get(key))) throw fail(108, "上传凭证无效");
            if (q.file == null) throw fail(101, "没有上传文件");
            st.files.put(key, q.file);
            return obj("key", key, "url", address() + "/files/" + key);
        });
        routes.put("forum/article/add_article", q -> {
            User u = me(q);
            String types = q.s("types");
            if (!types.matches("[12]")) throw fail(101, "帖子类型错误");
            List<String> keys = Arrays.asList(q.s("contents").split(Pattern.quote(SEP), -1));
            List<String> texts = Arrays.asList(q.s("content").split(Pattern.quote(SEP), -1));
            if (keys.get(0).isEmpty()) throw fail(101, "请先上传文件");
            Post p = new Post();
            for (int i = 0; i < keys.size(); i++) {
                String text = "2".equals(types) ? q.s("content") : i < texts.size() ? texts.get(i).trim() : "";
                p.contents.add(new Block(uploaded(keys.get(i)), text));
            }
            p.image_cover = "1".equals(types) && !q.s("image_cover").isEmpty() ? uploaded(q.s("image_cover")) : p.contents.get(0).playpath;
            p.article_id = ++st.seq;
            p.user_base_id = u.user_base_id;
            p.types = types;
            p.title = cut(summary(p), 20);
            p.createtime = Store.now();
            for (String t : q.s("tags").split(",")) if (!t.trim().isEmpty()) p.tags.add(t.trim());
            st.posts.add(p);
            return obj("article_id", p.article_id);
        });

        // posts
        routes.put("forum/article/get_article_list", q -> {
            int cat = q.i("tag_category_id", 0);
            List<String> names = st.tagNames(cat);
            List<Post> l = cat == 0 ? new ArrayList<>(st.posts) : Store.where(st.posts, p -> p.tags.stream().anyMatch(names::contains));
            l = newest(l, p -> p.createtime);
            if ("1".equals(q.s("target"))) {
                l.sort(Comparator.comparing((Post p) -> "1".equals(p.top_type))
                        .thenComparing(p -> -(st.praiseCount(p.article_id) + st.comments("article", p.article_id).size())));
            }
            return page(l, q, 10, p -> postItem(p, q));
        });
        routes.put("forum/article/get_article_detail", q -> {
            Post p = post(q.s("article_id"));
            User u = optMe(q);
            int uid = u == null ? 0 : u.user_base_id;
            p.read_num++;
            Act praise = st.praiseOf(uid, p.article_id), fav = st.favoriteOf(uid, "1", p.article_id);
            Map<String, Object> m = postItem(p, q);
            List<Object> contents = new ArrayList<>();
            for (Block b : p.contents) contents.add(obj("playpath", abs(b.playpath), "content", b.content));
            List<Object> rec = new ArrayList<>();
            for (Post o : newest(st.posts, x -> x.createtime)) {
                if (o != p && rec.size() < 4 && o.tags.stream().anyMatch(p.tags::contains)) rec.add(postItem(o, q));
            }
            m.put("contents", contents);
            m.put("praised", yn(praise != null));
            m.put("action_praise_id", praise == null ? 0 : praise.id);
            m.put("favorited", yn(fav != null));
            m.put("action_favorite_id", fav == null ? 0 : fav.id);
            m.put("attentioned_author", yn(st.follows(uid, p.user_base_id)));
            m.put("enablecomment", "1");
            m.put("recommendlist", rec);
            return m;
        });
        routes.put("forum/article/get_article_comment", q -> {
            List<Comment> l = st.comments("article", post(q.s("article_id")).article_id);
            return page(l, q, l.size(), this::comment);
        });
        routes.put("forum/article/addreplay", q -> addComment(q, "article", post(q.s("article_id")).article_id));
        routes.put("user/praise/addpraise", q -> {
            User u = me(q);
            Post p = post(q.s("passive_id"));
            if (st.praiseOf(u.user_base_id, p.article_id) != null) throw fail(110, "您已经赞过了");
            st.praise(u.user_base_id, p.article_id, Store.now());
            return obj("content", "点赞成功", "req_praise", st.praiseCount(p.article_id));
        });
        routes.put("user/user_forum/get_attention_article", q -> {
            User u = me(q);
            List<Post> l = newest(Store.where(st.posts, p -> st.follows(u.user_base_id, p.user_base_id)), p -> p.createtime);
            Map<String, Object> m = page(l, q, 10, p -> postItem(p, q));
            ((Map<String, Object>) m.get("divPage")).put("attention", yn(st.followings(u.user_base_id) > 0));
            return m;
        });
        routes.put("user/user_forum/get_articlelist_byuids", q -> {
            List<Integer> uids = ids(q.s("user_base_ids"));
            String types = q.s("types");
            List<Post> l = newest(Store.where(st.posts, p -> uids.contains(p.user_base_id) && (types.isEmpty() || types.equals(p.types))),
                    p -> p.createtime);
            l.sort(Comparator.comparing((Post p) -> p.pinned).reversed());
            return page(l, q, 10, p -> postItem(p, q));
        });
        routes.put("user/ucenter/article_manage", q -> {
            User u = me(q);
            List<Post> mine = Store.where(st.posts, p -> ids(q.s("article_ids")).contains(p.article_id) && p.user_base_id == u.user_base_id);
            if (mine.isEmpty()) throw fail(107, "没有可操作的帖子");
            String action = q.s("action");
            for (Post p : mine) {
                if ("4".equals(action)) {
                    st.posts.remove(p);
                    st.comments.removeIf(c -> c.kind.equals("article") && c.object_id == p.article_id);
                    st.praises.removeIf(a -> a.passive_id == p.article_id);
                    st.favorites.removeIf(a -> a.types.equals("1") && a.passive_id == p.article_id);
                } else if ("1".equals(action)) {
                    p.pinned = Store.now() + String.format(Locale.ROOT, "%09d", ++st.seq);
                } else {
                    throw fail(101, "不支持的操作");
                }
            }
            return obj("affected", String.valueOf(mine.size()));
        });

        // pictorials
        routes.put("forum/pictorial/get_pictorial_list", q ->
                page(newest(st.pictorials, p -> p.createtime), q, 5, p -> pictorialItem(p, q)));
        routes.put("forum/pictorial/get_pictorial_detail", q -> {
            Pictorial p = pictorial(q.s("pictorial_id"));
            User u = optMe(q);
            Act fav = st.favoriteOf(u == null ? 0 : u.user_base_id, "2", p.pictorial_id);
            p.read_num++;
            Map<String, Object> m = pictorialItem(p, q);
            m.putAll(favList(p.pictorial_id));
            List<Object> rec = new ArrayList<>();
            for (Pictorial o : newest(st.pictorials, x -> x.createtime)) if (o != p && rec.size() < 4) rec.add(pictorialItem(o, q));
            m.put("content", p.content.replace("src=\"/", "src=\"" + address() + "/"));
            m.put("playpath", abs(p.playpath));
            m.put("favorited", yn(fav != null));
            m.put("action_favorite_id", fav == null ? 0 : fav.id);
            m.put("enablecomment", "1");
            m.put("recommendlist", rec);
            return m;
        });
        routes.put("forum/pictorial/get_pictorial_comment", q -> {
            List<Comment> l = st.comments("pictorial", pictorial(q.s("pictorial_id")).pictorial_id);
            return page(l, q, l.size(), this::comment);
        });
        routes.put("forum/pictorial/addreplay", q -> addComment(q, "pictorial", pictorial(q.s("pictorial_id")).pictorial_id));
        routes.put("forum/pictorial/get_recent_favorite", q -> {
            Map<String, Object> m = favList(pictorial(q.s("pictorial_id")).pictorial_id);
            m.put("fav_num", String.valueOf(m.get("fav_num")));
            return m;
        });
        routes.put("user/favorite/addfavorite", q -> {
            User u = me(q);
            String types = q.s("types").isEmpty() ? "2" : q.s("types");
            int id = "1".equals(types) ? post(q.s("passive_id")).article_id : pictorial(q.s("passive_id")).pictorial_id;
            if (st.favoriteOf(u.user_base_id, types, id) != null) throw fail(110, "您已经收藏过了");
            Act a = new Act();
            a.id = ++st.seq;
            a.user_base_id = u.user_base_id;
            a.types = types;
            a.passive_id = id;
            a.createtime = Store.now();
            st.favorites.add(a);
            return obj("content", "收藏成功", "action_favorite_id", a.id);
        });
        routes.put("user/favorite/get_dofavorite_list", q -> {
            User u = me(q);
            String types = q.s("types");
            List<Act> l = newest(Store.where(st.favorites, a -> a.user_base_id == u.user_base_id && a.types.equals(types)), a -> a.createtime);
            l.removeIf(a -> "1".equals(types) ? st.post(String.valueOf(a.passive_id)) == null : st.pictorial(String.valueOf(a.passive_id)) == null);
            return page(l, q, 10, a -> {
                Map<String, Object> m = "1".equals(types) ? postItem(st.post(String.valueOf(a.passive_id)), q)
                        : pictorialItem(st.pictorial(String.valueOf(a.passive_id)), q);
                m.put("action_favorite_id", a.id);
                return m;
            });
        });

        // home: banners, stars, tags
        routes.put("ad/banner/get_banner", q -> {
            List<Map<String, String>> l = Store.where(st.banners, b -> q.s("site").isEmpty() || q.s("site").equals(b.get("site")));
            return page(l, q, 10, b -> {
                Map<String, Object> m = new LinkedHashMap<>(b);
                m.put("image_cover", abs(b.get("image_cover")));
                m.put("h5link", abs(b.get("h5link")));
                return m;
            });
        });
        routes.put("user/star_bigv/get_recommend_list", q -> {
            String types = q.s("types");
            List<User> l = Store.where(st.users, u -> types.isEmpty() ? !"1".equals(u.types) : types.equals(u.types));
            l.sort(Comparator.comparing((User u) -> -st.fans(u.user_base_id)));
            Map<String, Object> m = page(l, q, 10, this::userRow);
            m.put("daren_num", Store.where(st.users, u -> "2".equals(u.types)).size());
            m.put("star_num", Store.where(st.users, u -> "3".equals(u.types)).size());
            return m;
        });
        routes.put("forum/tag/get_tagcategory_list", q -> page(st.tag_categories, q, 10, c -> obj("tag_category_id", c.tag_category_id,
                "name", c.name, "tag_category_ids", c.tags.stream().map(t -> t.tag_id).collect(Collectors.toList()),
                "tag_category_names", c.tags.stream().map(t -> t.tag_name).collect(Collectors.toList()))));
        routes.put("forum/tag/get_tag_list", q -> {
            List<Object[]> tags = new ArrayList<>();
            for (TagCategory c : st.tag_categories) for (Tag t : c.tags) tags.add(new Object[]{t, c});
            tags.sort(Comparator.comparing(x -> -Store.where(st.posts, p -> p.tags.contains(((Tag) x[0]).tag_name)).size()));
            return page(tags, q, 10, x -> obj("tag_id", ((Tag) x[0]).tag_id, "tag_name", ((Tag) x[0]).tag_name,
                    "tag_category_id", ((TagCategory) x[1]).tag_category_id));
        });
        routes.put("user/ucenter/get_tagcategorylike", q -> {
            User u = me(q);
            List<String> ids = new ArrayList<>(), names = new ArrayList<>();
            for (int id : u.likes) {
                ids.add(String.valueOf(id));
                names.add(st.tagOrCategoryName(id));
            }
            Map<String, Object> m = obj("arr4tag_category_ids", ids, "arr4names", names);
            if (!ids.isEmpty()) {
                m.put("tag_category_ids", String.join(",", ids));
                m.put("names", String.join(",", names));
            }
            return m;
        });
        routes.put("user/ucenter/add_tagcategory_like", q -> {
            User u = me(q);
            u.likes.clear();
            for (int id : ids(q.s("tag_category_ids"))) if (st.tagOrCategoryName(id) != null && !u.likes.contains(id)) u.likes.add(id);
            return obj("content", "已保存", "tag_category_ids", u.likes.stream().map(String::valueOf).collect(Collectors.joining(",")));
        });
        routes.put("user/ucenter/get_randtip", q -> obj("content", st.tips.isEmpty() ? "" : st.tips.get(random.nextInt(st.tips.size()))));

        // social
        routes.put("user/attention/addattention", q -> {
            User u = me(q);
            User b = me(q, "passive_user_base_id");
            if (b == u) throw fail(111, "不能关注自己");
            if (st.follows(u.user_base_id, b.user_base_id)) throw fail(110, "您已经关注过了");
            st.follow(u.user_base_id, b.user_base_id, Store.now());
            return obj("content", "关注成功", "req_fans", st.fans(b.user_base_id));
        });
        routes.put("user/attention/addattentions", q -> {
            User u = me(q);
            int n = 0;
            for (int b : ids(q.s("passive_user_base_ids"))) {
                if (b != u.user_base_id && st.user(String.valueOf(b)) != null && !st.follows(u.user_base_id, b)) {
                    st.follow(u.user_base_id, b, Store.now());
                    n++;
                }
            }
            if (n == 0) throw fail(110, "请选择你要关注的达人或明星");
            return obj("content", "关注成功", "affected", String.valueOf(n));
        });
        routes.put("user/attention/unattention", q -> {
            User u = me(q);
            if (unfollow(u, q.s("passive_user_base_ids") + "," + q.s("passive_user_base_id")) == 0) throw fail(110, "您尚未关注该用户");
            return obj("content", "已取消关注");
        });
        routes.put("user/attention/get_attention_list", q -> {
            User v = me(q);
            boolean fans = "2".equals(q.s("target"));
            List<User> l = Store.where(st.users, u -> fans ? st.follows(u.user_base_id, v.user_base_id) : st.follows(v.user_base_id, u.user_base_id));
            return page(l, q, 10, u -> {
                Map<String, Object> m = userRow(u);
                m.put("a_attention_b", yn(st.follows(v.user_base_id, u.user_base_id)));
                m.put("attention_eachother", yn(st.follows(v.user_base_id, u.user_base_id) && st.follows(u.user_base_id, v.user_base_id)));
                return m;
            });
        });
        routes.put("user/ucenter/get_relation", q -> {
            User a = me(q, "user_base_id_a"), b = me(q, "user_base_id_b");
            return obj("a_attention_b", yn(st.follows(a.user_base_id, b.user_base_id)), "b_attention_a", yn(st.follows(b.user_base_id, a.user_base_id)));
        });
        routes.put("user/ucenter/get_shortlink", q -> {
            me(q);
            String types = q.s("types"), id = q.s("passive_id");
            String title;
            if ("1".equals(types)) title = post(id).title;
            else if ("2".equals(types)) title = pictorial(id).title;
            else if ("4".equals(types)) title = me(q, "passive_id").nickname + "邀请你加入悦美肤";
            else throw fail(101, "分享类型错误");
            String code = types + "x" + id;
            st.shortLinks.put(code, title);
            return obj("link", address() + "/s/" + code, "url", address() + "/s/" + code);
        });

        // search
        routes.put("settings/search/searcharticle", q -> {
            String kw = q.s("keyword").toLowerCase(Locale.ROOT);
            List<Post> l = newest(Store.where(st.posts, p -> has(p.title, kw) || has(summary(p), kw) || has(String.join(",", p.tags), kw)
                    || has(st.user(String.valueOf(p.user_base_id)).nickname, kw)), p -> p.createtime);
            return page(l, q, 10, p -> postItem(p, q));
        });
        routes.put("settings/search/searchpictorial", q -> {
            String kw = q.s("keyword").toLowerCase(Locale.ROOT);
            List<Pictorial> l = newest(Store.where(st.pictorials, p -> has(p.title, kw) || has(String.join(",", p.tags), kw)), p -> p.createtime);
            return page(l, q, 10, p -> pictorialItem(p, q));
        });
        routes.put("settings/search/searchuser", q -> {
            String kw = q.s("keyword").toLowerCase(Locale.ROOT);
            int me = q.i("user_base_id", 0);
            return page(Store.where(st.users, u -> has(u.nickname, kw)), q, 10, u -> {
                Map<String, Object> m = userRow(u);
                m.put("attentioned", yn(st.follows(me, u.user_base_id)));
                return m;
            });
        });

        // messages
        routes.put("user/message/msg_top2", q -> {
            User u = me(q);
            List<Object> l = new ArrayList<>();
            for (Message m : newest(Store.where(st.messages, m -> m.to == u.user_base_id), m -> m.createtime)) {
                if (l.stream().anyMatch(x -> m.types.equals(((Map<?, ?>) x).get("types")))) continue;
                int n = Store.where(st.messages, x -> x.to == u.user_base_id && x.types.equals(m.types)).size();
                String who = st.user(String.valueOf(m.from)).nickname + (n > 1 ? "等" + n + "人" : "");
                l.add(obj("types", m.types, "text", who + ("1".equals(m.types) ? "赞了你的帖子" : "关注了你"), "user_base_id", String.valueOf(m.from)));
            }
            return l.isEmpty() ? null : l;
        });
        routes.put("user/message/msg_normal", q -> {
            User u = me(q);
            String types = "2".equals(q.s("types")) ? "2" : "1";
            List<Message> l = newest(Store.where(st.messages, m -> m.to == u.user_base_id && m.types.equals(types)), m -> m.createtime);
            return page(l, q, 10, m -> {
                User from = st.user(String.valueOf(m.from));
                Map<String, Object> r = userRow(from);
                Post p = st.post(String.valueOf(m.article_id));
                r.put("action_message_id", m.id);
                r.put("createtime", m.createtime);
                r.put("pub_time", Store.ago(m.createtime));
                r.put("content", "1".equals(m.types) ? "赞了你的帖子" : "关注了你");
                r.put("a_attention_b", yn(st.follows(u.user_base_id, from.user_base_id)));
                r.put("userInfo", userInfo(from));
                if (p != null) {
                    r.put("article_id", p.article_id);
                    r.put("articleInfo", obj("article_id", p.article_id, "image_cover", abs(p.image_cover)));
                }
                return r;
            });
        });
        routes.put("user/message/clearmessage", q -> {
            User u = me(q);
            int before = st.messages.size();
            st.messages.removeIf(m -> m.to == u.user_base_id);
            return obj("affected", String.valueOf(before - st.messages.size()));
        });

        // wallet and star invite
        routes.put("user/wallet/get_wallet_info", q -> {
            User u = me(q);
            String yesterday = java.time.LocalDate.now().minusDays(1).toString();
            double remain = 0, history = 0, y = 0;
            for (Running r : u.running) {
                remain += r.amount;
                if (r.amount > 0) history += r.amount;
                if (r.amount > 0 && r.createtime.startsWith(yesterday)) y += r.amount;
            }
            return obj("remain", money(remain), "yesterday", money(y), "history", money(history));
        });
        routes.put("user/wallet/get_wallet_running", q -> page(newest(me(q).running, r -> r.createtime), q, 10,
                r -> obj("createtime", r.createtime, "fmt_amount", (r.amount > 0 ? "+" : "") + money(r.amount), "reason", r.reason)));
        routes.put("user/star_bigv/share_invite", q -> {
            User u = me(q);
            List<Object> fans = new ArrayList<>();
            for (User f : Store.where(st.users, x -> st.follows(x.user_base_id, u.user_base_id))) {
                fans.add(obj("icon", abs(f.icon), "nickname", f.nickname, "user_base_id", String.valueOf(f.user_base_id)));
            }
            return obj("share_title", u.nickname + "的明星口令", "share_content", "快来悦美肤关注" + u.nickname,
                    "fanstotal", String.valueOf(fans.size()), "reg_invite_id", u.user_base_id, "user_base_id", u.user_base_id,
                    "two_dimension_code", abs("/files/seed/qr" + u.user_base_id + ".png"), "list", fans);
        });
    }

    private static String money(double d) { return String.format(Locale.ROOT, "%.2f", d); }
}
