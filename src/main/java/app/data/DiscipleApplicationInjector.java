/*
 * Fills the injectable fields of a DiscipleApplication from nine providers. injectMembers first
 * runs the Application members injector, then calls get() on each provider once and stores the
 * result in the matching field in a fixed order; a null instance is refused with a
 * NullPointerException before any provider is touched. create is a static factory equivalent to
 * the constructor.
 */
package app.data;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;

import app.trackers.TaplyticsTracker;
import app.trackers.UserSessionTracker;
import app.client.core.menu.MenuPresenter;
import app.billing.SubscriptionStatusManager;
import app.upload.LocationTracker;

public final class DiscipleApplicationInjector implements MembersInjector<DiscipleApplication> {
  /**
   * Injects members declared on the Application supertype.
   */
  public final MembersInjector<Application> appInjector;
  /**
   * Provider field names differ from their targets: sessionProvider feeds lifecycleCallbacks,
   * apiProvider feeds discipleApi and fileProvider feeds taplyticsHelper.
   */
  public final Provider<UserSessionTracker> sessionProvider;
  public final Provider<DiscipleApi> apiProvider;
  public final Provider<TaplyticsTracker> fileProvider;
  public final Provider<LocationTracker> sessionTargetProvider;
  /**
   * configProvider feeds configurationService and jsonConfigProvider feeds jsonConfiguration.
   */
  public final Provider<ConfigurationServiceUncached> configProvider;
  public final Provider<JsonConfiguration> jsonConfigProvider;
  public final Provider<MenuPresenter> cacheProvider;
  public final Provider<SubscriptionStatusManager> settingsProvider;

  public DiscipleApplicationInjector(MembersInjector<Application> appInjector, Provider<UserSessionTracker> sessionProvider, Provider<DiscipleApi> apiProvider, Provider<TaplyticsTracker> fileProvider, Provider<LocationTracker> sessionTargetProvider, Provider<ConfigurationServiceUncached> configProvider, Provider<JsonConfiguration> jsonConfigProvider, Provider<MenuPresenter> cacheProvider, Provider<SubscriptionStatusManager> settingsProvider) {
    this.appInjector = appInjector;
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
    this.fileProvider = fileProvider;
    this.sessionTargetProvider = sessionTargetProvider;
    this.configProvider = configProvider;
    this.jsonConfigProvider = jsonConfigProvider;
    this.cacheProvider = cacheProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public void injectMembers(DiscipleApplication instance) {
    if(instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Supertype members are injected first, so Application-level fields are in place before the
      // app-specific ones are set.
      this.appInjector.injectMembers(instance);
      // Each get() here may create a new object or return a shared one, depending on how the
      // provider was bound; this method does not cache.
      instance.lifecycleCallbacks = this.sessionProvider.get();
      instance.discipleApi = this.apiProvider.get();
      instance.taplyticsHelper = this.fileProvider.get();
      // locationTracker receives the LocationTracker that comes from sessionTargetProvider.
      instance.locationTracker = this.sessionTargetProvider.get();
      instance.configurationService = this.configProvider.get();
      instance.jsonConfiguration = this.jsonConfigProvider.get();
      // menuPresenter receives the MenuPresenter, and mainNavigator below receives the
      // SubscriptionStatusManager.
      instance.menuPresenter = this.cacheProvider.get();
      instance.mainNavigator = this.settingsProvider.get();
    }
  }

  /**
   * Static factory taking the same nine arguments, in the same order, as the constructor.
   */
  public static MembersInjector<DiscipleApplication> create(MembersInjector<Application> appInjector, Provider<UserSessionTracker> sessionProvider, Provider<DiscipleApi> apiProvider, Provider<TaplyticsTracker> fileProvider, Provider<LocationTracker> sessionTargetProvider, Provider<ConfigurationServiceUncached> configProvider, Provider<JsonConfiguration> jsonConfigProvider, Provider<MenuPresenter> cacheProvider, Provider<SubscriptionStatusManager> settingsProvider) {
    return new DiscipleApplicationInjector(appInjector, sessionProvider, apiProvider, fileProvider, sessionTargetProvider, configProvider, jsonConfigProvider, cacheProvider, settingsProvider);
  }
}
