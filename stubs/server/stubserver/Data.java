// Stand-in for the backend's database: everything the stub server knows, held in memory as the
// JSON tree read from data.json, plus the records that the app's calls add.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data tree and lookups. data.json gives install dates as days before today (startDaysAgo,
 * daysAgo, ...), so the seeded tasks look the same on any day; they are turned into dates here.
 */
final class Data {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JsonObject root;
    /** Picture path -> colour, drawn as solid PNGs at start. */
    final Map<String, String> pictures = new LinkedHashMap<>();
    private int nextId = 1000;

    Data(Path file) throws IOException {
        root = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        root.getAsJsonObject("pictures").entrySet().forEach(e -> pictures.put(e.getKey(), e.getValue().getAsString()));
        for (JsonElement e : list("tasks")) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("startDate", daysAgo(t, "startDaysAgo"));
            t.addProperty("finishDate", daysAgo(t, "finishDaysAgo"));
            for (JsonElement l : t.getAsJsonArray("logs")) {
                l.getAsJsonObject().addProperty("time", daysAgo(l.getAsJsonObject(), "daysAgo"));
            }
        }
        for (JsonElement e : list("resources")) {
            JsonObject res = e.getAsJsonObject();
            res.addProperty("createDate", LocalDate.now().minusDays(res.remove("createDaysAgo").getAsLong()) + " 09:30");
        }
    }

    private static String daysAgo(JsonObject o, String key) {
        JsonElement n = o.remove(key);
        return n == null ? "" : LocalDate.now().minusDays(n.getAsLong()).format(DAY);
    }

    JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    JsonObject byId(String listName, String id) {
        return find(list(listName), "id", id);
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The value as text, "" when absent or null. */
    static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** A new object with the named members of o (those present). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                r.add(k, o.get(k).deepCopy());
            }
        }
        return r;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A user as the app's person objects show it: {id, name, phone}; null for an unknown id. */
    JsonObject person(String userId) {
        JsonObject u = byId("users", userId);
        return u == null ? null : pick(u, "id", "name", "phone");
    }

    /** The substations whose users include userId. */
    JsonArray substationsOf(String userId) {
        JsonArray r = new JsonArray();
        for (JsonElement e : list("substations")) {
            for (JsonElement u : e.getAsJsonObject().getAsJsonArray("users")) {
                if (u.getAsString().equals(userId)) {
                    r.add(e);
                }
            }
        }
        return r;
    }

    /** The transformer with this sn, null if none. */
    JsonObject transformer(String sn) {
        JsonObject s = substationOf(sn);
        return s == null ? null : find(s.getAsJsonArray("transformers"), "sn", sn);
    }

    /** The substation holding the transformer with this sn. */
    JsonObject substationOf(String sn) {
        for (JsonElement s : list("substations")) {
            if (find(s.getAsJsonObject().getAsJsonArray("transformers"), "sn", sn) != null) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    /** The transport whose goods has this sn. */
    JsonObject transport(String sn) {
        for (JsonElement e : list("transports")) {
            JsonObject g = byId("goods", str(e.getAsJsonObject(), "goodsId"));
            if (str(g, "sn").equals(sn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Elements from (pageNo-1)*pageSize on, pageSize of them; bad or missing paging gives all. */
    static JsonArray page(JsonArray all, String pageNo, String pageSize) {
        int no, size;
        try {
            no = Integer.parseInt(pageNo);
            size = Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            return all;
        }
        JsonArray r = new JsonArray();
        for (int i = Math.max(no - 1, 0) * size; i < all.size() && r.size() < size; i++) {
            r.add(all.get(i));
        }
        return r;
    }
}
