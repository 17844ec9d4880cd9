package app.helpers;

import account.repository.AccountService;
import app.billing.SubscriptionStatusManager;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

/**
 * Fills five AppNavigator fields from providers given at construction.
 */
public final class ServiceMembersInjector implements j.a<AppNavigator> {
  public final n.a.a<ConfigurationServiceUncached> configServiceProvider;

  public final n.a.a<JsonConfiguration> navConfigurationProvider;

  public final n.a.a<SubscriptionStatusManager> settingsProvider;

  public final n.a.a<DeepLinkExecutor> deepLinkExecutorProvider;

  public final n.a.a<AccountService> sectionProvider;

  public ServiceMembersInjector(
      n.a.a<ConfigurationServiceUncached> configServiceProvider,
      n.a.a<JsonConfiguration> navConfigurationProvider,
      n.a.a<SubscriptionStatusManager> settingsProvider,
      n.a.a<DeepLinkExecutor> deepLinkExecutorProvider,
      n.a.a<AccountService> sectionProvider) {
    this.configServiceProvider = configServiceProvider;
    this.navConfigurationProvider = navConfigurationProvider;
    this.settingsProvider = settingsProvider;
    this.deepLinkExecutorProvider = deepLinkExecutorProvider;
    this.sectionProvider = sectionProvider;
  }

  @Override
  public void injectMembers(AppNavigator instance) {
    // A null target fails fast before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried on every injection, in the order written here.
    instance.configurationService = configServiceProvider.get();
    instance.jsonConfiguration = navConfigurationProvider.get();
    // The appPreferences field receives the SubscriptionStatusManager provider.
    instance.appPreferences = settingsProvider.get();
    instance.deepLinkExecutor = deepLinkExecutorProvider.get();
    // The accountRepository field receives the AccountService from sectionProvider.
    instance.accountRepository = sectionProvider.get();
  }

  /**
   * Factory equivalent to the constructor, returning the injector typed as j.a.
   */
  public static j.a<AppNavigator> create(
      n.a.a<ConfigurationServiceUncached> configServiceProvider,
      n.a.a<JsonConfiguration> navConfigurationProvider,
      n.a.a<SubscriptionStatusManager> settingsProvider,
      n.a.a<DeepLinkExecutor> deepLinkExecutorProvider,
      n.a.a<AccountService> sectionProvider) {
    return new ServiceMembersInjector(
        configServiceProvider,
        navConfigurationProvider,
        settingsProvider,
        deepLinkExecutorProvider,
        sectionProvider);
  }
}
