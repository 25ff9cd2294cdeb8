/*
 * PublishApi: the replacement backend's publications in five categories (status "1" equipment
 * rental, "2" project seeks team, "3" team seeks work, "4" team seeks workers, "5" auxiliary
 * materials with ptype "0" vendor / "1" business): publish and edit, the lists with the filters of
 * each home tab, detail, one user's items, search and hot words, delete, favourites, reports, and
 * the read-only areas and category lists (crafts, devices, project types, service scopes).
 */
package backend;

import backend.Data.User;
import backend.StubServer.Fail;
import backend.StubServer.Ok;
import backend.StubServer.Req;
import backend.StubServer.Upload;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PublishApi {
    private static final String API = "api/index.php/";
    private static final Pattern PHONE = Pattern.compile("(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$");
    private static final int PAGE = 10;

    static final class Pub {
        int pid, uid;
        String status, ptype = "", power, price = "", price2 = "", num = "", age1 = "", age2 = "", address = "";
        String username, moblie, model = "", driver = "", owner = "", shopname = "", content = "", addtime;
        List<String> area = new ArrayList<>(), craft = new ArrayList<>(), mold = new ArrayList<>();
        List<String> alcor = new ArrayList<>(), device = new ArrayList<>(), pic = new ArrayList<>();
        List<String> terracepic = new ArrayList<>(Arrays.asList("", "", ""));
    }

    private final Data d;
    private final List<Pub> pubs = new ArrayList<>();
    private final Map<Integer, List<Integer>> favors = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Map<String, int[]> words = new LinkedHashMap<>(); // word -> {count, last search}
    private int pidSeq = 100, searchSeq;

    private PublishApi(Data d) {
        this.d = d;
    }

    static void register(StubServer s, Data d) {
        PublishApi a = new PublishApi(d);
        s.route(API + "Demand/publish", a::publish);
        s.route(API + "Demand/publishList", a::list);
        s.route(API + "Demand/publishDel", a::delete);
        s.route(API + "Demand/collect", a::favor);
        s.route(API + "Demand/collectList", a::favorList);
        s.route(API + "Demand/reason", a::report);
        s.route(API + "Demand/searchthe", a::hot);
        s.route(API + "Area/getarea", a::areas);
        s.route(API + "Craft/craftget", a::crafts);
    }

    // ---- read-only lists ----

    private Object areas(Req r) {
        String pid = r.p("pid");
        if (pid.isEmpty() || pid.equals("all")) return new Ok(d.areas, "获取成功");
        JsonArray out = new JsonArray();
        for (JsonElement e : d.areas) if (Data.str(e.getAsJsonObject(), "area_parent_id").equals(pid)) out.add(e);
        return new Ok(out, "获取成功");
    }

    private JsonArray categories(String cate, String ptype) {
        switch (cate) {
            case "":
            case "1":
                return d.crafts;
            case "2":
                return d.devices;
            case "3":
                return d.projectTypes;
            case "4":
                return d.scopes.has(ptype) ? d.scopes.getAsJsonArray(ptype) : new JsonArray();
            default:
                return new JsonArray();
        }
    }

    private Object crafts(Req r) {
        return new Ok(categories(r.p("cate"), r.p("ptype")), "获取成功");
    }

    // ---- publish and edit ----

    private static String need(Req r, String key, String message) {
        if (!r.has(key)) throw new Fail(message);
        return r.p(key);
    }

    private static String count(Req r, String key, String message) {
        String v = need(r, key, message);
        if (!v.matches("\\d{1,6}") || Integer.parseInt(v) < 1) throw new Fail(message);
        return String.valueOf(Integer.parseInt(v));
    }

    private JsonObject area(String id) {
        JsonObject a = d.areaById.get(id);
        if (a == null) throw new Fail("地区不存在：" + id);
        return a;
    }

    private List<String> checkArea(Req r) {
        String a1 = need(r, "area1", "请选择地区"), a2 = need(r, "area2", "请选择地区");
        if (!Data.str(area(a2), "area_parent_id").equals(Data.str(area(a1), "area_id"))) throw new Fail("所选地区不匹配");
        List<String> out = new ArrayList<>(Arrays.asList(a1, a2));
        if (r.has("area3")) {
            if (!Data.str(area(r.p("area3")), "area_parent_id").equals(a2)) throw new Fail("所选地区不匹配");
            out.add(r.p("area3"));
        }
        return out;
    }

    private List<String> cats(Req r, String key, JsonArray from, String message) {
        List<String> ids = Data.ids(r.p(key));
        if (ids.isEmpty()) throw new Fail(message);
        Data.pick(from, ids, "cid", "所选类别");
        return ids;
    }

    /** Daily salary: "0"/"面议" = negotiable, "A-B", "N以上" (or "N-0" from the edit screen). */
    private static String[] salary(String s) {
        if (s.equals("0") || s.equals("面议")) return new String[]{"0", "0"};
        Matcher m = Pattern.compile("(\\d{1,6})以上").matcher(s);
        if (m.matches()) return new String[]{m.group(1), "0"};
        m = Pattern.compile("(\\d{1,6})\\s*[-,~]\\s*(\\d{1,6})").matcher(s);
        if (m.matches()) {
            int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(2));
            if (b != 0 && a > b) throw new Fail("工资待遇范围不正确");
            return new String[]{String.valueOf(a), String.valueOf(b)};
        }
        if (s.matches("\\d{1,6}")) return new String[]{String.valueOf(Integer.parseInt(s)), String.valueOf(Integer.parseInt(s))};
        throw new Fail("请选择工资待遇");
    }

    /** pic0..pic8 in order of their number. */
    private static List<Upload> pictures(Req r) {
        TreeMap<Integer, Upload> m = new TreeMap<>();
        for (Map.Entry<String, Upload> e : r.files.entrySet()) {
            if (e.getKey().matches("pic\\d+")) m.put(Integer.parseInt(e.getKey().substring(3)), e.getValue());
        }
        if (m.size() > 9) throw new Fail("最多上传9张图片");
        return new ArrayList<>(m.values());
    }

    private Object publish(Req r) {
        User u = d.me(r);
        Pub old = null;
        if (r.has("pid")) {
            old = pub(r.p("pid"));
            if (old.uid != u.uid) throw new Fail("只能修改自己的发布");
        }
        String status = r.has("status") ? r.p("status") : old == null ? "" : old.status;
        if (!status.matches("[1-5]")) throw new Fail("发布类别不正确");
        if (old != null && !old.status.equals(status)) throw new Fail("不能修改发布类别");
        Pub p = new Pub();
        p.status = status;
        switch (status) {
            case "4":
                p.craft = cats(r, "craftid", d.crafts, "请选择工种");
                p.num = count(r, "num", "请输入人数");
                p.age1 = count(r, "age1", "请输入年龄");
                p.age2 = count(r, "age2", "请输入年龄");
                if (Integer.parseInt(p.age1) > Integer.parseInt(p.age2)) throw new Fail("年龄范围不正确");
                String[] s = salary(need(r, "price", "请选择工资待遇"));
                p.price = s[0];
                p.price2 = s[1];
                break;
            case "2":
                p.craft = cats(r, "craftid", d.crafts, "请选择工种");
                p.mold = cats(r, "moldid", d.projectTypes, "请选择项目类型");
                String price = need(r, "price", "请输入工程总价");
                if (!price.matches("\\d{1,10}") || Long.parseLong(price) > Integer.MAX_VALUE
                        || (Long.parseLong(price) != 0 && Long.parseLong(price) < 10000)) {
                    throw new Fail("工程总价格式不正确");
                }
                p.price = String.valueOf(Long.parseLong(price));
                break;
            case "3":
                p.craft = cats(r, "craftid", d.crafts, "请选择工种");
                p.num = count(r, "num", "请输入人数");
                break;
            case "1":
                p.owner = need(r, "owner", "请输入物主名称");
                p.device = cats(r, "deviceid", d.devices, "请选择设备类型");
                p.num = count(r, "num", "请输入设备数量");
                p.model = need(r, "model", "请输入设备规格型号");
                p.driver = r.p("driver");
                if (!p.driver.equals("0") && !p.driver.equals("1")) throw new Fail("请选择有无司机");
                break;
            default: // "5"
                p.shopname = need(r, "shopname", "请输入企业名称");
                p.ptype = old != null ? old.ptype : r.p("ptype").matches("[01]") ? r.p("ptype")
                        : r.files.containsKey("terracepic2") || r.files.containsKey("terracepic3") ? "1" : "0";
                p.alcor = cats(r, "alcorid", categories("4", p.ptype), "请选择服务范围");
                if (old == null && !r.files.containsKey("terracepic1")) throw new Fail("请上传营业执照");
                break;
        }
        p.area = checkArea(r);
        if (!status.equals("3")) p.address = need(r, "address", "请输入详细地址");
        p.power = r.p("power");
        if (!p.power.equals("1") && !p.power.equals("2")) throw new Fail("请选择权限");
        p.username = need(r, "username", "请输入联系人");
        p.moblie = need(r, "moblie", "请输入联系电话");
        if (!PHONE.matcher(p.moblie).matches()) throw new Fail("联系电话格式有误");
        p.content = r.p("content");
        // pictures last, so that a refused request stores nothing
        if (status.equals("1") || status.equals("5")) {
            for (Upload up : pictures(r)) p.pic.add(d.storeImage(up, "publish"));
        }
        if (status.equals("5")) {
            if (old != null) p.terracepic = new ArrayList<>(old.terracepic);
            for (int i = 1; i <= 3; i++) {
                Upload up = r.files.get("terracepic" + i);
                if (up != null) p.terracepic.set(i - 1, d.storeImage(up, "licence"));
            }
        }
        if (old == null) {
            p.pid = ++pidSeq;
            p.uid = u.uid;
            p.addtime = Data.now();
            pubs.add(p);
            return new Ok(String.valueOf(p.pid), "发布成功");
        }
        p.pid = old.pid;
        p.uid = old.uid;
        p.addtime = old.addtime;
        pubs.set(pubs.indexOf(old), p);
        return new Ok(String.valueOf(p.pid), "修改成功");
    }

    // ---- reading ----

    private Pub pub(String pid) {
        for (Pub p : pubs) if (String.valueOf(p.pid).equals(pid)) return p;
        throw new Fail("该信息不存在或已被删除");
    }

    private boolean visible(Pub p, User viewer) {
        return p.power.equals("2") || (viewer != null && (viewer.uid == p.uid || viewer.renzheng.equals("1")));
    }

    private List<Map<String, String>> names(List<String> ids, JsonArray from) {
        return Data.pick(from, ids, "cid", "所选类别");
    }

    private static String join(List<Map<String, String>> items) {
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> m : items) sb.append(sb.length() > 0 ? "," : "").append(m.get("name"));
        return sb.toString();
    }

    private String title(Pub p) {
        switch (p.status) {
            case "4":
                return "招" + join(names(p.craft, d.crafts)) + p.num + "名";
            case "2":
                return Data.str(area(p.area.get(p.area.size() - 1)), "area_name") + join(names(p.mold, d.projectTypes))
                        + "项目找" + join(names(p.craft, d.crafts)) + "队伍";
            case "3":
                return join(names(p.craft, d.crafts)) + "队伍" + p.num + "人找活";
            case "1":
                return join(names(p.device, d.devices)) + "出租" + p.num + "台";
            default:
                return p.shopname;
        }
    }

    private String appchange(Pub p) {
        switch (p.status) {
            case "4":
                if (p.price.equals("0") && p.price2.equals("0")) return "待遇：面议";
                if (p.price2.equals("0")) return "待遇：" + p.price + "元/天以上";
                return "待遇：" + p.price + "-" + p.price2 + "元/天";
            case "2":
                return "工程总价：" + (p.price.length() < 5 ? "0" : p.price.substring(0, p.price.length() - 4)) + "万";
            case "3":
                return "人数：" + p.num + "人";
            case "1":
                return "型号：" + p.model + (p.driver.equals("1") ? "，带司机" : "，不带司机");
            default:
                return "服务范围：" + join(names(p.alcor, categories("4", p.ptype)));
        }
    }

    private Map<String, Object> json(Pub p, User viewer) {
        User owner = d.user(p.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pid", String.valueOf(p.pid));
        m.put("uid", String.valueOf(p.uid));
        m.put("status", p.status);
        m.put("ptype", p.ptype);
        m.put("title", title(p));
        m.put("addtime", p.addtime);
        m.put("renzheng", owner.renzheng.equals("1") || owner.renzheng.equals("2") ? owner.renzheng : "0");
        m.put("type", owner.type.isEmpty() ? "1" : owner.type);
        List<Integer> f = viewer == null ? null : favors.get(viewer.uid);
        m.put("collect", f != null && f.contains(p.pid) ? "1" : "0");
        m.put("power", p.power);
        m.put("price", p.price);
        m.put("price2", p.price2);
        m.put("appchange", appchange(p));
        m.put("num", p.num);
        m.put("age1", p.age1);
        m.put("age2", p.age2);
        List<Map<String, String>> area = new ArrayList<>();
        for (String id : p.area) {
            JsonObject a = area(id);
            Map<String, String> am = new LinkedHashMap<>();
            for (String k : Arrays.asList("area_id", "area_name", "area_parent_id", "area_sort", "area_deep", "area_s")) am.put(k, Data.str(a, k));
            area.add(am);
        }
        m.put("area", area);
        m.put("address", p.address);
        m.put("craft", names(p.craft, d.crafts));
        m.put("mold", names(p.mold, d.projectTypes));
        m.put("alcor", names(p.alcor, categories("4", p.ptype)));
        m.put("device", names(p.device, d.devices));
        m.put("content", Collections.singletonList(p.content));
        m.put("pic", p.pic);
        m.put("terracepic", p.status.equals("5") ? p.terracepic : Collections.emptyList());
        m.put("username", p.username);
        m.put("moblie", p.moblie);
        m.put("hxname", owner.hxname);
        m.put("model", p.model);
        m.put("driver", p.driver);
        m.put("owner", p.owner);
        m.put("shopname", p.shopname);
        return m;
    }

    /** Whether a value lies in a range filter "lo,hi" or "N" (N and above). */
    private static boolean inRange(String filter, long v) {
        String[] parts = filter.split(",");
        try {
            long lo = Long.parseLong(parts[0].trim());
            if (parts.length < 2) return v >= lo;
            return v >= lo && v <= Long.parseLong(parts[1].trim());
        } catch (NumberFormatException e) {
            throw new Fail("筛选条件不正确");
        }
    }

    private boolean matches(Pub p, Req r) {
        if (r.has("status") && !p.status.equals(r.p("status"))) return false;
        if (r.p("renzheng").equals("6") && !d.user(p.uid).renzheng.equals("1")) return false;
        if (r.has("area1") && !p.area.get(0).equals(r.p("area1"))) return false;
        if (r.has("area2") && !p.area.get(1).equals(r.p("area2"))) return false;
        if (r.has("craftid")) {
            List<String> want = Data.ids(r.p("craftid"));
            List<String> have = p.status.equals("1") ? p.device : p.status.equals("5") ? p.alcor : p.craft;
            if (Collections.disjoint(want, have)) return false;
        }
        if (r.has("price")) {
            if (p.status.equals("4")) {
                String f = r.p("price");
                boolean negotiable = p.price.equals("0") && p.price2.equals("0");
                if (f.equals("0,0")) {
                    if (!negotiable) return false;
                } else if (negotiable) {
                    return false;
                } else if (f.contains(",")) {
                    long hi = p.price2.equals("0") ? Long.MAX_VALUE : Long.parseLong(p.price2);
                    if (!inRange(f, Long.parseLong(p.price)) || hi > Long.parseLong(f.split(",")[1].trim())) return false;
                } else if (!inRange(f, Long.parseLong(p.price))) {
                    return false;
                }
            } else if (p.status.equals("2")) {
                if (!inRange(r.p("price"), Long.parseLong(p.price))) return false;
            }
        }
        if (r.has("num") && p.status.equals("3") && !inRange(r.p("num"), Long.parseLong(p.num))) return false;
        return !r.has("driver") || !p.status.equals("1") || p.driver.equals(r.p("driver"));
    }

    private boolean found(Pub p, String word) {
        StringBuilder sb = new StringBuilder(title(p)).append(' ').append(p.content).append(' ').append(p.address)
                .append(' ').append(p.shopname).append(' ').append(p.model).append(' ').append(p.username);
        for (String id : p.area) sb.append(' ').append(Data.str(area(id), "area_name"));
        for (Map<String, String> c : names(p.alcor, categories("4", p.ptype))) sb.append(' ').append(c.get("name"));
        sb.append(' ').append(join(names(p.mold, d.projectTypes))).append(' ').append(join(names(p.craft, d.crafts)));
        String text = sb.toString().toLowerCase(Locale.ROOT);
        for (String w : word.toLowerCase(Locale.ROOT).split("\\s+")) if (!w.isEmpty() && !text.contains(w)) return false;
        return true;
    }

    private Object list(Req r) {
        User viewer = d.viewer(r);
        if (r.has("pid")) {
            Pub p = pub(r.p("pid"));
            if (!visible(p, viewer)) throw new Fail("该信息仅对认证用户可见");
            return new Ok(Collections.singletonList(json(p, viewer)), "获取成功");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        if (r.has("soso")) {
            String word = r.p("soso");
            if (r.page() == 1) {
                int[] w = words.get(word);
                words.put(word, new int[]{w == null ? 1 : w[0] + 1, ++searchSeq});
            }
            for (int i = pubs.size() - 1; i >= 0; i--) {
                Pub p = pubs.get(i);
                if (visible(p, viewer) && found(p, word)) out.add(json(p, viewer));
            }
        } else if (r.params.containsKey("userid")) {
            User who;
            if (r.has("userid")) {
                try {
                    who = d.user(Integer.parseInt(r.p("userid")));
                } catch (NumberFormatException e) {
                    who = null;
                }
                if (who == null) throw new Fail("该用户不存在");
            } else {
                who = d.me(r); // "my items" before the uid was stored on the phone
            }
            for (int i = pubs.size() - 1; i >= 0; i--) {
                Pub p = pubs.get(i);
                if (p.uid == who.uid && visible(p, viewer)) out.add(json(p, viewer));
            }
        } else {
            for (int i = pubs.size() - 1; i >= 0; i--) {
                Pub p = pubs.get(i);
                if (visible(p, viewer) && matches(p, r)) out.add(json(p, viewer));
            }
        }
        return new Ok(Data.page(out, r.page(), PAGE), "获取成功");
    }

    private Object hot(Req r) {
        List<Map.Entry<String, int[]>> all = new ArrayList<>(words.entrySet());
        all.sort((a, b) -> a.getValue()[0] != b.getValue()[0] ? b.getValue()[0] - a.getValue()[0] : b.getValue()[1] - a.getValue()[1]);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map.Entry<String, int[]> e : all.subList(0, Math.min(10, all.size()))) out.add(Data.map("name", e.getKey()));
        return new Ok(out, "获取成功");
    }

    // ---- delete, favourites, reports ----

    private List<Pub> pubsOf(Req r) {
        List<Pub> out = new ArrayList<>();
        for (String id : Data.ids(r.p("pid"))) out.add(pub(id));
        if (out.isEmpty()) throw new Fail("请选择信息");
        return out;
    }

    private Object delete(Req r) {
        User u = d.me(r);
        List<Pub> list = pubsOf(r);
        for (Pub p : list) if (p.uid != u.uid) throw new Fail("只能删除自己的发布");
        pubs.removeAll(list);
        for (List<Integer> f : favors.values()) for (Pub p : list) f.remove(Integer.valueOf(p.pid));
        return new Ok("", "删除成功");
    }

    private Object favor(Req r) {
        User u = d.me(r);
        List<Integer> f = favors.computeIfAbsent(u.uid, k -> new ArrayList<>());
        StringBuilder states = new StringBuilder();
        boolean added = false;
        for (Pub p : pubsOf(r)) {
            added = !f.remove(Integer.valueOf(p.pid));
            if (added) f.add(p.pid);
            states.append(states.length() > 0 ? "," : "").append(added ? "1" : "0");
        }
        return new Ok(states.toString(), added ? "收藏成功" : "已取消收藏");
    }

    private Object favorList(Req r) {
        User u = d.me(r);
        String sort = r.p("sort");
        List<String> statuses = sort.equals("1") ? Arrays.asList("2", "3", "4") : sort.equals("2") ? Collections.singletonList("1")
                : sort.equals("3") ? Collections.singletonList("5") : Arrays.asList("1", "2", "3", "4", "5");
        List<Integer> f = favors.getOrDefault(u.uid, Collections.emptyList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = f.size() - 1; i >= 0; i--) {
            Pub p = pub(String.valueOf(f.get(i)));
            if (statuses.contains(p.status)) out.add(json(p, u));
        }
        return new Ok(Data.page(out, r.page(), PAGE), "获取成功");
    }

    private Object report(Req r) {
        User u = d.me(r);
        Pub p = pub(r.p("pid"));
        String reason = need(r, "reason", "请选择举报理由");
        String content = need(r, "content", "请输入你想说的话");
        reports.add(Data.map("uid", String.valueOf(u.uid), "pid", String.valueOf(p.pid), "reason", reason,
                "content", content, "addtime", Data.now()));
        return new Ok("", "举报成功");
    }
}
