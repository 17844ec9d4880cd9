// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing)
// builders.DigitalDocumentBuilder: that artifact is not served by the package registries
// reachable here. Only the members that the app calls are written.
package com.google.firebase.appindexing.builders;

/** Builds an index entry for a document with text, such as a note. */
public final class DigitalDocumentBuilder extends IndexableBuilder<DigitalDocumentBuilder> {

    DigitalDocumentBuilder(String type) {
        super(type);
    }

    public DigitalDocumentBuilder setText(String text) {
        return put("text", text);
    }
}
