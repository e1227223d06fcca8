// Stand-in for the Firebase Realtime Database SDK: an in-memory JSON tree, for running under Robolectric.
// Starting data: the JSON file named by the system property "evdalix.database.json" (read on first getInstance).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    public static final String DATA_PROPERTY = "evdalix.database.json";

    private static FirebaseDatabase instance;

    // Holds the whole tree under the key "" so the root itself can be replaced like any child.
    private final Map<String, Object> holder = new LinkedHashMap<>();

    private FirebaseDatabase() {
        String file = System.getProperty(DATA_PROPERTY);
        if (file != null) {
            try (Reader reader = new FileReader(file)) {
                holder.put("", fromJson(JsonParser.parseReader(reader)));
            } catch (IOException e) {
                throw new DatabaseException("Cannot read " + file, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Tests: drops the instance, so the next getInstance reloads the data file. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    /** Only the path of the URL counts; the host is ignored. */
    public DatabaseReference getReferenceFromUrl(String url) {
        // The SDK throws when the URL's host does not match the configured database; here any host
        // reaches the same tree.
        return getReference(URI.create(url).getPath());
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        if (path != null) {
            for (String part : path.split("/")) {
                // Segments are stored as given, while the SDK rejects keys containing '.', '#',
                // '$', '[' or ']'.
                if (!part.isEmpty()) parts.add(part);
            }
        }
        return parts;
    }

    /** A copy of the node at path, so later writes do not change it. */
    synchronized Object get(List<String> path) {
        Object node = holder.get("");
        for (String key : path) {
            node = childOf(node, key);
            if (node == null) return null;
        }
        return copy(node);
    }

    private static Object copy(Object node) {
        if (node instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            castMap(node).forEach((k, v) -> map.put(k, copy(v)));
            return map;
        }
        if (node instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) node) list.add(copy(o));
            return list;
        }
        return node;
    }

    /** Replaces the node at path; null (or an empty map) deletes it and prunes emptied parents. */
    synchronized void set(List<String> path, Object value) {
        List<String> full = new ArrayList<>();
        full.add("");
        full.addAll(path);
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> parent = holder;
        for (int i = 0; i < full.size() - 1; i++) {
            parents.add(parent);
            Object next = parent.get(full.get(i));
            Map<String, Object> nextMap;
            if (next instanceof Map) {
                nextMap = castMap(next);
            } else if (next instanceof List) {
                // A list crossed by a write becomes a map keyed by index, so later reads of it
                // give a Map; the SDK would still return a List while the integer keys stay mostly
                // consecutive.
                nextMap = listAsMap((List<?>) next);
                parent.put(full.get(i), nextMap);
            } else {
                if (value == null) return; // nothing there to delete
                nextMap = new LinkedHashMap<>();
                parent.put(full.get(i), nextMap);
            }
            parent = nextMap;
        }
        if (value != null) {
            parent.put(full.get(full.size() - 1), value);
            return;
        }
        parent.remove(full.get(full.size() - 1));
        for (int i = parents.size() - 1; i >= 0 && parent.isEmpty(); i--) {
            parents.get(i).remove(full.get(i));
            parent = parents.get(i);
        }
    }

    static Object childOf(Object node, String key) {
        if (node instanceof Map) return castMap(node).get(key);
        if (node instanceof List) {
            List<?> list = (List<?>) node;
            try {
                int i = Integer.parseInt(key);
                return i >= 0 && i < list.size() ? list.get(i) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Children of a node as key -> value (List elements keyed by index, nulls skipped). */
    static Map<String, Object> children(Object node) {
        if (node instanceof Map) return castMap(node);
        if (node instanceof List) return listAsMap((List<?>) node);
        return new LinkedHashMap<>();
    }

    private static Map<String, Object> listAsMap(List<?> list) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) map.put(String.valueOf(i), list.get(i));
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }

    /** Converts app values (maps, lists, boxed numbers, beans) into tree values. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = toTree(e.getValue());
                if (v != null) map.put(String.valueOf(e.getKey()), v);
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object o : (List<?>) value) list.add(toTree(o));
            return list.isEmpty() ? null : list;
        }
        // Gson reads fields, while the SDK maps public getters and fields and honours
        // @PropertyName and @Exclude, so stored names can differ.
        return fromJson(new Gson().toJsonTree(value));
    }

    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                Object v = fromJson(e.getValue());
                if (v != null) map.put(e.getKey(), v);
            }
            return map.isEmpty() ? null : map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) list.add(fromJson(e));
            return list.isEmpty() ? null : list;
        }
        if (json.getAsJsonPrimitive().isBoolean()) return json.getAsBoolean();
        if (json.getAsJsonPrimitive().isNumber()) {
            String text = json.getAsString();
            if (!text.contains(".") && !text.contains("e") && !text.contains("E")) {
                try {
                    return Long.parseLong(text);
                } catch (NumberFormatException ignored) {
                }
            }
            return json.getAsDouble();
        }
        return json.getAsString();
    }
}
