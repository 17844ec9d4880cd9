/*
 * Dagger members injector for RegisterUserActivity. injectMembers throws NullPointerException for
 * a null activity, runs the BaseActionBarActivity parent injector, and then takes one value from
 * each of nine providers and assigns it to a field of the activity, with one get() per field per
 * call. create is a static factory that forwards all ten arguments unchanged to the constructor.
 */
package app.activity.injection;

import dagger.MembersInjector;
import javax.inject.Provider;

import app.activity.base.BaseActionBarActivity;
import app.helpers.GoogleSignInHelper;
import app.helpers.ToastMaker;
import uk.co.valroro.activity.startup.RegisterUserActivity;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.LegalDocumentsService;
import uk.co.valroro.api.service.LoginFacebookService;
import uk.co.valroro.api.service.LoginService;
import uk.co.valroro.api.service.RegisterAnonymousUserService;
import uk.co.valroro.api.service.RegisterFacebookService;
import uk.co.valroro.api.service.RegisterService;

public final class RegisterUserActivityInjector implements MembersInjector<RegisterUserActivity> {
  public final MembersInjector<BaseActionBarActivity> parentInjector;
  public final Provider<RegisterService> registerServiceProvider;
  /**
   * Supplies the RegisterAnonymousUserService stored in registerAnonymousUserService.
   */
  public final Provider<RegisterAnonymousUserService> registerAnonymousProvider;
  public final Provider<LoginService> loginServiceProvider;
  public final Provider<LoginFacebookService> loginFacebookProvider;
  public final Provider<RegisterFacebookService> registerFacebookProvider;
  /**
   * Despite its name, this supplies the ToastMaker that ends up in mToastHelper.
   */
  public final Provider<ToastMaker> sessionManagerProvider;
  public final Provider<DiscipleApi> discipleApiProvider;
  /**
   * Supplies the GoogleSignInHelper for googleSignInHelper; the provider's name does not follow
   * its type.
   */
  public final Provider<GoogleSignInHelper> coordinatorProvider;
  public final Provider<LegalDocumentsService> legalDocumentsProvider;

  /**
   * The parameter order must match create: register, anonymous register, login, Facebook login,
   * Facebook register, toast, API, Google sign-in, then legal documents.
   */
  public RegisterUserActivityInjector(MembersInjector<BaseActionBarActivity> parentInjector, Provider<RegisterService> registerServiceProvider, Provider<RegisterAnonymousUserService> registerAnonymousProvider, Provider<LoginService> loginServiceProvider, Provider<LoginFacebookService> loginFacebookProvider, Provider<RegisterFacebookService> registerFacebookProvider, Provider<ToastMaker> sessionManagerProvider, Provider<DiscipleApi> discipleApiProvider, Provider<GoogleSignInHelper> coordinatorProvider, Provider<LegalDocumentsService> legalDocumentsProvider) {
    this.parentInjector = parentInjector;
    this.registerServiceProvider = registerServiceProvider;
    this.registerAnonymousProvider = registerAnonymousProvider;
    this.loginServiceProvider = loginServiceProvider;
    this.loginFacebookProvider = loginFacebookProvider;
    this.registerFacebookProvider = registerFacebookProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.discipleApiProvider = discipleApiProvider;
    this.coordinatorProvider = coordinatorProvider;
    this.legalDocumentsProvider = legalDocumentsProvider;
  }

  @Override
  public void injectMembers(RegisterUserActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set first. An exception here leaves every RegisterUserActivity field
    // below unassigned.
    parentInjector.injectMembers(instance);
    // get() is called once per injection, so a provider that builds new objects gives each
    // activity instance its own service objects.
    instance.registerService = registerServiceProvider.get();
    instance.registerAnonymousUserService = registerAnonymousProvider.get();
    instance.loginService = loginServiceProvider.get();
    instance.loginFacebookService = loginFacebookProvider.get();
    instance.registerFacebookService = registerFacebookProvider.get();
    instance.mToastHelper = sessionManagerProvider.get();
    instance.discipleApi = discipleApiProvider.get();
    instance.googleSignInHelper = coordinatorProvider.get();
    // This is the last assignment. Adding a field means adding a provider to the constructor, to
    // create and to this method together.
    instance.legalDocumentsService = legalDocumentsProvider.get();
  }

  /**
   * Static entry point with the same argument order as the constructor; it adds no checks of its
   * own.
   */
  public static MembersInjector<RegisterUserActivity> create(MembersInjector<BaseActionBarActivity> parentInjector, Provider<RegisterService> registerServiceProvider, Provider<RegisterAnonymousUserService> registerAnonymousProvider, Provider<LoginService> loginServiceProvider, Provider<LoginFacebookService> loginFacebookProvider, Provider<RegisterFacebookService> registerFacebookProvider, Provider<ToastMaker> sessionManagerProvider, Provider<DiscipleApi> discipleApiProvider, Provider<GoogleSignInHelper> coordinatorProvider, Provider<LegalDocumentsService> legalDocumentsProvider) {
    return new RegisterUserActivityInjector(parentInjector, registerServiceProvider, registerAnonymousProvider, loginServiceProvider, loginFacebookProvider, registerFacebookProvider, sessionManagerProvider, discipleApiProvider, coordinatorProvider, legalDocumentsProvider);
  }
}
