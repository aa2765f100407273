// Stand-in for the Firebase Realtime Database client: an in-memory tree in this process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final Map<String, Object> root = new HashMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private static class Watch {
        final String path;
        final ValueEventListener listener;

        Watch(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase();
        return instance;
    }

    /**
     * No key is checked here, while the real client throws DatabaseException for paths holding
     * '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, norm(path));
    }

    /** "a//b/" becomes "/a/b/", the root is "/". */
    static String norm(String path) {
        StringBuilder sb = new StringBuilder("/");
        for (String k : path.split("/"))
            if (!k.isEmpty())
                sb.append(k).append('/');
        return sb.toString();
    }

    private static String[] keys(String path) {
        return path.length() == 1 ? new String[0] : path.substring(1).split("/");
    }

    /** A deep copy with ints as longs; empty maps and null values are dropped, as the server keeps no empty nodes. */
    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        // Float stays Float here, while the real client reads fractional numbers back as Double.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte)
            return ((Number) value).longValue();
        if (!(value instanceof Map))
            return value;
        Map<String, Object> m = new HashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            Object v = copy(e.getValue());
            if (v != null)
                m.put(e.getKey(), v);
        }
        return m.isEmpty() ? null : m;
    }

    synchronized Object get(String path) {
        Object node = root;
        for (String k : keys(path)) {
            if (!(node instanceof Map))
                return null;
            node = ((Map<?, ?>) node).get(k);
        }
        return copy(node);
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        String[] ks = keys(path);
        Object v = copy(value);
        if (ks.length == 0) {
            root.clear();
            if (v instanceof Map)
                root.putAll((Map<String, Object>) v);
        } else {
            Map<String, Object> node = root;
            for (int i = 0; i < ks.length - 1; i++) {
                Object next = node.get(ks[i]);
                if (!(next instanceof Map))
                    node.put(ks[i], next = new HashMap<String, Object>());
                node = (Map<String, Object>) next;
            }
            if (v == null)
                node.remove(ks[ks.length - 1]);
            else
                node.put(ks[ks.length - 1], v);
        }
        for (Watch w : new ArrayList<>(watches))
            if (w.path.startsWith(path) || path.startsWith(w.path))
                post(w, false);
    }

    synchronized void transact(String path, final Transaction.Handler handler) {
        MutableData data = new MutableData(get(path));
        // The handler sees only the local value and runs once, and onComplete always gets a null
        // error.
        final boolean committed = handler.doTransaction(data).success;
        if (committed)
            set(path, data.getValue());
        final DataSnapshot snapshot = new DataSnapshot(get(path));
        main.post(() -> handler.onComplete(null, committed, snapshot));
    }

    synchronized void listen(String path, ValueEventListener listener, boolean once) {
        Watch w = new Watch(path, listener);
        if (!once)
            watches.add(w);
        post(w, once);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        for (Watch w : new ArrayList<>(watches))
            if (w.path.equals(path) && w.listener == listener)
                watches.remove(w);
    }

    /** Tells the listener the value it watches now; a removed listener is not told any more. */
    private void post(final Watch w, final boolean once) {
        final DataSnapshot snapshot = new DataSnapshot(get(w.path));
        main.post(() -> {
            if (once || isWatched(w))
                w.listener.onDataChange(snapshot);
        });
    }

    private synchronized boolean isWatched(Watch w) {
        return watches.contains(w);
    }
}
