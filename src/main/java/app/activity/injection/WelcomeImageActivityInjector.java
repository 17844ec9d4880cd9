/*
 * Dagger members injector for WelcomeImageActivity. It fills the activity's one own field,
 * network, with a NetworkChecker after the BaseActionBarActivity parent injector has run. A null
 * activity throws before any work is done.
 */
package app.activity.injection;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.activity.base.BaseActionBarActivity;
import app.net.NetworkChecker;
import uk.co.valroro.activity.startup.WelcomeImageActivity;

public final class WelcomeImageActivityInjector implements MembersInjector<WelcomeImageActivity> {
  public final MembersInjector<BaseActionBarActivity> parentInjector;
  /**
   * Despite its name, this supplies the NetworkChecker written to network.
   */
  public final Provider<NetworkChecker> appSettingsProvider;

  public WelcomeImageActivityInjector(MembersInjector<BaseActionBarActivity> parentInjector, Provider<NetworkChecker> appSettingsProvider) {
    this.parentInjector = parentInjector;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public void injectMembers(WelcomeImageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.network = appSettingsProvider.get();
  }

  /**
   * Static factory with no checks. A null provider fails only later, when injectMembers calls
   * get() on it.
   */
  public static MembersInjector<WelcomeImageActivity> create(MembersInjector<BaseActionBarActivity> parentInjector, Provider<NetworkChecker> appSettingsProvider) {
    return new WelcomeImageActivityInjector(parentInjector, appSettingsProvider);
  }
}
