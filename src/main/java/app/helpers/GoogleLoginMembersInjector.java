package app.helpers;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.GoogleRegisterService;
import uk.co.valroro.api.service.GoogleSignInService;

/**
 * Fills the service fields of a GoogleSignInHelper from the three providers given at construction;
 * it holds no instances itself.
 */
public final class GoogleLoginMembersInjector implements j.a<GoogleSignInHelper> {
  public final n.a.a<GoogleSignInService> signInServiceProvider;

  public final n.a.a<GoogleRegisterService> registerServiceProvider;

  public final n.a.a<ConfigurationServiceUncached> configServiceProvider;

  public GoogleLoginMembersInjector(
      n.a.a<GoogleSignInService> signInServiceProvider,
      n.a.a<GoogleRegisterService> registerServiceProvider,
      n.a.a<ConfigurationServiceUncached> configServiceProvider) {
    this.signInServiceProvider = signInServiceProvider;
    this.registerServiceProvider = registerServiceProvider;
    this.configServiceProvider = configServiceProvider;
  }

  @Override
  public void injectMembers(GoogleSignInHelper instance) {
    // A null target fails fast here rather than on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked anew on every injection, so scoping of the returned services is up to
    // the providers.
    instance.signInService = signInServiceProvider.get();
    instance.registerService = registerServiceProvider.get();
    instance.configService = configServiceProvider.get();
  }

  /**
   * Factory equivalent to the constructor, returning the injector typed as j.a.
   */
  public static j.a<GoogleSignInHelper> create(
      n.a.a<GoogleSignInService> signInServiceProvider,
      n.a.a<GoogleRegisterService> registerServiceProvider,
      n.a.a<ConfigurationServiceUncached> configServiceProvider) {
    return new GoogleLoginMembersInjector(
        signInServiceProvider, registerServiceProvider, configServiceProvider);
  }
}
