/*
 * Wraps one page of posts with its pagination meta and offers filtering by content type and
 * in-place cleanup of the list. getOfType builds a new wrapper, while the remove methods change
 * this one.
 */
package uk.co.valroro.model;

import app.log2.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Posts implements WithMeta {

    public List<Post> posts = new ArrayList<>();

    public MetaPagination meta;

    public List<Post> getList() {
        return posts;
    }

    @Override
    public MetaPagination getMeta() {
        return meta;
    }

    /**
     * A null type returns this same object, not a copy; otherwise the result holds the matching
     * posts in their original order but has no meta.
     */
    public Posts getOfType(UserContent.Type type) {
        DebugLog.logEvent(type);

        if(type == null) {
            return this;
        }
        Posts typedPosts = new Posts();

        for (Post post : posts) {
            if (post.isOfType(type)) {
                typedPosts.getList().add(post);
            }
        }


        DebugLog.logFilteredPosts(type, typedPosts);
        return typedPosts;
    }

    public List<Post> getPosts() {
        return posts;
    }

    /**
     * Collects the posts first and then calls removeAll, which keeps the list unchanged while it
     * is being iterated. removeAll matches by equals, which for Post compares ids, so every entry
     * that shares an id with a post that is not ready is removed too.
     */
    public void removeNotReadyItems() {
        final List<UserContent> itemsNotReady = new ArrayList<>(0);
        for (UserContent post : posts) {
            if (!post.isReady()) {
                itemsNotReady.add(post);
            }
        }
        posts.removeAll(itemsNotReady);
    }

    public void removeNulls() {
        for (Iterator<Post> iterator = posts.iterator(); iterator.hasNext(); ) {
            if (iterator.next() == null) {
                iterator.remove();
            }
        }
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }
}
