// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing)
// builders.Indexables: that artifact is not served by the package registries reachable here.
// Only the member that the app calls is written.
package com.google.firebase.appindexing.builders;

public final class Indexables {

    private Indexables() {
    }

    /** A builder for a note's index entry. */
    public static DigitalDocumentBuilder noteDigitalDocumentBuilder() {
        return new DigitalDocumentBuilder("NoteDigitalDocument");
    }
}
