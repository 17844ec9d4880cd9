/*
 * Dagger members injector for PayWallActivity that fills four fields after the
 * BaseActionBarActivity parent injector has run. Each injectMembers call throws on a null activity
 * before anything is set and delegates inherited fields to parentInjector. It then calls get()
 * once on each of the four providers and stores the results in configurationService3,
 * logoutHelper, presenter and configuration, in that order. create is a static factory that
 * forwards to the constructor.
 */
package app.activity.injection;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.activity.base.BaseActionBarActivity;
import app.billing.SubscriptionStatusManager;
import app.data.AppDataClearer;
import uk.co.valroro.activity.startup.PayWallActivity;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

/**
 * Fills a paywall screen. Provider names do not match field names: the session manager (AppDataClearer) provider
 * fills logoutHelper and the SubscriptionStatusManager provider fills presenter.
 */
public final class PayWallActivityInjector implements MembersInjector<PayWallActivity> {
  public final MembersInjector<BaseActionBarActivity> parentInjector;
  public final Provider<ConfigurationServiceUncached> configurationProvider;
  public final Provider<AppDataClearer> secondaryServiceProvider;
  public final Provider<SubscriptionStatusManager> analyticsProvider;
  /**
   * Supplies the JsonConfiguration stored in the activity's configuration field.
   */
  public final Provider<JsonConfiguration> jsonConfigProvider;

  /**
   * Each parameter has a distinct type argument, so a call that passes two providers in the wrong
   * order does not compile. The order still has to match create.
   */
  public PayWallActivityInjector(MembersInjector<BaseActionBarActivity> parentInjector, Provider<ConfigurationServiceUncached> configurationProvider, Provider<AppDataClearer> secondaryServiceProvider, Provider<SubscriptionStatusManager> analyticsProvider, Provider<JsonConfiguration> jsonConfigProvider) {
    this.parentInjector = parentInjector;
    this.configurationProvider = configurationProvider;
    this.secondaryServiceProvider = secondaryServiceProvider;
    this.analyticsProvider = analyticsProvider;
    this.jsonConfigProvider = jsonConfigProvider;
  }

  @Override
  public void injectMembers(PayWallActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the four assignments below, so BaseActionBarActivity's own fields are ready
    // first. If it throws, none of this activity's fields are set.
    parentInjector.injectMembers(instance);
    instance.configurationService3 = configurationProvider.get();
    // Field is named logoutHelper but receives the session manager (AppDataClearer).
    instance.logoutHelper = secondaryServiceProvider.get();
    instance.presenter = analyticsProvider.get();
    instance.configuration = jsonConfigProvider.get();
  }

  public static MembersInjector<PayWallActivity> create(MembersInjector<BaseActionBarActivity> parentInjector, Provider<ConfigurationServiceUncached> configurationProvider, Provider<AppDataClearer> secondaryServiceProvider, Provider<SubscriptionStatusManager> analyticsProvider, Provider<JsonConfiguration> jsonConfigProvider) {
    return new PayWallActivityInjector(parentInjector, configurationProvider, secondaryServiceProvider, analyticsProvider, jsonConfigProvider);
  }
}
