/*
 * Sets the single injectable field of an AvatarImagePicker, a type in this package, from an
 * AccountService provider; no supertype injector runs first.
 */
package app.account.register;

import dagger.MembersInjector;

import javax.inject.Provider;

import account.repository.AccountService;

public final class SingleDependencyMembersInjector implements MembersInjector<AvatarImagePicker> {
  public final Provider<AccountService> baseProvider;

  public SingleDependencyMembersInjector(Provider<AccountService> baseProvider) {
    this.baseProvider = baseProvider;
  }

  @Override
  public void injectMembers(AvatarImagePicker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on each injection, so every instance receives whatever the provider yields at
    // that moment.
    instance.accountRepository = baseProvider.get();
  }

  public static MembersInjector<AvatarImagePicker> create(Provider<AccountService> baseProvider) {
    return new SingleDependencyMembersInjector(baseProvider);
  }
}
