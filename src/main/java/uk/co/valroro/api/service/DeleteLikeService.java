/*
 * Removes the current user's like from a post through DiscipleApi. It then refetches the post,
 * marks it unliked, stores it in PostDatabase and returns it.
 */
package uk.co.valroro.api.service;

import javax.inject.Inject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.model.Post;

import app.log2.DebugLog;

public class DeleteLikeService extends UncachedService<Post, LikeParams> {

  @Inject public DiscipleApi discipleApi;
  @Inject public PostDatabase postDatabase;

  @Inject
  public DeleteLikeService() {

  }

  @Override
  public Post doWork(final LikeParams params) {
    DebugLog.flush();
    // The like type is passed as a string, next to the target id taken from the same params.
    this.discipleApi.unlike(params.getLikeTypeStr(), params.getId());

    // The post is fetched again after the unlike so that the stored copy carries fresh server
    // fields; liked is then forced to false on that copy.
    Post post = this.discipleApi.getPost(params.getId()).getPost();
    post.setLiked(false);

    // The local database gets the updated post before it is returned, so readers of PostDatabase
    // see it unliked.
    postDatabase.put(post);

    return post;
  }

}
