/*
 * Keeps up to 200 posts in an LRU cache keyed by post id; null posts are ignored.
 */
package app.posts.feed

import android.util.LruCache
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post

class PostCache {

    val cache = LruCache<String, Post>(200)

    fun addPost(post: Post?) {
        post?.let {
            cache.put(it.id, it)
        }
    }

    fun getPost(id: String): Post? {
        return cache.get(id)
    }

}
