package app.comment.view;

import j.a;
import app.trackers.PostTracker;
import app.comments.CommentApi;
import app.posts.repository.PostService;
import app.comment.ui.WallFragment2;
import uk.co.valroro.api.service.PostDatabase;
import uk.co.valroro.domain.comments.CommentsFragment;

/**
 * Injects a CommentsFragment with four services after the WallFragment2 base fields.
 */
public final class CommentsFragmentInjector implements a<CommentsFragment> {
  public final a<WallFragment2> baseInjector;

  public final n.a.a<PostTracker> commentServiceProvider;

  public final n.a.a<PostService> postRepositoryProvider;

  public final n.a.a<CommentApi> commentsRepositoryProvider;

  public final n.a.a<PostDatabase> postDatabaseProvider;

  public CommentsFragmentInjector(a<WallFragment2> baseInjector,
      n.a.a<PostTracker> commentServiceProvider,
      n.a.a<PostService> postRepositoryProvider,
      n.a.a<CommentApi> commentsRepositoryProvider,
      n.a.a<PostDatabase> postDatabaseProvider) {
    this.baseInjector = baseInjector;
    this.commentServiceProvider = commentServiceProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.postDatabaseProvider = postDatabaseProvider;
  }

  @Override
  public void injectMembers(CommentsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base injection has to come before the fields below so that these assignments are the final
    // values.
    baseInjector.injectMembers(instance);
    // The field receives the PostTracker from commentServiceProvider. Despite that provider name,
    // the type decides what is injected.
    instance.postTracker = commentServiceProvider.get();
    instance.postsRepository = postRepositoryProvider.get();
    instance.commentRepository = commentsRepositoryProvider.get();
    // The PostDatabase provider feeds the field named postDatabase3.
    instance.postDatabase3 = postDatabaseProvider.get();
  }

  /**
   * Factory in the same parameter order as the constructor.
   */
  public static a<CommentsFragment> create(a<WallFragment2> baseInjector,
      n.a.a<PostTracker> commentServiceProvider,
      n.a.a<PostService> postRepositoryProvider,
      n.a.a<CommentApi> commentsRepositoryProvider,
      n.a.a<PostDatabase> postDatabaseProvider) {
    return new CommentsFragmentInjector(baseInjector, commentServiceProvider, postRepositoryProvider, commentsRepositoryProvider, postDatabaseProvider);
  }
}
