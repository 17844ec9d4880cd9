/*
 * Dagger members injector for an AnalyticsService, which is a JobIntentService. injectMembers
 * first passes the instance to the supertype injector, then sets four fields of its own from
 * matching providers: configuration service, HTTP client, JSON configuration and account
 * repository. The providers are stored by the constructor or by create, and are read only during
 * injection, so each injectMembers call requests fresh values from them.
 */
package uk.co.valroro.analytics;

import com.squareup.okhttp.OkHttpClient;

import androidx.core.app.JobIntentService;

import dagger.MembersInjector;

import javax.inject.Provider;

import account.repository.AccountService;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

/**
 * Fills AnalyticsService's injected fields, after first letting the JobIntentService injector fill
 * the fields it declares.
 */
public final class AnalyticsService_MembersInjector implements MembersInjector<AnalyticsService> {
  public final MembersInjector<JobIntentService> supertypeInjector;

  public final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public final Provider<JsonConfiguration> jsonConfigurationProvider;

  public final Provider<AccountService> accountRepositoryProvider;

  /**
   * Only stores the injector and the providers; nothing is resolved until injectMembers is called.
   */
  public AnalyticsService_MembersInjector(MembersInjector<JobIntentService> supertypeInjector, Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<JsonConfiguration> jsonConfigurationProvider, Provider<AccountService> accountRepositoryProvider) {
    super();
    this.supertypeInjector = supertypeInjector;
    this.configurationServiceProvider = configurationServiceProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.jsonConfigurationProvider = jsonConfigurationProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  /**
   * Static factory that does the same as the constructor and takes its arguments in the same
   * order.
   */
  public static MembersInjector<AnalyticsService> create(MembersInjector<JobIntentService> supertypeInjector, Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<JsonConfiguration> jsonConfigurationProvider, Provider<AccountService> accountRepositoryProvider) {
    return new AnalyticsService_MembersInjector(supertypeInjector, configurationServiceProvider, okHttpClientProvider, jsonConfigurationProvider, accountRepositoryProvider);
  }

  @Override
  public void injectMembers(AnalyticsService instance) {
    // A null target fails before any provider or the supertype injector is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype fields are filled first. If that step throws, none of this class's four fields
    // are assigned.
    supertypeInjector.injectMembers(instance);
    instance.configurationService = configurationServiceProvider.get();
    instance.okHttpClient = okHttpClientProvider.get();
    instance.jsonConfiguration = jsonConfigurationProvider.get();
    instance.accountRepository = accountRepositoryProvider.get();
  }
}
