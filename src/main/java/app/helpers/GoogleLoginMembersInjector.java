/*
 * Dagger members injector that fills the three service fields of a GoogleSignInHelper from
 * providers. The providers are captured once at construction, through create or the constructor.
 * Each injectMembers call asks every provider again, so whether instances are shared depends on
 * the providers' own bindings.
 */
package app.helpers;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.GoogleRegisterService;
import uk.co.valroro.api.service.GoogleSignInService;

public final class GoogleLoginMembersInjector implements MembersInjector<GoogleSignInHelper> {
  public final Provider<GoogleSignInService> signInServiceProvider;

  public final Provider<GoogleRegisterService> registerServiceProvider;

  public final Provider<ConfigurationServiceUncached> configServiceProvider;

  public GoogleLoginMembersInjector(
      Provider<GoogleSignInService> signInServiceProvider,
      Provider<GoogleRegisterService> registerServiceProvider,
      Provider<ConfigurationServiceUncached> configServiceProvider) {
    this.signInServiceProvider = signInServiceProvider;
    this.registerServiceProvider = registerServiceProvider;
    this.configServiceProvider = configServiceProvider;
  }

  @Override
  public void injectMembers(GoogleSignInHelper instance) {
    // Rejects null up front with a descriptive NullPointerException, before any provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in constructor-argument order; a provider that throws leaves the later
    // fields unset.
    instance.signInService = signInServiceProvider.get();
    instance.registerService = registerServiceProvider.get();
    instance.configService = configServiceProvider.get();
  }

  /**
   * Static factory taking the providers in the same order as the constructor.
   */
  public static MembersInjector<GoogleSignInHelper> create(
      Provider<GoogleSignInService> signInServiceProvider,
      Provider<GoogleRegisterService> registerServiceProvider,
      Provider<ConfigurationServiceUncached> configServiceProvider) {
    return new GoogleLoginMembersInjector(
        signInServiceProvider, registerServiceProvider, configServiceProvider);
  }
}
