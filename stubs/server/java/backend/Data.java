/*
 * Data: the replacement backend's memory for one run (users, tokens, SMS codes, points, uploads,
 * publications, ledgers, posts, friends) plus the read-only data files loaded from the class path
 * (/serverdata/*.json). Every handler runs while holding this object's monitor.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Data {

    static final class User {
        int uid;
        String mobile = "", pass = "", nickname = "", pic = "", hxname = "", chusheng = "", sex = "", address = "";
        String name = "", idcard = "", renzheng = "0", type = "", enterprisepic = "", cardzpic = "", cardfpic = "";
        String invite = "", lastSign = "", lastShare = "";
        final List<String> crafts = new ArrayList<>();
        final Set<String> thirdIds = new LinkedHashSet<>();
        long created;
    }

    static final class Code {
        String code;
        long expires;
    }

    static final class Points {
        int id, uid, num;
        String content, addtime;
    }

    static final class Product {
        String pid, title, pic;
        int num, snum, integral;
    }

    static final class Exchange {
        int id, uid, num, cost;
        String pid, title, pic, username, mobile, address, addtime;
    }

    final SecureRandom rnd = new SecureRandom();
    int seq = 1000; // ids of points, uploads, reports, ...

    // read-only data
    final JsonArray areas;
    final Map<String, JsonObject> areaById = new HashMap<>();
    final JsonArray crafts, devices, projectTypes;
    final JsonObject scopes, aboutUs, version;
    final JsonArray protocol, childPosts;
    final List<Product> products = new ArrayList<>();

    // accounts and points
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<Points> points = new ArrayList<>();
    final List<Exchange> exchanges = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    // friends: pending requests "from>to", friendships "a<b" (smaller uid first)
    final Set<String> friendRequests = new LinkedHashSet<>();
    final Set<String> friends = new LinkedHashSet<>();

    // uploaded files by relative path
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, String> uploadTypes = new HashMap<>();

    Data() throws IOException {
        areas = load("areas.json").getAsJsonArray();
        for (JsonElement e : areas) areaById.put(str(e.getAsJsonObject(), "area_id"), e.getAsJsonObject());
        crafts = load("crafts.json").getAsJsonArray();
        devices = load("devices.json").getAsJsonArray();
        projectTypes = load("project_types.json").getAsJsonArray();
        scopes = load("service_scopes.json").getAsJsonObject();
        aboutUs = load("about_us.json").getAsJsonObject();
        protocol = load("protocol.json").getAsJsonArray();
        version = load("version.json").getAsJsonObject();
        childPosts = load("child_posts.json").getAsJsonArray();
        for (JsonElement e : load("products.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.pid = str(o, "pid");
            p.title = str(o, "title");
            p.pic = str(o, "pic");
            p.num = o.get("num").getAsInt();
            p.snum = o.get("snum").getAsInt();
            p.integral = o.get("integral").getAsInt();
            products.add(p);
        }
    }

    private static JsonElement load(String name) throws IOException {
        byte[] b = StubServer.resource(name);
        if (b == null) throw new IOException("missing class-path file /serverdata/" + name);
        return JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- helpers shared by the handlers ----

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static String today() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    String token() {
        byte[] b = new byte[16];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The user of the request's token; fails with its own code when missing or unknown. */
    User me(StubServer.Req r) {
        String t = r.p("token");
        if (t.isEmpty()) throw new StubServer.Fail("20001", "请先登录");
        User u = tokens.get(t);
        if (u == null) throw new StubServer.Fail("20001", "登录已失效，请重新登录");
        return u;
    }

    /** The user of the token when there is a valid one, else null. */
    User viewer(StubServer.Req r) {
        return tokens.get(r.p("token"));
    }

    User user(int uid) {
        for (User u : users) if (u.uid == uid) return u;
        return null;
    }

    User byMobile(String mobile) {
        if (mobile.isEmpty()) return null;
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /** A name to print for a user: nickname, else the masked mobile, else "用户<uid>". */
    static String display(User u) {
        if (u == null) return "";
        if (!u.nickname.isEmpty()) return u.nickname;
        if (u.mobile.length() == 11) return u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
        return "用户" + u.uid;
    }

    int balance(User u) {
        int sum = 0;
        for (Points p : points) if (p.uid == u.uid) sum += p.num;
        return sum;
    }

    void award(User u, int num, String content) {
        Points p = new Points();
        p.id = ++seq;
        p.uid = u.uid;
        p.num = num;
        p.content = content;
        p.addtime = now();
        points.add(p);
    }

    /** Stores an uploaded picture and returns its relative path; fails when it is no image. */
    String storeImage(StubServer.Upload up, String dir) {
        Object[] info = StubServer.imageInfo(up.data);
        if (info == null) throw new StubServer.Fail("图片格式有误，请重新选择图片");
        String fmt = (String) info[2];
        String ext = fmt.equals("jpeg") ? "jpg" : fmt;
        String path = "Uploads/" + dir + "/" + (++seq) + "." + ext;
        uploads.put(path, up.data);
        uploadTypes.put(path, "image/" + fmt);
        return path;
    }

    /** {width, height} of a stored upload or a class-path resource; {0, 0} if unreadable. */
    int[] size(String path) {
        byte[] b = uploads.get(path);
        try {
            if (b == null) b = StubServer.resource(path);
        } catch (IOException e) {
            b = null;
        }
        Object[] info = b == null ? null : StubServer.imageInfo(b);
        return info == null ? new int[]{0, 0} : new int[]{(Integer) info[0], (Integer) info[1]};
    }

    /** Every id of a comma list, without empty items (the app may send ",3,7"). */
    static List<String> ids(String list) {
        List<String> out = new ArrayList<>();
        for (String s : list.split(",")) if (!s.trim().isEmpty() && !out.contains(s.trim())) out.add(s.trim());
        return out;
    }

    /** {cid, name} entries of a category list for the given ids; fails on an unknown id. */
    static List<Map<String, String>> pick(JsonArray list, List<String> ids, String key, String what) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject found = null;
            for (JsonElement e : list) if (str(e.getAsJsonObject(), "cid").equals(id)) found = e.getAsJsonObject();
            if (found == null) throw new StubServer.Fail(what + "不存在：" + id);
            out.add(map(key, id, "name", str(found, "name")));
        }
        return out;
    }

    static Map<String, String> map(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** Items of page `page` (1-based) of `size` from a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (from >= all.size()) return Collections.emptyList();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The profile object of the User bean (LOGIN and GET_USER_MESSAGE). */
    Map<String, Object> userJson(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(u.uid));
        m.put("hxname", u.hxname);
        m.put("mobile", u.mobile);
        m.put("nickname", u.nickname);
        m.put("pic", u.pic);
        m.put("chusheng", u.chusheng);
        m.put("sex", u.sex);
        m.put("address", u.address);
        List<Map<String, String>> cs = new ArrayList<>();
        for (Map<String, String> c : pick(crafts, u.crafts, "cid", "工种")) cs.add(map("id", c.get("cid"), "name", c.get("name")));
        m.put("craft", cs);
        m.put("name", u.name);
        m.put("idcard", u.idcard);
        m.put("renzheng", u.renzheng);
        m.put("type", u.type);
        m.put("enterprisepic", u.enterprisepic);
        m.put("cardzpic", u.cardzpic);
        m.put("cardfpic", u.cardfpic);
        m.put("jifen", String.valueOf(balance(u)));
        return m;
    }
}
