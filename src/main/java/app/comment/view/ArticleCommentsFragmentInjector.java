/*
 * Sets the dependencies of an ArticleCommentsFragment through Dagger's MembersInjector contract.
 * The WallFragment2 injector fills the inherited fields first. Three providers then each fill one
 * field declared on the fragment. The providers are stored once at construction, and every
 * injectMembers call asks each of them again.
 */
package app.comment.view;

import dagger.MembersInjector;
import javax.inject.Provider;
import app.trackers.PostTracker;
import app.comments.CommentApi;
import app.net.NetworkChecker;
import app.comment.ui.WallFragment2;
import uk.co.valroro.domain.comments.ArticleCommentsFragment;

public final class ArticleCommentsFragmentInjector implements MembersInjector<ArticleCommentsFragment> {
  /**
   * Covers the WallFragment2 part of the fragment and is always invoked before the fragment's own
   * fields.
   */
  public final MembersInjector<WallFragment2> baseInjector;

  public final Provider<NetworkChecker> sessionStoreProvider;

  public final Provider<PostTracker> commentServiceProvider;

  public final Provider<CommentApi> commentsRepositoryProvider;

  public ArticleCommentsFragmentInjector(MembersInjector<WallFragment2> baseInjector,
      Provider<NetworkChecker> sessionStoreProvider,
      Provider<PostTracker> commentServiceProvider,
      Provider<CommentApi> commentsRepositoryProvider) {
    this.baseInjector = baseInjector;
    this.sessionStoreProvider = sessionStoreProvider;
    this.commentServiceProvider = commentServiceProvider;
    this.commentsRepositoryProvider = commentsRepositoryProvider;
  }

  @Override
  public void injectMembers(ArticleCommentsFragment instance) {
    // The null check comes before the base injector, so a null argument fails without any partial
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // Provider names do not match the field names. Here the NetworkChecker goes into network and
    // the PostTracker into postTracker. The generic types, not the names, decide what lands in
    // each field.
    instance.network = sessionStoreProvider.get();
    instance.postTracker = commentServiceProvider.get();
    // The CommentApi provider is called last, so its field is the final one set on each injection.
    instance.commentRepository = commentsRepositoryProvider.get();
  }

  /**
   * Static factory that passes its four arguments straight to the constructor in the same order
   * and adds no checks of its own.
   */
  public static MembersInjector<ArticleCommentsFragment> create(MembersInjector<WallFragment2> baseInjector,
      Provider<NetworkChecker> sessionStoreProvider,
      Provider<PostTracker> commentServiceProvider,
      Provider<CommentApi> commentsRepositoryProvider) {
    return new ArticleCommentsFragmentInjector(baseInjector, sessionStoreProvider, commentServiceProvider, commentsRepositoryProvider);
  }
}
