// Stand-in for the Firebase Realtime Database SDK: a path into the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, false, null, 0);
    }

    public DatabaseReference child(String pathString) {
        // Key characters are not checked here, while the SDK's child throws on invalid ones.
        List<String> p = new ArrayList<>(path);
        p.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(db, p);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Each key is a path below this reference; its value replaces that child (null deletes). */
    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (db) {
            // Paths are applied one by one, while the SDK rejects an update whose paths overlap.
            for (Map.Entry<String, Object> e : update.entrySet()) {
                List<String> p = new ArrayList<>(path);
                p.addAll(FirebaseDatabase.split(e.getKey()));
                db.set(p, FirebaseDatabase.toTree(e.getValue()));
            }
        }
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
