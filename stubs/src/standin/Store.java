// Stand-in for the app's backend (the real server can't be had): the in-memory state of StandInServer, loaded from the seed file.
package standin;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** State of the stand-in backend: seed data (read by Gson into these fields) plus everything the routes create. */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        int user_base_id, city_id, growup;
        String mobile, password = "", pay_passwd = "", nickname, icon = "/files/seed/avatar.png", types = "1", title = "",
                gender = "0", birthday = "", req_call = "Lv1", bg_img = "/files/seed/bg.jpg";
        List<Integer> likes = new ArrayList<>();
        List<Running> running = new ArrayList<>();
        int logins;
    }
    static class Running { int days_ago; double amount; String reason, createtime; }
    static class TagCategory { int tag_category_id; String name; List<Tag> tags = new ArrayList<>(); }
    static class Tag { int tag_id; String tag_name; }
    static class Block {
        String playpath, content;
        Block(String playpath, String content) { this.playpath = playpath; this.content = content; }
    }
    static class Post {
        int article_id, user_base_id, read_num, video_sec;
        String types, title, image_cover, top_type = "1", createtime;
        List<String> tags = new ArrayList<>();
        List<Block> contents = new ArrayList<>();
        String pinned = "";
    }
    static class Pictorial {
        int pictorial_id, user_base_id, read_num, video_sec;
        String types, title, image_cover, content = "", playpath = "", createtime;
        List<String> tags = new ArrayList<>();
    }
    static class Comment { int id, object_id, user_base_id; String kind, content, createtime; }
    /** A praise (types "1" post) or a favourite (types "1" post / "2" pictorial). */
    static class Act { int id, user_base_id, passive_id; String types, createtime; }
    static class Follow { int a, b; String createtime; }
    static class Message { int id, to, from, article_id; String types, createtime; }
    static class Note { int user_base_id; String reason, content, createtime; }
    static class Version { String versionName, desc, apk; }
    static class Sms { String code; long expires; }

    List<User> users = new ArrayList<>();
    List<TagCategory> tag_categories = new ArrayList<>();
    List<Post> posts = new ArrayList<>();
    List<Pictorial> pictorials = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Act> praises = new ArrayList<>(), favorites = new ArrayList<>();
    List<Follow> follows = new ArrayList<>();
    List<Map<String, String>> banners = new ArrayList<>();
    Map<String, Integer> cities = new LinkedHashMap<>();
    Map<String, String> pages = new LinkedHashMap<>();
    List<String> tips = new ArrayList<>();
    Version version = new Version();

    transient List<Message> messages = new ArrayList<>();
    transient List<Note> feedback = new ArrayList<>(), reports = new ArrayList<>();
    transient Map<String, Integer> tokens = new HashMap<>();
    transient Map<String, Sms> sms = new HashMap<>();
    transient Map<String, String> upTokens = new HashMap<>();
    transient Map<String, byte[]> files = new HashMap<>();
    transient Map<String, String> shortLinks = new LinkedHashMap<>();
    transient int seq;

    /** Finishes loading: id counter, wallet dates, and the messages the seed's follows and praises imply. */
    void init() {
        seq = 1000;
        LocalDateTime now = LocalDateTime.now();
        for (User u : users) {
            seq = Math.max(seq, u.user_base_id);
            for (Running r : u.running) if (r.createtime == null) r.createtime = now.minusDays(r.days_ago).format(TIME);
        }
        for (Post p : posts) seq = Math.max(seq, p.article_id);
        for (Pictorial p : pictorials) seq = Math.max(seq, p.pictorial_id);
        for (Integer id : cities.values()) seq = Math.max(seq, id);
        for (Comment c : comments) c.id = ++seq;
        for (Act a : favorites) a.id = ++seq;
        List<Follow> f = new ArrayList<>(follows);
        List<Act> p = new ArrayList<>(praises);
        follows.clear();
        praises.clear();
        for (Follow x : f) follow(x.a, x.b, x.createtime);
        for (Act x : p) praise(x.user_base_id, x.passive_id, x.createtime);
    }

    static String now() { return LocalDateTime.now().format(TIME); }

    /** "刚刚" / "N分钟前" / "N小时前" / "N天前" / "MM-dd". */
    static String ago(String time) {
        long m = Duration.between(LocalDateTime.parse(time, TIME), LocalDateTime.now()).toMinutes();
        if (m < 1) return "刚刚";
        if (m < 60) return m + "分钟前";
        if (m < 24 * 60) return m / 60 + "小时前";
        if (m < 7 * 24 * 60) return m / (24 * 60) + "天前";
        return time.substring(5, 10);
    }

    static <T> List<T> where(List<T> list, Predicate<T> p) { return list.stream().filter(p).collect(Collectors.toList()); }

    User user(String id) {
        for (User u : users) if (String.valueOf(u.user_base_id).equals(id)) return u;
        return null;
    }
    User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }
    Post post(String id) {
        for (Post p : posts) if (String.valueOf(p.article_id).equals(id)) return p;
        return null;
    }
    Pictorial pictorial(String id) {
        for (Pictorial p : pictorials) if (String.valueOf(p.pictorial_id).equals(id)) return p;
        return null;
    }

    boolean follows(int a, int b) { return follows.stream().anyMatch(f -> f.a == a && f.b == b); }
    int fans(int uid) { return where(follows, f -> f.b == uid).size(); }
    int followings(int uid) { return where(follows, f -> f.a == uid).size(); }
    List<Post> postsBy(int uid) { return where(posts, p -> p.user_base_id == uid); }

    Act praiseOf(int uid, int articleId) {
        for (Act a : praises) if (a.user_base_id == uid && a.passive_id == articleId) return a;
        return null;
    }
    int praiseCount(int articleId) { return where(praises, a -> a.passive_id == articleId).size(); }
    Act favoriteOf(int uid, String types, int id) {
        for (Act a : favorites) if (a.user_base_id == uid && a.passive_id == id && a.types.equals(types)) return a;
        return null;
    }
    List<Act> favoritesOf(String types, int id) { return where(favorites, a -> a.passive_id == id && a.types.equals(types)); }
    List<Comment> comments(String kind, int id) {
        List<Comment> l = where(comments, c -> c.kind.equals(kind) && c.object_id == id);
        l.sort((x, y) -> y.createtime.compareTo(x.createtime));
        return l;
    }

    void follow(int a, int b, String time) {
        Follow f = new Follow();
        f.a = a;
        f.b = b;
        f.createtime = time;
        follows.add(f);
        message(b, a, "2", 0, time);
    }
    void praise(int uid, int articleId, String time) {
        Act a = new Act();
        a.id = ++seq;
        a.user_base_id = uid;
        a.passive_id = articleId;
        a.types = "1";
        a.createtime = time;
        praises.add(a);
        Post p = post(String.valueOf(articleId));
        if (p != null && p.user_base_id != uid) message(p.user_base_id, uid, "1", articleId, time);
    }
    private void message(int to, int from, String types, int articleId, String time) {
        Message m = new Message();
        m.id = ++seq;
        m.to = to;
        m.from = from;
        m.types = types;
        m.article_id = articleId;
        m.createtime = time;
        messages.add(m);
    }

    String cityName(int id) {
        for (Map.Entry<String, Integer> e : cities.entrySet()) if (e.getValue() == id) return e.getKey();
        return "";
    }
    int cityId(String name) {
        Integer id = cities.get(name);
        if (id == null) cities.put(name, id = ++seq);
        return id;
    }

    /** Ids of a tag category, or of a single tag, to the tag names they stand for. */
    List<String> tagNames(int id) {
        List<String> names = new ArrayList<>();
        for (TagCategory c : tag_categories) {
            for (Tag t : c.tags) if (c.tag_category_id == id || t.tag_id == id) names.add(t.tag_name);
        }
        return names;
    }
    String tagOrCategoryName(int id) {
        for (TagCategory c : tag_categories) {
            if (c.tag_category_id == id) return c.name;
            for (Tag t : c.tags) if (t.tag_id == id) return t.tag_name;
        }
        return null;
    }
}
