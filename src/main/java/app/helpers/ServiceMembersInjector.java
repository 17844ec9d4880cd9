/*
 * Dagger members injector that sets five fields on an AppNavigator from providers. The providers
 * are held from construction, through create or the constructor. Each injectMembers call fetches a
 * value from every one of them in the same order, so whether instances are fresh or shared depends
 * on how each provider is bound.
 */
package app.helpers;

import dagger.MembersInjector;
import javax.inject.Provider;

import account.repository.AccountService;
import app.billing.SubscriptionStatusManager;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

public final class ServiceMembersInjector implements MembersInjector<AppNavigator> {
  public final Provider<ConfigurationServiceUncached> configServiceProvider;

  public final Provider<JsonConfiguration> navConfigurationProvider;

  /**
   * Its SubscriptionStatusManager value is stored in the navigator's appPreferences field.
   */
  public final Provider<SubscriptionStatusManager> settingsProvider;

  public final Provider<DeepLinkExecutor> deepLinkExecutorProvider;

  /**
   * Its AccountService value is stored in the navigator's accountRepository field.
   */
  public final Provider<AccountService> sectionProvider;

  public ServiceMembersInjector(
      Provider<ConfigurationServiceUncached> configServiceProvider,
      Provider<JsonConfiguration> navConfigurationProvider,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<DeepLinkExecutor> deepLinkExecutorProvider,
      Provider<AccountService> sectionProvider) {
    this.configServiceProvider = configServiceProvider;
    this.navConfigurationProvider = navConfigurationProvider;
    this.settingsProvider = settingsProvider;
    this.deepLinkExecutorProvider = deepLinkExecutorProvider;
    this.sectionProvider = sectionProvider;
  }

  @Override
  public void injectMembers(AppNavigator instance) {
    // Null is rejected with a descriptive message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so a navigator injected twice may receive new instances,
    // depending on each provider's scope; a provider that throws leaves the later fields unset.
    instance.configurationService = configServiceProvider.get();
    instance.jsonConfiguration = navConfigurationProvider.get();
    instance.appPreferences = settingsProvider.get();
    instance.deepLinkExecutor = deepLinkExecutorProvider.get();
    instance.accountRepository = sectionProvider.get();
  }

  /**
   * Static factory whose argument order matches the constructor.
   */
  public static MembersInjector<AppNavigator> create(
      Provider<ConfigurationServiceUncached> configServiceProvider,
      Provider<JsonConfiguration> navConfigurationProvider,
      Provider<SubscriptionStatusManager> settingsProvider,
      Provider<DeepLinkExecutor> deepLinkExecutorProvider,
      Provider<AccountService> sectionProvider) {
    return new ServiceMembersInjector(
        configServiceProvider,
        navConfigurationProvider,
        settingsProvider,
        deepLinkExecutorProvider,
        sectionProvider);
  }
}
