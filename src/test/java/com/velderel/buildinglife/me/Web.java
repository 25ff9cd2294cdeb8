package com.velderel.buildinglife.me;

import backend.StubServer;

import com.velderel.buildinglife.host.AppCase;

import com.google.gson.JsonObject;
import com.velderel.buildinglife.global.ServerConfig;



import static org.junit.Assert.assertEquals;

/** Users, invitees, publications and favourites for the me tests, made through the backend's HTTP API. */
final class Web {
    private final StubServer server;

    Web(StubServer server) {
        this.server = server;
    }

    /** Posts a multipart form (key, value, ...; the value "@png" sends a small PNG) to a ServerConfig path and checks it succeeds. */
    JsonObject ok(String path, String... kv) {
        JsonObject r = AppCase.backend(path, kv);
        assertEquals(r.toString(), "10000", r.get("code").getAsString());
        return r;
    }

    /** Registers a mobile (password "123456"), with an inviter's code when not null. */
    void register(String mobile, String invite) {
        ok(ServerConfig.GET_CODE, "mobile", mobile, "is_register", "1");
        String code = server.smsCode(mobile);
        if (invite == null) {
            ok(ServerConfig.REGISTER, "mobile", mobile, "code", code, "pass1", "123456", "pass2", "123456");
        } else {
            ok(ServerConfig.REGISTER, "mobile", mobile, "code", code, "pass1", "123456", "pass2", "123456", "invitecode", invite);
        }
    }

    /** A registered, signed-in user (today's sign-in points awarded): LOGIN's user with "token" and "invite" (its invite code). */
    JsonObject user(String mobile) {
        register(mobile, null);
        JsonObject u = ok(ServerConfig.LOGIN, "mobile", mobile, "pass", "123456").getAsJsonObject("resultCode");
        u.addProperty("invite", ok(ServerConfig.INVITE_CODE, "token", token(u)).get("resultCode").getAsString());
        return u;
    }

    static String token(JsonObject user) {
        return user.get("token").getAsString();
    }

    /** Publishes an item of a status ("3" team seeks work, "1" equipment, "5" materials) titled by num/shopname; returns its pid. */
    String publish(JsonObject user, String status, String n) {
        String[] common = {"token", token(user), "status", status, "area1", "2001", "area2", "2101", "power", "2",
                "username", "张三", "moblie", "13812345678", "address", "天河路1号"};
        String[] own = status.equals("3") ? new String[]{"craftid", "3", "num", n}
                : status.equals("1") ? new String[]{"owner", "李四", "deviceid", "101", "num", n, "model", "SY215C", "driver", "1"}
                : new String[]{"shopname", "建材店" + n, "alcorid", "301", "ptype", "0", "terracepic1", "@png"};
        String[] all = new String[common.length + own.length];
        System.arraycopy(common, 0, all, 0, common.length);
        System.arraycopy(own, 0, all, common.length, own.length);
        return ok(ServerConfig.PUBLISH, all).get("resultCode").getAsString();
    }

    /** Adds the pids to the user's favourites. */
    void favour(JsonObject user, String... pids) {
        for (String pid : pids) ok(ServerConfig.FAVOR_ADD, "token", token(user), "pid", pid);
    }
}
