package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import account.repository.AccountService;
import w.a.b.l.d.b.logging.PaperTrailLogger;

/**
 * Dagger factory for PaperTrailLogger, implemented by PapertrailLogger with an AccountService.
 */
public final class HelperFactory implements Factory<PaperTrailLogger> {
  public final AppComponent component;
  public final Provider<AccountService> cacheProvider;

  public HelperFactory(AppComponent component, Provider<AccountService> cacheProvider) {
    this.component = component;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public PaperTrailLogger get() {
    // A new logger is built on each get(), bound to the AccountService resolved at that moment.
    PaperTrailLogger result = component.provideLogger(cacheProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PaperTrailLogger> create(
      AppComponent component, Provider<AccountService> cacheProvider) {
    return new HelperFactory(component, cacheProvider);
  }
}
