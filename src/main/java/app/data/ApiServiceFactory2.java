/*
 * Supplies a PubNubFactory from ApiModule.createPubNubFactory, resolving three dependencies on
 * each get(): the uncached configuration service, the PubnubSettings held in sessionProvider and
 * the AccountService held in cacheProvider. The provider field names do not match what they hold,
 * so go by their types.
 */
package app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.ApiModule;

import app.chat.PubNubFactory;
import app.helpers.PubnubSettings;
import account.repository.AccountService;

public final class ApiServiceFactory2 implements Factory<PubNubFactory> {
  public final ApiModule module;
  public final Provider<ConfigurationServiceUncached> configurationProvider;
  public final Provider<PubnubSettings> sessionProvider;
  public final Provider<AccountService> cacheProvider;

  public ApiServiceFactory2(
      ApiModule module,
      Provider<ConfigurationServiceUncached> configurationProvider,
      Provider<PubnubSettings> sessionProvider,
      Provider<AccountService> cacheProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.sessionProvider = sessionProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public PubNubFactory get() {
    // The three providers are resolved left to right before the module is called, so an exception
    // from any of them aborts before createPubNubFactory runs.
    PubNubFactory result =
        module.createPubNubFactory(
            configurationProvider.get(), sessionProvider.get(), cacheProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<PubNubFactory> create(
      ApiModule module,
      Provider<ConfigurationServiceUncached> configurationProvider,
      Provider<PubnubSettings> sessionProvider,
      Provider<AccountService> cacheProvider) {
    return new ApiServiceFactory2(module, configurationProvider, sessionProvider, cacheProvider);
  }
}
