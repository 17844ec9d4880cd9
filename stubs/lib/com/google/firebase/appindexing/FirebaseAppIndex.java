// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing) FirebaseAppIndex:
// that artifact is not served by the package registries reachable here. Only the members that the
// app calls are written. The index is kept in this process's memory.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAppIndex {

    private static FirebaseAppIndex instance;

    private final List<Indexable> entries = new ArrayList<>();

    private FirebaseAppIndex() {
    }

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    /** Removes every entry the app has put in the index. */
    public Task<Void> removeAll() {
        synchronized (entries) {
            entries.clear();
        }
        // The task returned is already complete. Firebase's task completes only after the
        // on-device index has been updated.
        return Tasks.forResult(null);
    }
}
