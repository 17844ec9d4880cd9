/*
 * Dagger members injector for OnboardingWebActvity. injectMembers rejects a null activity, lets
 * parentInjector fill the fields inherited from BaseActionBarActivity, and then sets the
 * activity's network field from storeProvider. The static create method only forwards its
 * arguments to the constructor.
 */
package app.activity.injection;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.activity.base.BaseActionBarActivity;
import app.net.NetworkChecker;
import uk.co.valroro.activity.startup.OnboardingWebActvity;

public final class OnboardingWebActivityInjector implements MembersInjector<OnboardingWebActvity> {
  public final MembersInjector<BaseActionBarActivity> parentInjector;
  public final Provider<NetworkChecker> storeProvider;

  public OnboardingWebActivityInjector(MembersInjector<BaseActionBarActivity> parentInjector, Provider<NetworkChecker> storeProvider) {
    this.parentInjector = parentInjector;
    this.storeProvider = storeProvider;
  }

  @Override
  public void injectMembers(OnboardingWebActvity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, so inherited fields are set before this subclass's own field. The
    // null check above runs before any field is touched.
    parentInjector.injectMembers(instance);
    instance.network = storeProvider.get();
  }

  public static MembersInjector<OnboardingWebActvity> create(MembersInjector<BaseActionBarActivity> parentInjector, Provider<NetworkChecker> storeProvider) {
    return new OnboardingWebActivityInjector(parentInjector, storeProvider);
  }
}
