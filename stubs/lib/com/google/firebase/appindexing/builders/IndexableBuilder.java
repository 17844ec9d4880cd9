// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing)
// builders.IndexableBuilder: that artifact is not served by the package registries reachable
// here. Only the members that the app calls are written.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Indexable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the properties of an index entry of one type. */
public class IndexableBuilder<T extends IndexableBuilder<?>> {

    private final String type;
    private final Map<String, String> properties = new LinkedHashMap<>();

    protected IndexableBuilder(String type) {
        this.type = type;
    }

    public T setName(String name) {
        return put("name", name);
    }

    public T setUrl(String url) {
        return put("url", url);
    }

    /** Sets a property by name. */
    @SuppressWarnings("unchecked")
    protected T put(String key, String value) {
        properties.put(key, value);
        return (T) this;
    }

    public Indexable build() {
        return new Entry(type, properties);
    }

    private static final class Entry implements Indexable {
        private final String type;
        private final Map<String, String> properties;

        Entry(String type, Map<String, String> properties) {
            this.type = type;
            this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
        }

        @Override
        public String toString() {
            return type + properties;
        }
    }
}
