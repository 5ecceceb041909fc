/*
 * Keeps its tables in plain maps and lists, loads the catalogue once in the constructor (any read
 * or parse failure becomes an IllegalStateException), and issues ids from a counter that starts at
 * 100000, so the first nextId() gives 100001. Feature use is counted per space under a
 * feature:date key such as a name plus today's ISO date, so each calendar day starts again from
 * zero with no reset step.
 */
package standin.server;

// The stand-in server's memory: the catalogue it serves (read from catalog.json and
// dictionary.tsv) and what users and devices have done (accounts, word books, plans, scenes,
// chats, points, payments). Nothing is written to disk.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

final class State {

    static final class User {
        String userid;
        String sid;
        String usersign;
        String name = "";
        String sex = "";
        String qq = "";
        String weixin = "";
        String telephone = "";
        String email = "";
        String photo = "";
        String authtype;
        String authname;
        String authpassword;
        String authunionid;
        boolean loggedInBefore;
        long vipEnd;
    }

    static final class Note {
        String id;
        String word;
        String translation;
        String speakUrl;
        String type;
    }

    static final class Plan {
        String id;
        String dictId;
        int planNum;
        int studyDays;
        final Map<String, LocalDate> studied = new LinkedHashMap<>();
    }

    static final class Turn {
        String role;
        String text;
        String trans;
        String voiceUrl;
        String stJson;
    }

    static final class Chat {
        String requestId;
        String space;
        String roleName;
        String sceneName;
        String roleId;
        String sceneId;
        long startedAt;
        boolean finished;
        ChatSocket socket;
        final List<Turn> turns = new ArrayList<>();
    }

    static final class PointRecord {
        String desc;
        String flag;
        int quantity;
        long time;
    }

    /** What one user (or, before login, one device) has done. */
    static final class Space {
        final List<Note> notes = new ArrayList<>();
        final List<Plan> plans = new ArrayList<>();
        final Set<String> details = new LinkedHashSet<>();
        final List<JsonObject> scenes = new ArrayList<>();
        final Set<String> collectedPrompts = new HashSet<>();
        final List<String> chats = new ArrayList<>();
        final List<JsonObject> advices = new ArrayList<>();
        final List<JsonObject> bills = new ArrayList<>();
        final List<JsonObject> subscriptions = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();
        final List<PointRecord> points = new ArrayList<>();
        final Map<String, Integer> usage = new HashMap<>();
        int free = 20;
        int monthly;
        int oil;
        long couponFrom;
        long qrFrom;
    }

    final Lang lang = new Lang();
    final JsonObject catalog;
    final AtomicLong ids = new AtomicLong(100000);
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Space> spaces = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, Chat> chats = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Integer> failures = new HashMap<>();
    /** What the next recording says (set by tests only: there is no speech recogniser here). */
    String said = "";
    /** Config keys a test has set (tests only: releases, versions); they override the served defaults. */
    final Map<String, String> config = new HashMap<>();

    State() {
        try (InputStream in = State.class.getResourceAsStream("catalog.json")) {
            catalog = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("catalog.json not readable", e);
        }
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    Space space(String key) {
        return spaces.computeIfAbsent(key, k -> new Space());
    }

    User user(String userid) {
        return userid == null ? null : users.get(userid);
    }

    JsonArray list(String name) {
        return catalog.getAsJsonArray(name);
    }

    JsonObject find(String listName, String id) {
        for (JsonElement e : list(listName)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Counts one use of a limited feature today and returns the count including it. */
    int use(Space space, String feature) {
        String key = feature + ":" + LocalDate.now();
        int n = space.usage.getOrDefault(key, 0) + 1;
        space.usage.put(key, n);
        return n;
    }

    int usedToday(Space space, String feature) {
        return space.usage.getOrDefault(feature + ":" + LocalDate.now(), 0);
    }

    boolean isVip(User user) {
        return user != null && user.vipEnd > System.currentTimeMillis();
    }
}
