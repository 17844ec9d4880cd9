/*
 * Sets the four dependency fields of a PostClickListener from its providers: a PostTracker, a
 * PostsRepository, a CommentApi and a DeepLinkExecutor. Each is fetched once per injectMembers
 * call, in that order.
 */
package app.posts.feed;

import javax.inject.Provider;

import dagger.MembersInjector;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;

import app.comments.CommentApi;
import app.posts.repository.PostsRepository;
import app.trackers.PostTracker;

/**
 * Injects into PostClickListener with no parent injector, so the four fields below are the only
 * ones it sets.
 */
public final class DeepLinkFragmentInjector implements MembersInjector<PostClickListener> {
  /**
   * Supplies the PostTracker stored in postTracker.
   */
  public final Provider<PostTracker> settingsProvider;
  /**
   * Supplies the PostsRepository stored in postsRepository.
   */
  public final Provider<PostsRepository> dataProvider;
  /**
   * Supplies the CommentApi stored in commentsRepository.
   */
  public final Provider<CommentApi> cacheProvider;
  public final Provider<DeepLinkExecutor> deepLinkProvider;

  public DeepLinkFragmentInjector(
          final Provider<PostTracker> settingsProvider,
          final Provider<PostsRepository> dataProvider,
          final Provider<CommentApi> cacheProvider,
          final Provider<DeepLinkExecutor> deepLinkProvider) {
    this.settingsProvider = settingsProvider;
    this.dataProvider = dataProvider;
    this.cacheProvider = cacheProvider;
    this.deepLinkProvider = deepLinkProvider;
  }

  @Override
  public void injectMembers(final PostClickListener fragment) {
    // A null listener throws before any provider is called.
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Fields are set in provider order, so a provider that throws leaves the later fields
    // unassigned.
    fragment.postTracker = settingsProvider.get();
    fragment.postsRepository = dataProvider.get();
    fragment.commentsRepository = cacheProvider.get();
    fragment.deepLinkExecutor = deepLinkProvider.get();
  }

  public static MembersInjector<PostClickListener> create(
          final Provider<PostTracker> settingsProvider,
          final Provider<PostsRepository> dataProvider,
          final Provider<CommentApi> cacheProvider,
          final Provider<DeepLinkExecutor> deepLinkProvider) {
    // Parameter types are all distinct, so passing them in an order other than the one the
    // constructor expects fails to compile.
    return new DeepLinkFragmentInjector(settingsProvider, dataProvider, cacheProvider, deepLinkProvider);
  }
}
