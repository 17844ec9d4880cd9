package app.data;

import android.app.Application;

import j.b.a;

import h.h.d.f_2;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;
import uk.co.valroro.model.AuthenticationToken;

/**
 * Builds a Retrofit from createLoggingRetrofit; RetrofitFactory builds another one from
 * createSynchronousRetrofit.
 */
public final class AuthRetrofitFactory implements a<Retrofit> {
  public final ApiModule module;
  public final n.a.a<Application> applicationProvider;
  public final n.a.a<f_2> contextProvider;

  public final n.a.a<AuthenticationToken> tokenProvider;

  public AuthRetrofitFactory(ApiModule module,
      n.a.a<Application> applicationProvider,
      n.a.a<f_2> contextProvider,
      n.a.a<AuthenticationToken> tokenProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override public Retrofit get() {
    // The token provider is passed unresolved, so the token is read inside the module and not
    // fixed when the Retrofit is built.
    Retrofit provided = module.createLoggingRetrofit(applicationProvider.get(), contextProvider.get(), tokenProvider);
    // A null result throws here.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static a<Retrofit> create(ApiModule module,
      n.a.a<Application> applicationProvider,
      n.a.a<f_2> contextProvider,
      n.a.a<AuthenticationToken> tokenProvider) {
    return new AuthRetrofitFactory(module, applicationProvider,
                                   contextProvider, tokenProvider);
  }
}
