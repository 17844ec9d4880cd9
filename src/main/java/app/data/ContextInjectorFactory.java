/*
 * Fills the context and accountRepository fields of an existing PurchaseEventTracker from two
 * providers; it never constructs the tracker itself.
 */
package app.data;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

import account.repository.AccountService;

public final class ContextInjectorFactory
    implements MembersInjector<PurchaseEventTracker> {
  public final Provider<Context> contextProvider;

  /**
   * Supplies the AccountService that is stored into accountRepository.
   */
  public final Provider<AccountService> storeProvider;

  public ContextInjectorFactory(Provider<Context> contextProvider,
      Provider<AccountService> storeProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * A null instance fails fast. Otherwise the context is set first, then the AccountService, each
   * taken from its provider on every call.
   */
  @Override public void injectMembers(PurchaseEventTracker instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.accountRepository = storeProvider.get();
  }

  public static MembersInjector<PurchaseEventTracker> create(
      Provider<Context> contextProvider,
      Provider<AccountService> storeProvider) {
    return new ContextInjectorFactory(
        contextProvider, storeProvider);
  }
}
