/*
 * Fills the injectable fields of an AccountFragment by first handing it to the injector for its
 * BasePostWallFragment supertype, then assigning a PostService and a ConfigurationServiceUncached
 * taken from two providers. The base injector and both providers are fixed at construction and
 * reused for every injection this object performs.
 */
package app.account.register;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.domain.account.AccountFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.di.wall.BasePostWallFragment;
import app.posts.repository.PostService;

public final class AccountFragmentMembersInjector implements MembersInjector<AccountFragment> {
  public final MembersInjector<BasePostWallFragment> baseInjector;
  public final Provider<PostService> feedProvider;
  public final Provider<ConfigurationServiceUncached> configurationProvider;

  public AccountFragmentMembersInjector(
      MembersInjector<BasePostWallFragment> baseInjector,
      Provider<PostService> feedProvider,
      Provider<ConfigurationServiceUncached> configurationProvider) {
    this.baseInjector = baseInjector;
    this.feedProvider = feedProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(AccountFragment instance) {
    // A null fragment fails here, before the base injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are set first, so if the base injector throws, postsRepository and
    // configurationServiceUncached stay unassigned.
    baseInjector.injectMembers(instance);
    instance.postsRepository = feedProvider.get();
    instance.configurationServiceUncached = configurationProvider.get();
  }

  public static MembersInjector<AccountFragment> create(
      MembersInjector<BasePostWallFragment> baseInjector,
      Provider<PostService> feedProvider,
      Provider<ConfigurationServiceUncached> configurationProvider) {
    return new AccountFragmentMembersInjector(baseInjector, feedProvider, configurationProvider);
  }
}
