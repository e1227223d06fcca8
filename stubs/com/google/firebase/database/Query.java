// Stand-in for the Firebase Realtime Database SDK: queries over the in-memory tree (orderByChild, startAt, limitToFirst).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;   // child path to order by; null = key order
    private final boolean hasStart;
    private final Object start;
    private final int limit;        // 0 = no limit

    Query(FirebaseDatabase db, List<String> path, String orderBy, boolean hasStart, Object start, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.hasStart = hasStart;
        this.start = start;
        this.limit = limit;
    }

    public Query orderByChild(String key) {
        // A second orderByChild silently replaces the first, while the SDK throws when orderBy
        // calls are combined.
        return new Query(db, path, key, hasStart, start, limit);
    }

    public Query startAt(String value) {
        return new Query(db, path, orderBy, true, value, limit);
    }

    public Query limitToFirst(int limit) {
        // Zero or a negative limit is accepted and means no limit, while the SDK's limitToFirst
        // throws IllegalArgumentException unless the limit is positive.
        return new Query(db, path, orderBy, hasStart, start, limit);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        // onCancelled is never called here, so read errors that the SDK reports never reach the
        // listener.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    DataSnapshot snapshot() {
        String key = path.isEmpty() ? null : path.get(path.size() - 1);
        Object value = db.get(path);
        if (orderBy == null && !hasStart && limit == 0) {
            return new DataSnapshot(key, value, false);
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>(FirebaseDatabase.children(value).entrySet());
        Comparator<Map.Entry<String, Object>> order = (a, b) -> {
            int c = compareValues(sortValue(a.getValue()), sortValue(b.getValue()));
            return c != 0 ? c : compareKeys(a.getKey(), b.getKey());
        };
        entries.sort(order);
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) {
            if (hasStart && compareValues(sortValue(e.getValue()), start) < 0) continue;
            if (limit > 0 && result.size() >= limit) break;
            result.put(e.getKey(), e.getValue());
        }
        return new DataSnapshot(key, result.isEmpty() ? null : result, true);
    }

    private Object sortValue(Object child) {
        if (orderBy == null) return null;
        Object v = child;
        for (String part : FirebaseDatabase.split(orderBy)) {
            v = FirebaseDatabase.childOf(v, part);
        }
        return v;
    }

    // Firebase order: missing/null, booleans, numbers, strings, then objects.
    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) return c;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    // Keys that are 32-bit integers come first, numerically; then the rest as strings.
    static int compareKeys(String a, String b) {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]*)")) return null;
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
