// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing) Indexable: that
// artifact is not served by the package registries reachable here. Only what the app uses is
// written.
package com.google.firebase.appindexing;

/** An entry for the on-device index, made with a builder from Indexables. */
public interface Indexable {
}
