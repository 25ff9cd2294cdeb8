package com.velderel.buildinglife.home;

import backend.StubServer;

import com.velderel.buildinglife.host.AppCase;

import com.google.gson.JsonObject;
import com.velderel.buildinglife.global.ServerConfig;



import static org.junit.Assert.assertEquals;

/** Users and publications for the home tests, made through the backend's own HTTP requests. */
final class Seed {
    private final StubServer server;

    Seed(StubServer server) {
        this.server = server;
    }

    /** Posts a multipart form (key, value, ...; the value "@png" sends a small PNG file) to a ServerConfig path; returns the JSON answer. */
    JsonObject post(String path, String... kv) {
        return AppCase.backend(path, kv);
    }

    private JsonObject ok(String path, String... kv) {
        JsonObject r = post(path, kv);
        assertEquals(r.toString(), "10000", r.get("code").getAsString());
        return r;
    }

    /** A signed-in user: {token, uid, hxname, mobile}; password "123456". */
    JsonObject user(String mobile) {
        ok(ServerConfig.GET_CODE, "mobile", mobile, "is_register", "1");
        ok(ServerConfig.REGISTER, "mobile", mobile, "code", server.smsCode(mobile), "pass1", "123456", "pass2", "123456");
        return ok(ServerConfig.LOGIN, "mobile", mobile, "pass", "123456").getAsJsonObject("resultCode");
    }

    /** Certifies a user as a person (renzheng "1"). */
    void certify(JsonObject user) {
        ok(ServerConfig.AUTHENTICATION, "token", token(user), "name", "王五", "idcard", "110101199001011234", "type", "1");
    }

    static String token(JsonObject user) {
        return user.get("token").getAsString();
    }

    /** Publishes an item of a status with its usual fields, the given ones (key, value, ...) replacing them; returns its pid. */
    String publish(JsonObject user, String status, String... kv) {
        java.util.LinkedHashMap<String, String> m = new java.util.LinkedHashMap<>();
        String[] base = {"token", token(user), "status", status, "area1", "2001", "area2", "2101", "power", "2",
                "username", "张三", "moblie", "13812345678", "address", "天河路1号", "content", "内容"};
        for (int i = 0; i < base.length; i += 2) m.put(base[i], base[i + 1]);
        switch (status) {
            case "4": put(m, "craftid", "1", "num", "5", "age1", "20", "age2", "45", "price", "200-300"); break;
            case "2": put(m, "craftid", "2", "moldid", "201", "price", "350000"); break;
            case "3": put(m, "craftid", "3", "num", "20"); break;
            case "1": put(m, "owner", "李四", "deviceid", "101", "num", "2", "model", "SY215C", "driver", "1"); break;
            default: put(m, "shopname", "建材店", "alcorid", "301", "ptype", "0", "terracepic1", "@png"); break;
        }
        put(m, kv);
        String[] flat = new String[m.size() * 2];
        int i = 0;
        for (java.util.Map.Entry<String, String> e : m.entrySet()) {
            flat[i++] = e.getKey();
            flat[i++] = e.getValue();
        }
        return ok(ServerConfig.PUBLISH, flat).get("resultCode").getAsString();
    }

    private static void put(java.util.Map<String, String> m, String... kv) {
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
    }
}
