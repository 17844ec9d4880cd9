/*
 * Caches models in memory by id: put and putAll store each non-null model under its getId() value,
 * and get returns the cached model or null on a miss, logging the result either way.
 */
package uk.co.valroro.api.service;

import androidx.collection.LruCache;

import java.util.List;

import uk.co.valroro.model.WithId;

import app.log2.DebugLog;

public class ModelDatabase<T extends WithId, C extends List<T>>  {

    /**
     * Holds at most 200 entries; adding one more evicts the least recently used entry.
     */
    public final LruCache<Long, T> posts = new LruCache<>(200);

    public T get(Long postId) {
        T post = posts.get(postId);
        DebugLog.logEvent(post);
        return post;
    }

    public void put(T t) {
        if (t != null) {
            posts.put(t.getId(), t);
        }
    }

    public void putAll(C ts) {
        for (T t : ts) {
            if (t != null) {
                put(t);
            }
        }
    }
}
