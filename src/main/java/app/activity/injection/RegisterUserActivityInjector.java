package app.activity.injection;

import j.a;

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

/**
 * Fills a registration screen with nine services after the parent fields. Several provider names
 * differ from their types: sessionManagerProvider supplies the ToastMaker and coordinatorProvider
 * supplies the GoogleSignInHelper.
 */
public final class RegisterUserActivityInjector implements a<RegisterUserActivity> {
  public final a<BaseActionBarActivity> parentInjector;
  public final n.a.a<RegisterService> registerServiceProvider;
  public final n.a.a<RegisterAnonymousUserService> registerAnonymousProvider;
  public final n.a.a<LoginService> loginServiceProvider;
  public final n.a.a<LoginFacebookService> loginFacebookProvider;
  public final n.a.a<RegisterFacebookService> registerFacebookProvider;
  public final n.a.a<ToastMaker> sessionManagerProvider;
  public final n.a.a<DiscipleApi> discipleApiProvider;
  public final n.a.a<GoogleSignInHelper> coordinatorProvider;
  public final n.a.a<LegalDocumentsService> legalDocumentsProvider;

  public RegisterUserActivityInjector(a<BaseActionBarActivity> parentInjector, n.a.a<RegisterService> registerServiceProvider, n.a.a<RegisterAnonymousUserService> registerAnonymousProvider, n.a.a<LoginService> loginServiceProvider, n.a.a<LoginFacebookService> loginFacebookProvider, n.a.a<RegisterFacebookService> registerFacebookProvider, n.a.a<ToastMaker> sessionManagerProvider, n.a.a<DiscipleApi> discipleApiProvider, n.a.a<GoogleSignInHelper> coordinatorProvider, n.a.a<LegalDocumentsService> legalDocumentsProvider) {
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
    // A null activity fails here, before the parent injector or any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base action bar activity fields are set first; the nine fields below follow in a fixed
    // order, one get() call each.
    parentInjector.injectMembers(instance);
    instance.registerService = registerServiceProvider.get();
    instance.registerAnonymousUserService = registerAnonymousProvider.get();
    instance.loginService = loginServiceProvider.get();
    instance.loginFacebookService = loginFacebookProvider.get();
    instance.registerFacebookService = registerFacebookProvider.get();
    // The ToastMaker comes from the provider named sessionManagerProvider.
    instance.mToastHelper = sessionManagerProvider.get();
    instance.discipleApi = discipleApiProvider.get();
    // The GoogleSignInHelper comes from the provider named coordinatorProvider.
    instance.googleSignInHelper = coordinatorProvider.get();
    instance.legalDocumentsService = legalDocumentsProvider.get();
  }

  public static a<RegisterUserActivity> create(a<BaseActionBarActivity> parentInjector, n.a.a<RegisterService> registerServiceProvider, n.a.a<RegisterAnonymousUserService> registerAnonymousProvider, n.a.a<LoginService> loginServiceProvider, n.a.a<LoginFacebookService> loginFacebookProvider, n.a.a<RegisterFacebookService> registerFacebookProvider, n.a.a<ToastMaker> sessionManagerProvider, n.a.a<DiscipleApi> discipleApiProvider, n.a.a<GoogleSignInHelper> coordinatorProvider, n.a.a<LegalDocumentsService> legalDocumentsProvider) {
    return new RegisterUserActivityInjector(parentInjector, registerServiceProvider, registerAnonymousProvider, loginServiceProvider, loginFacebookProvider, registerFacebookProvider, sessionManagerProvider, discipleApiProvider, coordinatorProvider, legalDocumentsProvider);
  }
}
