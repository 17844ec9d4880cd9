/*
 * Sends a like to discipleApi, refetches the liked post and marks it as liked. It then stores the
 * post in postDatabase and returns it.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.model.Post;

import app.log2.DebugLog;

public class CreateLikeService extends UncachedService<Post, LikeParams> {

    public DiscipleApi discipleApi;
    public PostDatabase postDatabase;

    public CreateLikeService() {
    }

    @Override
    public Post doWork(LikeParams likeParams) {
        DebugLog.flush();
        discipleApi.like(likeParams.getLikeTypeStr(), likeParams.getId(), "");
        Post post = discipleApi.getPost(likeParams.getId()).getPost();
        // The flag is set on the local copy whatever the refetched post reports, and before it is
        // stored.
        post.setLiked(true);
        postDatabase.put(post);
        return post;
    }
}
