/*
 * Builds a Retrofit via ApiModule.createSynchronousRetrofit. It takes the same inputs as
 * AuthRetrofitFactory but goes through a different module method, so the two Retrofit bindings
 * come from separate code paths. The application and the Gson are resolved when get() runs, while
 * the AuthenticationToken provider is passed on unresolved.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.google.gson.Gson;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;
import uk.co.valroro.model.AuthenticationToken;

public final class RetrofitFactory implements Factory<Retrofit> {
  public final ApiModule module;
  public final Provider<Application> applicationProvider;
  /**
   * Provides Gson, not a Context, in spite of the name.
   */
  public final Provider<Gson> contextProvider;

  public final Provider<AuthenticationToken> tokenProvider;

  public RetrofitFactory(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<Gson> contextProvider,
      Provider<AuthenticationToken> tokenProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
    this.tokenProvider = tokenProvider;
  }

  /**
   * A null Retrofit from the module is turned into a NullPointerException here.
   */
  @Override public Retrofit get() {
    Retrofit provided = module.createSynchronousRetrofit(applicationProvider.get(), contextProvider.get(), tokenProvider);
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<Gson> contextProvider,
      Provider<AuthenticationToken> tokenProvider) {
    return new RetrofitFactory(
        module,
        applicationProvider, contextProvider, tokenProvider);
  }
}
