/*
 * Injects the dependencies of a CommentsFragment for Dagger. The WallFragment2 injector fills the
 * inherited fields first. Then four providers, held from construction, each supply one field of
 * the fragment: a PostTracker, a PostService, a CommentApi and a PostDatabase. The whole sequence
 * repeats with fresh get calls every time injectMembers runs.
 */
package app.comment.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.trackers.PostTracker;
import app.comments.CommentApi;
import app.posts.repository.PostService;
import app.comment.ui.WallFragment2;
import uk.co.valroro.api.service.PostDatabase;
import uk.co.valroro.domain.comments.CommentsFragment;

public final class CommentsFragmentInjector implements MembersInjector<CommentsFragment> {
  /**
   * Fills the fields inherited from WallFragment2, and runs ahead of the four fragment-level
   * fields.
   */
  public final MembersInjector<WallFragment2> baseInjector;

  public final Provider<PostTracker> commentServiceProvider;

  public final Provider<PostService> postRepositoryProvider;

  public final Provider<CommentApi> commentsRepositoryProvider;

  public final Provider<PostDatabase> postDatabaseProvider;

  public CommentsFragmentInjector(MembersInjector<WallFragment2> baseInjector,
      Provider<PostTracker> commentServiceProvider,
      Provider<PostService> postRepositoryProvider,
      Provider<CommentApi> commentsRepositoryProvider,
      Provider<PostDatabase> postDatabaseProvider) {
    this.baseInjector = baseInjector;
    this.commentServiceProvider = commentServiceProvider;
    this.postRepositoryProvider = postRepositoryProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
    this.postDatabaseProvider = postDatabaseProvider;
  }

  @Override
  public void injectMembers(CommentsFragment instance) {
    // Throwing here before any get call keeps a null fragment from triggering provider work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields first, then the fragment's own fields in the fixed order below, one get call per
    // field.
    baseInjector.injectMembers(instance);
    instance.postTracker = commentServiceProvider.get();
    instance.postsRepository = postRepositoryProvider.get();
    instance.commentRepository = commentsRepositoryProvider.get();
    // The PostDatabase provider feeds the field named postDatabase.
    instance.postDatabase = postDatabaseProvider.get();
  }

  /**
   * Static factory that forwards its five arguments unchanged to the constructor, in constructor
   * order.
   */
  public static MembersInjector<CommentsFragment> create(MembersInjector<WallFragment2> baseInjector,
      Provider<PostTracker> commentServiceProvider,
      Provider<PostService> postRepositoryProvider,
      Provider<CommentApi> commentsRepositoryProvider,
      Provider<PostDatabase> postDatabaseProvider) {
    return new CommentsFragmentInjector(baseInjector, commentServiceProvider, postRepositoryProvider, commentsRepositoryProvider, postDatabaseProvider);
  }
}
