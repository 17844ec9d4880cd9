package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.disciple.core.repository.account.AccountRepository;
import w.a.b.l.d.b.logging.PaperTrailLogger;

/**
 * Dagger factory for PaperTrailLogger, implemented by PapertrailLogger with an AccountRepository.
 */
public final class HelperFactory implements Factory<PaperTrailLogger> {
  public final AppComponent component;
  public final Provider<AccountRepository> cacheProvider;

  public HelperFactory(AppComponent component, Provider<AccountRepository> cacheProvider) {
    this.component = component;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public PaperTrailLogger get() {
    // A new logger is built on each get(), bound to the AccountRepository resolved at that moment.
    PaperTrailLogger result = component.provideLogger(cacheProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PaperTrailLogger> create(
      AppComponent component, Provider<AccountRepository> cacheProvider) {
    return new HelperFactory(component, cacheProvider);
  }
}
