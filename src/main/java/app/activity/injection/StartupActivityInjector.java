/*
 * Dagger members injector for StartupActivity, whose parent is BaseActivity rather than
 * BaseActionBarActivity. After a null check and the parent injection, it assigns seven fields from
 * provider get() results. It stores one provider, authenticationToken, as it is in
 * authTokenProvider, so the activity decides when to call get() instead of receiving a value
 * captured at injection time.
 */
package app.activity.injection;

import dagger.MembersInjector;
import javax.inject.Provider;

import account.repository.AccountService;
import app.activity.base.BaseActivity;
import app.billing.SubscriptionStatusManager;
import app.helpers.PubnubSettings;
import uk.co.valroro.activity.startup.StartupActivity;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.model.AuthenticationToken;

public final class StartupActivityInjector implements MembersInjector<StartupActivity> {
  /**
   * Injects the BaseActivity members. This screen does not go through the BaseActionBarActivity
   * injector that the other startup screens here use.
   */
  public final MembersInjector<BaseActivity> parentInjector;
  public final Provider<StartupService> startupServiceProvider;
  public final Provider<ConfigurationServiceUncached> configurationProvider;
  public final Provider<DeepLinkExecutor> deepLinkProvider;
  /**
   * Supplies the SubscriptionStatusManager written to navigationState.
   */
  public final Provider<SubscriptionStatusManager> analyticsProvider;
  public final Provider<JsonConfiguration> jsonConfigProvider;
  /**
   * Supplies the PubnubSettings written to splashHelper.
   */
  public final Provider<PubnubSettings> preferencesProvider;
  /**
   * Kept as a Provider, not a value; see the assignment to authTokenProvider.
   */
  public final Provider<AuthenticationToken> authenticationToken;
  /**
   * Supplies the AccountService written to accountProvider, which holds a value, not a Provider.
   */
  public final Provider<AccountService> navigationProvider;

  public StartupActivityInjector(MembersInjector<BaseActivity> parentInjector, Provider<StartupService> startupServiceProvider, Provider<ConfigurationServiceUncached> configurationProvider, Provider<DeepLinkExecutor> deepLinkProvider, Provider<SubscriptionStatusManager> analyticsProvider, Provider<JsonConfiguration> jsonConfigProvider, Provider<PubnubSettings> preferencesProvider, Provider<AuthenticationToken> authenticationToken, Provider<AccountService> navigationProvider) {
    this.parentInjector = parentInjector;
    this.startupServiceProvider = startupServiceProvider;
    this.configurationProvider = configurationProvider;
    this.deepLinkProvider = deepLinkProvider;
    this.analyticsProvider = analyticsProvider;
    this.jsonConfigProvider = jsonConfigProvider;
    this.preferencesProvider = preferencesProvider;
    this.authenticationToken = authenticationToken;
    this.navigationProvider = navigationProvider;
  }

  @Override
  public void injectMembers(StartupActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // BaseActivity fields are filled first, then the seven get() calls below run in field order.
    parentInjector.injectMembers(instance);
    instance.startupService = startupServiceProvider.get();
    instance.configurationService = configurationProvider.get();
    instance.deepLinkExecutor = deepLinkProvider.get();
    instance.navigationState = analyticsProvider.get();
    instance.jsonConfiguration = jsonConfigProvider.get();
    instance.splashHelper = preferencesProvider.get();
    // No get() is called here. The activity receives the Provider itself, so no
    // AuthenticationToken is created or read during injection, and each later get() returns
    // whatever the binding yields at that moment.
    instance.authTokenProvider = authenticationToken;
    instance.accountProvider = navigationProvider.get();
  }

  public static MembersInjector<StartupActivity> create(MembersInjector<BaseActivity> parentInjector, Provider<StartupService> startupServiceProvider, Provider<ConfigurationServiceUncached> configurationProvider, Provider<DeepLinkExecutor> deepLinkProvider, Provider<SubscriptionStatusManager> analyticsProvider, Provider<JsonConfiguration> jsonConfigProvider, Provider<PubnubSettings> preferencesProvider, Provider<AuthenticationToken> authenticationToken, Provider<AccountService> navigationProvider) {
    return new StartupActivityInjector(parentInjector, startupServiceProvider, configurationProvider, deepLinkProvider, analyticsProvider, jsonConfigProvider, preferencesProvider, authenticationToken, navigationProvider);
  }
}
