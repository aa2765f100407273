// Stand-in for the Firebase Realtime Database client: an in-memory tree in this process.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** A Map for a node with children, a Long, String or Boolean for a leaf, null when absent. */
    public Object getValue() {
        return value;
    }
}
