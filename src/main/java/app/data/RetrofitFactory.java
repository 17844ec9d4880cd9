package app.data;

import android.app.Application;

import j.b.a;

import h.h.d.f_2;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;
import uk.co.valroro.model.AuthenticationToken;

/**
 * Builds the Retrofit from createSynchronousRetrofit; AuthRetrofitFactory builds another Retrofit
 * from createLoggingRetrofit.
 */
public final class RetrofitFactory implements a<Retrofit> {
  public final ApiModule module;
  public final n.a.a<Application> applicationProvider;
  public final n.a.a<f_2> contextProvider;

  public final n.a.a<AuthenticationToken> tokenProvider;

  public RetrofitFactory(ApiModule module,
      n.a.a<Application> applicationProvider,
      n.a.a<f_2> contextProvider,
      n.a.a<AuthenticationToken> tokenProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override public Retrofit get() {
    // The token provider is passed itself, not its value, so the module can read the token later
    // instead of once at build time.
    Retrofit provided = module.createSynchronousRetrofit(applicationProvider.get(), contextProvider.get(), tokenProvider);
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
    return new RetrofitFactory(
        module,
        applicationProvider, contextProvider, tokenProvider);
  }
}
