/*
 * Dagger members injector that fills the configuration service and JSON configuration fields of an
 * AnalyticsEventsFacade that already exists, taking each value from its provider when
 * injectMembers runs.
 */
package uk.co.valroro.analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

public final class AnalyticsEventsFacade_MembersInjector implements MembersInjector<AnalyticsEventsFacade> {
  public final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public final Provider<JsonConfiguration> jsonConfigurationProvider;

  public AnalyticsEventsFacade_MembersInjector(Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<JsonConfiguration> jsonConfigurationProvider) {
    super();
    this.configurationServiceProvider = configurationServiceProvider;
    this.jsonConfigurationProvider = jsonConfigurationProvider;
  }

  public static MembersInjector<AnalyticsEventsFacade> create(Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<JsonConfiguration> jsonConfigurationProvider) {
    return new AnalyticsEventsFacade_MembersInjector(configurationServiceProvider, jsonConfigurationProvider);
  }

  @Override
  public void injectMembers(AnalyticsEventsFacade instance) {
    // A null target fails at once with a NullPointerException, before either provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the providers again, so whether two facades share one instance depends
    // on how those providers are bound.
    instance.configurationService = configurationServiceProvider.get();
    instance.jsonConfiguration = jsonConfigurationProvider.get();
  }
}
