// Stand-in for the Firebase Realtime Database SDK: an immutable view of one node of the in-memory tree.
package com.google.firebase.database;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;
    private final boolean ordered; // children already in query order

    DataSnapshot(String key, Object value, boolean ordered) {
        this.key = key;
        this.value = value;
        this.ordered = ordered;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) return null;
        Gson gson = new Gson();
        // Gson maps values by field name, so the SDK's getter-based mapping and its @PropertyName
        // and @Exclude annotations do not apply here.
        return gson.fromJson(gson.toJsonTree(value), valueType);
    }

    public long getChildrenCount() {
        return FirebaseDatabase.children(value).size();
    }

    public Iterable<DataSnapshot> getChildren() {
        List<Map.Entry<String, Object>> entries = new ArrayList<>(FirebaseDatabase.children(value).entrySet());
        if (!ordered) entries.sort((a, b) -> Query.compareKeys(a.getKey(), b.getKey()));
        List<DataSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries) {
            result.add(new DataSnapshot(e.getKey(), e.getValue(), false));
        }
        return result;
    }
}
