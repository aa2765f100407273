// Stand-in for the Firebase Realtime Database client: an in-memory tree in this process.
package com.google.firebase.database;

/** Never raised here: the in-process tree cannot fail or deny access. */
public class DatabaseError {
}
