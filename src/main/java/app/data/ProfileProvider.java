/*
 * Dagger factory that supplies PubnubSettings by passing the Application from applicationProvider
 * to ApiModule.createPreferenceStore on each get().
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;

import app.helpers.PubnubSettings;

public final class ProfileProvider implements Factory<PubnubSettings> {
  public final ApiModule module;
  public final Provider<Application> applicationProvider;

  public ProfileProvider(ApiModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static Factory<PubnubSettings> create(ApiModule module, Provider<Application> applicationProvider) {
    return new ProfileProvider(module, applicationProvider);
  }

  @Override
  public PubnubSettings get() {
    // The Application is fetched anew for each call; if the module method returns null the factory
    // throws NullPointerException rather than returning it.
    PubnubSettings result = this.module.createPreferenceStore(this.applicationProvider.get());
    if(result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    } else {
      return result;
    }
  }
}
