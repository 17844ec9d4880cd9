/*
 * Injects a PostPopupMenu with no parent step. A PostService, a CommentApi and an AccountService
 * are each fetched from their providers and stored in postsRepository, commentsRepository and
 * accountRepository.
 */
package app.posts.feed;

import javax.inject.Provider;

import dagger.MembersInjector;

import account.repository.AccountService;
import app.comments.CommentApi;
import app.posts.repository.PostService;

public final class SessionInjector  implements MembersInjector<PostPopupMenu> {
  /**
   * Supplies the PostService stored in postsRepository.
   */
  public final Provider<PostService> dataProvider;
  public final Provider<CommentApi> cacheProvider;
  /**
   * Supplies the AccountService stored in accountRepository.
   */
  public final Provider<AccountService> configProvider;

  public SessionInjector(
          final Provider<PostService> dataProvider,
          final Provider<CommentApi> cacheProvider,
          final Provider<AccountService> configProvider) {
    this.dataProvider = dataProvider;
    this.cacheProvider = cacheProvider;
    this.configProvider = configProvider;
  }

  @Override
  public void injectMembers(final PostPopupMenu menu) {
    // Null is rejected before any of the three providers is called.
    if (menu == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Fields are set in provider order, so a provider that throws leaves the later fields unset.
    menu.postsRepository = dataProvider.get();
    menu.commentsRepository = cacheProvider.get();
    menu.accountRepository = configProvider.get();
  }

  public static MembersInjector<PostPopupMenu> create(
          final Provider<PostService> dataProvider,
          final Provider<CommentApi> cacheProvider,
          final Provider<AccountService> configProvider) {
    return new SessionInjector(dataProvider, cacheProvider, configProvider);
  }
}
