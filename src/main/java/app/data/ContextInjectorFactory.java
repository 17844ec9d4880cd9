package app.data;

import android.content.Context;

import j.a;

import account.repository.AccountService;

/**
 * Member injector that sets context and accountRepository on an existing PurchaseEventTracker.
 */
public final class ContextInjectorFactory
    implements a<PurchaseEventTracker> {
  public final n.a.a<Context> contextProvider;

  public final n.a.a<AccountService> storeProvider;

  public ContextInjectorFactory(n.a.a<Context> contextProvider,
      n.a.a<AccountService> storeProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override public void injectMembers(PurchaseEventTracker instance) {
    // A null target throws here before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call pulls fresh values from both providers, so reinjecting replaces both fields.
    instance.context = contextProvider.get();
    instance.accountRepository = storeProvider.get();
  }

  public static a<PurchaseEventTracker> create(
      n.a.a<Context> contextProvider,
      n.a.a<AccountService> storeProvider) {
    return new ContextInjectorFactory(
        contextProvider, storeProvider);
  }
}
