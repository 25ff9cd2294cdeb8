/*
 * AccountApi: the replacement backend's accounts (SMS code, register, login, profile,
 * authentication, mobile/password changes, invite code), points (balance, rules, ledger, mall,
 * exchange, history, share award), the "me" pages (feedback, about us, agreement, newest version)
 * and friends (search, ask, agree, delete, nickname by mobile).
 *
 * Setting (Java system property, read at each request): backend.newestVersion, when not empty, is the
 * versionCode the newest-version answer reports instead of the data file's (to offer an update).
 */
package backend;

import backend.Data.Code;
import backend.Data.Exchange;
import backend.Data.Points;
import backend.Data.Product;
import backend.Data.User;
import backend.StubServer.Fail;
import backend.StubServer.Ok;
import backend.StubServer.Req;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class AccountApi {
    static final int SIGN_IN = 5, INVITER = 20, INVITEE = 10, SHARE = 2;
    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static final String API = "api/index.php/";

    private final Data d;

    private AccountApi(Data d) {
        this.d = d;
    }

    static void register(StubServer s, Data d) {
        AccountApi a = new AccountApi(d);
        s.route(API + "Code/getcode", a::getCode);
        s.route(API + "User/adduser", a::register);
        s.route(API + "User/userlogin", a::login);
        s.route(API + "User/userforget", a::forget);
        s.route(API + "User/usermessage", r -> Collections.singletonList(d.userJson(d.me(r))));
        s.route(API + "User/useredit", a::edit);
        s.route(API + "User/usercard", a::authenticate);
        s.route(API + "User/usermobiletrade", a::modifyMobile);
        s.route(API + "User/userupdatepass", a::modifyPwd);
        s.route(API + "User/invitecode", r -> new Ok(d.me(r).invite, "获取成功"));
        s.route(API + "User/GetNickname", a::nickname);
        s.route(API + "Feedback/feedbackadd", a::feedback);
        s.route(API + "User/aboutus", r -> Collections.singletonList(d.aboutUs));
        s.route(API + "User/treaty", r -> d.protocol);
        s.route(API + "User/versions", r -> {
            JsonObject v = d.version.deepCopy();
            String newest = System.getProperty("backend.newestVersion");
            if (newest != null && !newest.isEmpty()) v.addProperty("versions", newest);
            return v;
        });
        s.route(API + "Integral/getIntegral", r -> new Ok(String.valueOf(d.balance(d.me(r))), "获取成功"));
        s.route(API + "Integral/integralrule", r -> Arrays.asList(
                "每日首次登录签到获得" + SIGN_IN + "积分",
                "注册时填写邀请码获得" + INVITEE + "积分，邀请人获得" + INVITER + "积分",
                "每日首次分享应用获得" + SHARE + "积分",
                "积分可在积分商城兑换礼品"));
        s.route(API + "Integral/integralList", a::ledger);
        s.route(API + "Integral/productList", a::mall);
        s.route(API + "Integral/productbuy", a::exchange);
        s.route(API + "Integral/conversionList", a::history);
        s.route(API + "Integral/integralSub", a::share);
        s.route(API + "Friend/frienddataList", a::searchFriends);
        s.route(API + "Friend/friendadd", a::askFriend);
        s.route(API + "Friend/friendagree", a::agreeFriend);
        s.route(API + "Friend/frienddel", a::deleteFriend);
    }

    // ---- accounts ----

    private static String mobile(Req r, String key) {
        String m = r.p(key);
        if (m.isEmpty()) throw new Fail("请输入手机号");
        if (!m.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
        return m;
    }

    private Object getCode(Req r) {
        String m = mobile(r, "mobile");
        if ("1".equals(r.p("is_register")) && d.byMobile(m) != null) throw new Fail("该手机号已注册");
        Code c = new Code();
        c.code = String.format("%06d", d.rnd.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_LIFE;
        d.codes.put(m, c);
        // The code is only printed to this server's standard output and no SMS is sent, unlike the
        // real service, although the reply still reports the code as sent.
        System.out.println("[backend] SMS code for " + m + ": " + c.code);
        return new Ok("", "验证码已发送");
    }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty()) throw new Fail("请输入验证码");
        Code c = d.codes.get(mobile);
        if (c == null) throw new Fail("请先获取验证码");
        if (c.expires < System.currentTimeMillis()) throw new Fail("验证码已过期，请重新获取");
        if (!c.code.equals(code)) throw new Fail("验证码错误");
    }

    private static void checkPass(String pass, String again) {
        if (pass.isEmpty()) throw new Fail("请输入密码");
        if (!pass.equals(again)) throw new Fail("两次输入的密码不一致");
    }

    private User newUser() {
        User u = new User();
        u.uid = d.users.size() + 1;
        u.hxname = "bl" + u.uid;
        u.created = System.currentTimeMillis();
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(d.rnd.nextInt(chars.length())));
            u.invite = sb.toString();
        } while (byInvite(u.invite) != null);
        d.users.add(u);
        return u;
    }

    private User byInvite(String code) {
        for (User u : d.users) if (u.invite.equalsIgnoreCase(code)) return u;
        return null;
    }

    private Object register(Req r) {
        String m = mobile(r, "mobile");
        User old = d.byMobile(m);
        // a resent request (Volley retries a slow POST) of the registration just made succeeds again
        if (old != null && old.pass.equals(r.p("pass1")) && System.currentTimeMillis() - old.created < 30000) {
            return new Ok("", "注册成功");
        }
        if (old != null) throw new Fail("该手机号已注册");
        checkCode(m, r.p("code"));
        checkPass(r.p("pass1"), r.p("pass2"));
        User inviter = null;
        if (r.has("invitecode")) {
            inviter = byInvite(r.p("invitecode"));
            if (inviter == null) throw new Fail("邀请码无效");
        }
        User u = newUser();
        u.mobile = m;
        u.pass = r.p("pass1");
        d.codes.remove(m);
        if (inviter != null) {
            d.award(u, INVITEE, "填写邀请码注册");
            d.award(inviter, INVITER, "邀请好友注册（" + Data.display(u) + "）");
        }
        return new Ok(String.valueOf(u.uid), "注册成功");
    }

    private Object login(Req r) {
        User u;
        // each platform's ids are its own: wuid Weibo, cuid WeChat, quid QQ
        String key = r.has("wuid") ? "wuid" : r.has("cuid") ? "cuid" : "quid";
        String third = r.has(key) ? key + ":" + r.p(key) : "";
        if (!third.isEmpty()) {
            u = null;
            for (User x : d.users) if (x.thirdIds.contains(third)) u = x;
            if (u == null) {
                u = newUser();
                u.thirdIds.add(third);
                u.nickname = r.p("userName");
            }
        } else {
            String m = mobile(r, "mobile");
            if (r.p("pass").isEmpty()) throw new Fail("请输入密码");
            u = d.byMobile(m);
            if (u == null) throw new Fail("该手机号未注册");
            if (!u.pass.equals(r.p("pass"))) throw new Fail("密码错误");
        }
        int jifen = 0;
        if (!Data.today().equals(u.lastSign)) {
            u.lastSign = Data.today();
            jifen = SIGN_IN;
            d.award(u, jifen, "每日签到");
        }
        String token = d.token();
        d.tokens.put(token, u); // earlier tokens of the user stay valid
        Map<String, Object> m = d.userJson(u);
        m.put("token", token);
        m.put("jifen", String.valueOf(jifen));
        return new Ok(m, "登录成功");
    }

    private Object forget(Req r) {
        String m = mobile(r, "mobile");
        User u = d.byMobile(m);
        if (u == null) throw new Fail("该手机号未注册");
        checkCode(m, r.p("code"));
        checkPass(r.p("pass1"), r.p("pass2"));
        u.pass = r.p("pass1");
        d.codes.remove(m);
        return new Ok("", "密码修改成功");
    }

    private Object edit(Req r) {
        User u = d.me(r);
        String birth = r.p("chusheng");
        if (!birth.isEmpty() && !birth.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail("出生日期格式不正确");
        String sex = r.p("sex");
        if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) throw new Fail("性别不正确");
        List<String> crafts = Data.ids(r.p("craftid"));
        Data.pick(d.crafts, crafts, "cid", "工种");
        String mobile = null;
        if (r.params.containsKey("mobile") && !r.p("mobile").equals(u.mobile)) {
            if (!u.mobile.isEmpty()) throw new Fail("手机号设置后不可修改");
            if (r.has("mobile")) {
                mobile = mobile(r, "mobile");
                if (d.byMobile(mobile) != null) throw new Fail("该手机号已被其他账号使用");
            }
        }
        String pic = r.files.containsKey("head") ? d.storeImage(r.files.get("head"), "head") : null;
        u.nickname = r.p("nickname");
        u.chusheng = birth;
        u.sex = sex;
        u.address = r.p("address");
        u.crafts.clear();
        u.crafts.addAll(crafts);
        if (mobile != null) u.mobile = mobile;
        if (pic != null) u.pic = pic;
        return new Ok(Collections.singletonList(d.userJson(u)), "修改成功");
    }

    private Object authenticate(Req r) {
        User u = d.me(r);
        String name = r.p("name"), idcard = r.p("idcard");
        String type = r.has("type") ? r.p("type") : u.type;
        if (name.isEmpty()) throw new Fail("请输入姓名");
        if (!idcard.matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail("身份证号码格式不正确");
        if (!type.equals("1") && !type.equals("2")) throw new Fail("请选择认证类型");
        String licence = r.files.containsKey("terracepic1") ? d.storeImage(r.files.get("terracepic1"), "card") : u.enterprisepic;
        if (type.equals("2") && licence.isEmpty()) throw new Fail("请上传营业执照");
        String z = r.files.containsKey("terracepic2") ? d.storeImage(r.files.get("terracepic2"), "card") : u.cardzpic;
        String f = r.files.containsKey("terracepic3") ? d.storeImage(r.files.get("terracepic3"), "card") : u.cardfpic;
        u.name = name;
        u.idcard = idcard;
        u.type = type;
        u.enterprisepic = licence;
        u.cardzpic = z;
        u.cardfpic = f;
        // no reviewer stands behind this replacement: a complete submission is approved at once
        u.renzheng = "1";
        return new Ok("", "已提交认证");
    }

    private Object modifyMobile(Req r) {
        User u = d.byMobile(mobile(r, "mobile"));
        if (u == null) throw new Fail("旧手机号未注册");
        if (!u.pass.equals(r.p("pass"))) throw new Fail("登录密码错误");
        String m2 = mobile(r, "mobile2");
        if (d.byMobile(m2) != null) throw new Fail("新手机号已被注册");
        checkCode(m2, r.p("code"));
        u.mobile = m2;
        d.codes.remove(m2);
        return new Ok("", "修改成功");
    }

    private Object modifyPwd(Req r) {
        User u = d.byMobile(mobile(r, "mobile"));
        if (u == null) throw new Fail("该手机号未注册");
        if (!u.pass.equals(r.p("pass1"))) throw new Fail("原密码错误");
        checkPass(r.p("pass2"), r.p("pass3"));
        u.pass = r.p("pass2");
        return new Ok("", "修改成功");
    }

    private Object feedback(Req r) {
        User u = d.me(r);
        if (!r.has("content")) throw new Fail("请输入建议");
        if (!r.has("name")) throw new Fail("请输入姓名");
        if (r.has("mobile")) mobile(r, "mobile");
        d.feedback.add(Data.map("uid", String.valueOf(u.uid), "name", r.p("name"), "mobile", r.p("mobile"),
                "content", r.p("content"), "addtime", Data.now()));
        return new Ok("", "提交成功，感谢您的反馈");
    }

    // ---- points ----

    private Object ledger(Req r) {
        User u = d.me(r);
        List<Map<String, String>> all = new ArrayList<>();
        for (int i = d.points.size() - 1; i >= 0; i--) {
            Points p = d.points.get(i);
            if (p.uid != u.uid) continue;
            all.add(Data.map("id", String.valueOf(p.id), "num", (p.num > 0 ? "+" : "") + p.num,
                    "content", p.content, "addtime", p.addtime));
        }
        return new Ok(Data.page(all, r.page(), 10), "获取成功");
    }

    private Map<String, String> productJson(Product p) {
        return Data.map("pid", p.pid, "title", p.title, "pic", p.pic, "num", String.valueOf(p.num),
                "snum", String.valueOf(p.snum), "integral", String.valueOf(p.integral));
    }

    private Product product(String pid) {
        for (Product p : d.products) if (p.pid.equals(pid)) return p;
        throw new Fail("该商品不存在");
    }

    private Object mall(Req r) {
        if (r.has("productid")) return new Ok(Collections.singletonList(productJson(product(r.p("productid")))), "获取成功");
        List<Map<String, String>> all = new ArrayList<>();
        for (Product p : d.products) all.add(productJson(p));
        return new Ok(Data.page(all, r.page(), 10), "获取成功");
    }

    private Object exchange(Req r) {
        User u = d.me(r);
        Product p = product(r.p("productid"));
        int num;
        try {
            num = r.has("num") ? Integer.parseInt(r.p("num")) : 1;
        } catch (NumberFormatException e) {
            throw new Fail("兑换数量不正确");
        }
        if (num < 1) throw new Fail("兑换数量不正确");
        if (!r.has("username")) throw new Fail("请输入姓名");
        if (!r.has("mobile")) throw new Fail("请输入手机号");
        String address = r.p("address");
        while (address.endsWith("null")) address = address.substring(0, address.length() - 4);
        if (address.isEmpty()) throw new Fail("请选择地址");
        if (!r.has("address2")) throw new Fail("请输入详细地址");
        if (p.snum < num) throw new Fail("库存不足");
        int cost = p.integral * num;
        if (d.balance(u) < cost) throw new Fail("积分不足，当前积分" + d.balance(u) + "，需要" + cost);
        p.snum -= num;
        d.award(u, -cost, "兑换" + p.title);
        Exchange e = new Exchange();
        e.id = ++d.seq;
        e.uid = u.uid;
        e.num = num;
        e.cost = cost;
        e.pid = p.pid;
        e.title = p.title;
        e.pic = p.pic;
        e.username = r.p("username");
        e.mobile = r.p("mobile");
        e.address = address + r.p("address2");
        e.addtime = Data.now();
        d.exchanges.add(e);
        return new Ok(String.valueOf(d.balance(u)), "兑换成功");
    }

    private Object history(Req r) {
        User u = d.me(r);
        List<Map<String, String>> all = new ArrayList<>();
        for (int i = d.exchanges.size() - 1; i >= 0; i--) {
            Exchange e = d.exchanges.get(i);
            if (e.uid != u.uid) continue;
            all.add(Data.map("id", String.valueOf(e.id), "pid", e.pid, "pic", e.pic, "content", e.title,
                    "num", String.valueOf(e.cost), "count", String.valueOf(e.num), "username", e.username,
                    "mobile", e.mobile, "address", e.address, "addtime", e.addtime));
        }
        return new Ok(Data.page(all, r.page(), 10), "获取成功");
    }

    private Object share(Req r) {
        User u = d.me(r);
        if (Data.today().equals(u.lastShare)) return new Ok("0", "今日分享积分已领取");
        u.lastShare = Data.today();
        d.award(u, SHARE, "分享应用");
        return new Ok(String.valueOf(SHARE), "分享成功，获得" + SHARE + "积分");
    }

    // ---- friends ----

    private Map<String, String> person(User u) {
        return Data.map("uid", String.valueOf(u.uid), "hxname", u.hxname, "nickname", u.nickname, "pic", u.pic,
                "mobile", u.mobile);
    }

    private static String pair(User a, User b) {
        return Math.min(a.uid, b.uid) + "<" + Math.max(a.uid, b.uid);
    }

    /** "1" friends, "2" I asked them, "0" they asked me, "3" none. */
    private String relation(User me, User o) {
        if (d.friends.contains(pair(me, o))) return "1";
        if (d.friendRequests.contains(me.uid + ">" + o.uid)) return "2";
        if (d.friendRequests.contains(o.uid + ">" + me.uid)) return "0";
        return "3";
    }

    /** The other user named by fuid/uid, hxname/username or mobile. */
    private User other(Req r, User me) {
        User o = null;
        if (r.has("fuid") || r.has("uid")) {
            try {
                o = d.user(Integer.parseInt(r.has("fuid") ? r.p("fuid") : r.p("uid")));
            } catch (NumberFormatException e) {
                o = null;
            }
        } else if (r.has("hxname") || r.has("username")) {
            String hx = r.has("hxname") ? r.p("hxname") : r.p("username");
            for (User u : d.users) if (u.hxname.equals(hx)) o = u;
        } else if (r.has("mobile")) {
            o = d.byMobile(r.p("mobile"));
        } else {
            throw new Fail("请指定好友");
        }
        if (o == null) throw new Fail("该用户不存在");
        if (o == me) throw new Fail("不能添加自己为好友");
        return o;
    }

    private Object searchFriends(Req r) {
        User me = d.me(r);
        String key = r.has("keyword") ? r.p("keyword") : r.has("mobile") ? r.p("mobile") : r.p("nickname");
        List<Map<String, String>> all = new ArrayList<>();
        for (User u : d.users) {
            if (u == me) continue;
            String rel = relation(me, u);
            boolean hit = key.isEmpty() ? !rel.equals("3")
                    : u.mobile.equals(key) || (!u.nickname.isEmpty() && u.nickname.contains(key)) || u.hxname.equals(key);
            if (!hit) continue;
            Map<String, String> m = person(u);
            m.put("status", rel);
            all.add(m);
        }
        return new Ok(Data.page(all, r.page(), 20), "获取成功");
    }

    private Object askFriend(Req r) {
        User me = d.me(r);
        User o = other(r, me);
        switch (relation(me, o)) {
            case "1":
                throw new Fail("你们已经是好友了");
            case "2":
                return new Ok("2", "好友请求已发送，请等待对方同意");
            case "0":
                d.friendRequests.remove(o.uid + ">" + me.uid);
                d.friends.add(pair(me, o));
                return new Ok("1", "已添加为好友");
            default:
                d.friendRequests.add(me.uid + ">" + o.uid);
                return new Ok("2", "好友请求已发送");
        }
    }

    private Object agreeFriend(Req r) {
        User me = d.me(r);
        User o = other(r, me);
        if (!d.friendRequests.remove(o.uid + ">" + me.uid)) {
            throw new Fail(relation(me, o).equals("1") ? "你们已经是好友了" : "对方没有向你发送好友请求");
        }
        d.friends.add(pair(me, o));
        return new Ok("1", "已同意好友请求");
    }

    private Object deleteFriend(Req r) {
        User me = d.me(r);
        User o = other(r, me);
        boolean any = d.friends.remove(pair(me, o));
        any |= d.friendRequests.remove(me.uid + ">" + o.uid);
        any |= d.friendRequests.remove(o.uid + ">" + me.uid);
        if (!any) throw new Fail("你们还不是好友");
        return new Ok("", "已删除好友");
    }

    private Object nickname(Req r) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String m : Data.ids(r.p("mobile"))) {
            User u = d.byMobile(m);
            if (u != null) out.add(person(u));
        }
        for (String hx : Data.ids(r.p("hxname"))) {
            for (User u : d.users) if (u.hxname.equals(hx)) out.add(person(u));
        }
        if (out.isEmpty()) throw new Fail(r.has("mobile") || r.has("hxname") ? "该用户不存在" : "请输入手机号");
        return new Ok(out, "获取成功");
    }
}
