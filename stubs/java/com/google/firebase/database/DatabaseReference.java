// Stand-in for Firebase Realtime Database: a path into FirebaseDatabase's in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Puts the value at this path (null removes it), creating the parent nodes. */
    @SuppressWarnings("unchecked")
    public Task<Void> setValue(Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = db.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) node.put(keys[i], next = new HashMap<String, Object>());
            node = (Map<String, Object>) next;
        }
        if (value == null) node.remove(keys[keys.length - 1]);
        else node.put(keys[keys.length - 1], value);
        return Tasks.forResult(null);
    }

    /** Hands the listener a snapshot of what is stored at this path now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(new DataSnapshot(path, DataSnapshot.lookup(db.root, path)));
    }
}
