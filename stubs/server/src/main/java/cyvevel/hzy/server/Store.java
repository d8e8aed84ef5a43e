/*
 * Part of the stand-in for the app's own server (see StandInServer): everything it stores, in
 * memory, and the fixed lists of the data files in src/main/resources.
 */
package cyvevel.hzy.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The server's data, all in memory. Only the fixed lists come from the data files. */
class Store {
    /** Profiles (PersonInfoBean shape) by user id. */
    final Map<Integer, JsonObject> users = new ConcurrentHashMap<>();
    final Map<Integer, String> passwords = new ConcurrentHashMap<>();
    /** Third-party (WeChat/QQ) account "type:account" to user id. */
    final Map<String, Integer> thirdAccounts = new ConcurrentHashMap<>();
    final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    /** Verification codes by phone, then by action. */
    final Map<String, Map<Integer, Code>> codes = new ConcurrentHashMap<>();

    final AtomicInteger userIds = new AtomicInteger(10000);
    final AtomicInteger ids = new AtomicInteger(1);

    /** Posts (information, type 0 photo / 1 video) and viewpoints, by id. */
    final Map<Integer, JsonObject> posts = new ConcurrentHashMap<>();
    final Map<Integer, JsonObject> viewpoints = new ConcurrentHashMap<>();
    final Map<Integer, JsonObject> comments = new ConcurrentHashMap<>();
    /** "userId:objectType:objectId" sets. */
    final Set<String> praises = ConcurrentHashMap.newKeySet();
    final Set<String> collects = ConcurrentHashMap.newKeySet();
    /** "from:to" sets. */
    final Set<String> cares = ConcurrentHashMap.newKeySet();
    final Set<String> likes = ConcurrentHashMap.newKeySet();
    final Set<String> superLikes = ConcurrentHashMap.newKeySet();
    final Set<String> shields = ConcurrentHashMap.newKeySet();
    /** Visits: each {visitorId, userId, time}. */
    final List<long[]> visits = new ArrayList<>();
    final Map<Integer, JsonObject> letters = new ConcurrentHashMap<>();
    /** Conversations hidden by their owner: "owner:other" to the last letter id hidden. */
    final Map<String, Integer> hiddenChats = new ConcurrentHashMap<>();
    final Map<Integer, JsonObject> notices = new ConcurrentHashMap<>();
    final Map<Integer, JsonObject> rooms = new ConcurrentHashMap<>();
    final Map<Integer, JsonObject> gifts = new ConcurrentHashMap<>();
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    final Map<Integer, JsonObject> bills = new ConcurrentHashMap<>();
    /** Verification records by "userId:type". */
    final Map<String, JsonObject> auths = new ConcurrentHashMap<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> promotions = new ArrayList<>();
    final List<JsonObject> withdrawals = new ArrayList<>();
    final Map<String, Integer> searchCounts = new ConcurrentHashMap<>();

    final Files2 files = new Files2();

    /** The data files. */
    final JsonObject kinds = load("kinds.json").getAsJsonObject();
    final JsonObject agreements = load("agreements.json").getAsJsonObject();
    final JsonArray giftKinds = load("gifts.json").getAsJsonArray();
    final JsonObject packages = load("packages.json").getAsJsonObject();
    final JsonObject settings = load("settings.json").getAsJsonObject();

    static class Code {
        final String code;
        final long time;

        Code(String code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    static JsonElement load(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file " + name);
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject user(int id) {
        return users.get(id);
    }

    JsonObject userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (phone.equals(Api.str(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    int nextId() {
        return ids.getAndIncrement();
    }

    /** Returns a copy of the kind list of a type (the "type" key of kinds.json), possibly empty. */
    List<JsonObject> kindList(String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = kinds.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement k : e.getAsJsonArray()) {
                out.add(k.getAsJsonObject().deepCopy());
            }
        }
        return out;
    }

    /** Finds kind entries of a type by their ids (comma separated). */
    JsonArray kindsByIds(String key, String ids) {
        JsonArray out = new JsonArray();
        if (ids == null || ids.isEmpty()) {
            return out;
        }
        Map<String, JsonObject> byId = new LinkedHashMap<>();
        for (JsonObject k : kindList(key)) {
            byId.put(k.get("id").getAsString(), k);
        }
        for (String id : ids.split("[,，]")) {
            JsonObject k = byId.get(id.trim());
            if (k != null) {
                out.add(k);
            }
        }
        return out;
    }
}
