/*
 * DynamicsApi: the replacement backend's workmates' feed. Users publish posts (text, place, up to 9
 * pictures whose real width and height are measured), like them (a toggle), comment and reply in two
 * levels, delete their own, and see the likes and comments on their posts. The children's-education
 * feed (status "2") is read from /serverdata/child_posts.json and can be liked and commented on.
 */
package backend;

import backend.Data.User;
import backend.StubServer.Fail;
import backend.StubServer.Ok;
import backend.StubServer.Req;
import backend.StubServer.Upload;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class DynamicsApi {
    private static final String API = "api/index.php/Workmate/";
    private static final int PAGE = 10;

    static final class Post {
        int wid, uid; // uid 0: an editorial post of the children's-education feed
        String status, content = "", address = "", video = "", addtime, nickname = "", upic = "";
        final List<String> pic = new ArrayList<>();
        final List<int[]> size = new ArrayList<>();
        final Map<Integer, String> likes = new LinkedHashMap<>(); // uid -> time
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        int rid, uid, toUid, top; // top: rid of the comment a reply sits under, 0 for a comment
        String content, addtime;
    }

    private final Data d;
    private final List<Post> posts = new ArrayList<>();
    private int seq;

    private DynamicsApi(Data d) {
        this.d = d;
        for (JsonElement e : d.childPosts) {
            JsonObject o = e.getAsJsonObject();
            Post p = new Post();
            p.wid = ++seq;
            p.status = "2";
            p.content = Data.str(o, "content");
            p.video = Data.str(o, "video");
            p.addtime = Data.str(o, "addtime");
            p.nickname = Data.str(o, "nickname");
            p.upic = Data.str(o, "upic");
            for (JsonElement pic : o.getAsJsonArray("pic")) {
                p.pic.add(pic.getAsString());
                p.size.add(d.size(pic.getAsString()));
            }
            posts.add(p);
        }
    }

    static void register(StubServer s, Data d) {
        DynamicsApi a = new DynamicsApi(d);
        s.route(API + "workmateList", a::list);
        s.route(API + "workmatePublish", a::publish);
        s.route(API + "workmateDel", a::delete);
        s.route(API + "workmatepraise", a::praise);
        s.route(API + "workmatereply", a::reply);
        s.route(API + "workmateMy", a::aboutMe);
    }

    private Post post(String wid) {
        for (Post p : posts) if (String.valueOf(p.wid).equals(wid)) return p;
        throw new Fail("该动态不存在或已被删除");
    }

    private String name(int uid, Post p) {
        return uid == 0 ? p.nickname : Data.display(d.user(uid));
    }

    private Map<String, Object> comment(Comment c, Post p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rid", String.valueOf(c.rid));
        m.put("zusername", name(c.uid, p));
        m.put("zuserpic", d.user(c.uid).pic);
        m.put("fusername", name(c.toUid, p));
        m.put("addtime", c.addtime);
        m.put("content", c.content);
        List<Map<String, Object>> sub = new ArrayList<>();
        if (c.top == 0) for (Comment x : p.comments) if (x.top == c.rid) sub.add(comment(x, p));
        m.put("reply", sub);
        return m;
    }

    private Map<String, Object> json(Post p, User viewer) {
        User author = d.user(p.uid);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wid", String.valueOf(p.wid));
        m.put("userid", String.valueOf(p.uid));
        m.put("nickname", author == null ? p.nickname : author.nickname);
        m.put("upic", author == null ? p.upic : author.pic);
        m.put("addtime", p.addtime);
        m.put("address", p.address);
        m.put("content", p.content);
        m.put("video", p.video);
        m.put("pic", p.pic);
        List<Map<String, String>> lit = new ArrayList<>();
        for (int i = 0; i < p.pic.size(); i++) {
            lit.add(Data.map("litpic", p.pic.get(i), "width", String.valueOf(p.size.get(i)[0]), "height", String.valueOf(p.size.get(i)[1])));
        }
        m.put("litpic", lit);
        m.put("praise", String.valueOf(p.likes.size()));
        m.put("is_zan", viewer != null && p.likes.containsKey(viewer.uid) ? "1" : "0");
        m.put("replycount", String.valueOf(p.comments.size()));
        m.put("share", "0");
        List<Map<String, Object>> reply = new ArrayList<>();
        for (Comment c : p.comments) if (c.top == 0) reply.add(comment(c, p));
        m.put("reply", reply);
        return m;
    }

    private Object list(Req r) {
        String status = r.p("status");
        User viewer = status.equals("3") ? d.me(r) : d.viewer(r);
        if (!status.matches("[123]")) throw new Fail("动态类型不正确");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            Post p = posts.get(i);
            boolean hit = status.equals("3") ? p.uid == viewer.uid : p.status.equals(status);
            if (hit) out.add(json(p, viewer));
        }
        return new Ok(Data.page(out, r.page(), PAGE), "获取成功");
    }

    private Object publish(Req r) {
        User u = d.me(r);
        TreeMap<Integer, Upload> pics = new TreeMap<>();
        for (Map.Entry<String, Upload> e : r.files.entrySet()) {
            if (e.getKey().matches("pic\\d+")) pics.put(Integer.parseInt(e.getKey().substring(3)), e.getValue());
        }
        if (!r.has("content") && pics.isEmpty()) throw new Fail("请输入文字内容或发表图片");
        if (pics.size() > 9) throw new Fail("最多上传9张图片");
        Post p = new Post();
        for (Upload up : pics.values()) {
            String path = d.storeImage(up, "workmate");
            p.pic.add(path);
            p.size.add(d.size(path));
        }
        p.wid = ++seq;
        p.uid = u.uid;
        p.status = "1";
        p.content = r.p("content");
        p.address = r.p("address");
        p.addtime = Data.now();
        posts.add(p);
        return new Ok(String.valueOf(p.wid), "发表成功");
    }

    private Object delete(Req r) {
        User u = d.me(r);
        Post p = post(r.p("wid"));
        if (p.uid != u.uid) throw new Fail("只能删除自己的动态");
        posts.remove(p);
        return new Ok("", "删除成功");
    }

    private Object praise(Req r) {
        User u = d.me(r);
        Post p = post(r.p("wid"));
        if (p.likes.remove(u.uid) != null) return new Ok(String.valueOf(p.likes.size()), "已取消点赞");
        p.likes.put(u.uid, Data.now());
        return new Ok(String.valueOf(p.likes.size()), "点赞成功");
    }

    private Object reply(Req r) {
        User u = d.me(r);
        Post p = post(r.p("wid"));
        if (!r.has("content")) throw new Fail("请输入回复内容");
        Comment c = new Comment();
        c.uid = u.uid;
        c.toUid = p.uid;
        if (r.has("pid")) {
            Comment to = null;
            for (Comment x : p.comments) if (String.valueOf(x.rid).equals(r.p("pid"))) to = x;
            if (to == null) throw new Fail("回复的评论不存在");
            c.toUid = to.uid;
            c.top = to.top == 0 ? to.rid : to.top;
        }
        c.rid = ++seq;
        c.content = r.p("content");
        c.addtime = Data.now();
        p.comments.add(c);
        List<Map<String, Object>> out = new ArrayList<>();
        out.add(json(p, u));
        return new Ok(out, c.top == 0 ? "评论成功" : "回复成功");
    }

    /** Likes and comments by others on my posts, newest first. */
    private Object aboutMe(Req r) {
        User u = d.me(r);
        List<Object[]> items = new ArrayList<>(); // {time, seq, item}
        int order = 0;
        for (Post p : posts) {
            if (p.uid != u.uid) continue;
            for (Map.Entry<Integer, String> like : p.likes.entrySet()) {
                if (like.getKey() == u.uid) continue;
                items.add(new Object[]{like.getValue(), order++, item(p, "1", "", d.user(like.getKey()), like.getValue(), "", new ArrayList<>())});
            }
            for (Comment c : p.comments) {
                if (c.uid == u.uid) continue;
                Object sub = c.top == 0 ? comment(c, p).get("reply") : new ArrayList<>();
                items.add(new Object[]{c.addtime, order++, item(p, "2", String.valueOf(c.rid), d.user(c.uid), c.addtime, c.content, sub)});
            }
        }
        items.sort((a, b) -> {
            int t = ((String) b[0]).compareTo((String) a[0]);
            return t != 0 ? t : (Integer) b[1] - (Integer) a[1];
        });
        List<Object> out = new ArrayList<>();
        for (Object[] x : items) out.add(x[2]);
        return new Ok(Data.page(out, r.page(), PAGE), "获取成功");
    }

    private Map<String, Object> item(Post p, String type, String rid, User actor, String time, String content, Object reply) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("wid", String.valueOf(p.wid));
        m.put("rid", rid);
        m.put("userid", String.valueOf(actor.uid));
        m.put("nickname", actor.nickname);
        m.put("upic", actor.pic);
        m.put("addtime", time);
        m.put("content", content);
        m.put("wcontent", p.content);
        m.put("pic", p.pic);
        m.put("reply", reply);
        return m;
    }
}
