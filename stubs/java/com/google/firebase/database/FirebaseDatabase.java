/* Stand-in for Firebase Realtime Database (not the real library): there is no server, so the
 * database is one in-memory tree shared by the whole process. A node is a String, Boolean, Long,
 * Double or a sorted map of child key to node. A write builds a new tree along its path (the old
 * one stays as it was), then every value listener whose node's value changed gets the new value at
 * once, on the writing thread. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private Object mRoot;
    private final List<Listener> mListeners = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, new ArrayList<>()).child(path);
    }

    void write(List<String> path, Object value) {
        List<Listener> changed = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        synchronized (this) {
            Object oldRoot = mRoot;
            mRoot = with(mRoot, path, 0, value);
            for (Listener listener : mListeners) {
                Object now = read(mRoot, listener.mPath);
                if (!Objects.equals(read(oldRoot, listener.mPath), now)) {
                    changed.add(listener);
                    values.add(now);
                }
            }
        }
        for (int i = 0; i < changed.size(); i++) {
            changed.get(i).deliver(values.get(i));
        }
    }

    void listen(List<String> path, ValueEventListener eventListener) {
        Listener listener = new Listener(path, eventListener);
        Object now;
        synchronized (this) {
            mListeners.add(listener);
            now = read(mRoot, path);
        }
        listener.deliver(now);
    }

    synchronized void unlisten(ValueEventListener eventListener) {
        mListeners.removeIf(listener -> listener.mListener == eventListener);
    }

    private static Object read(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /**
     * A copy of node with value put at path[index..]; nulls and emptied maps drop out.
     */
    private static Object with(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        String key = path.get(index);
        Map<String, Object> children = new TreeMap<>(DataSnapshot.KEY_ORDER);
        if (node instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> old = (Map<String, Object>) node;
            children.putAll(old);
        }
        Object child = with(children.get(key), path, index + 1, value);
        if (child == null) {
            children.remove(key);
        } else {
            children.put(key, child);
        }
        return children.isEmpty() ? null : Collections.unmodifiableMap(children);
    }

    private static class Listener {
        final List<String> mPath;
        final ValueEventListener mListener;

        Listener(List<String> path, ValueEventListener listener) {
            mPath = path;
            mListener = listener;
        }

        void deliver(Object value) {
            mListener.onDataChange(new DataSnapshot(mPath.isEmpty() ? null : mPath.get(mPath.size() - 1), value));
        }
    }
}
