// Stand-in for Firebase Realtime Database: the value stored at one path of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    static Object lookup(Object node, String path) {
        for (String key : path.split("/")) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    public Object getValue() {
        return value;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DataSnapshot child(String pathString) {
        return new DataSnapshot(path + "/" + pathString, lookup(value, pathString));
    }

    /**
     * Children follow HashMap order; real snapshots list them ordered by key.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) for (Object key : ((Map<?, ?>) value).keySet()) children.add(child(key.toString()));
        return children;
    }
}
