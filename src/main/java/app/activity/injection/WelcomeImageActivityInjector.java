package app.activity.injection;

import j.a;

import app.activity.base.BaseActionBarActivity;
import app.net.NetworkChecker;
import uk.co.valroro.activity.startup.WelcomeImageActivity;

/**
 * Fills the welcome image screen with a network checker, after the base action bar activity
 * fields.
 */
public final class WelcomeImageActivityInjector implements a<WelcomeImageActivity> {
  public final a<BaseActionBarActivity> parentInjector;
  public final n.a.a<NetworkChecker> appSettingsProvider;

  public WelcomeImageActivityInjector(a<BaseActionBarActivity> parentInjector, n.a.a<NetworkChecker> appSettingsProvider) {
    this.parentInjector = parentInjector;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public void injectMembers(WelcomeImageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent step runs first, so the network field set next is the last write to it.
    parentInjector.injectMembers(instance);
    instance.network = appSettingsProvider.get();
  }

  public static a<WelcomeImageActivity> create(a<BaseActionBarActivity> parentInjector, n.a.a<NetworkChecker> appSettingsProvider) {
    return new WelcomeImageActivityInjector(parentInjector, appSettingsProvider);
  }
}
