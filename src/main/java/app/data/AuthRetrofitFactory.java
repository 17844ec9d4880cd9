/*
 * Builds a Retrofit instance through ApiModule.createLoggingRetrofit from the application, a Gson
 * instance and an authentication-token provider. Each get() resolves the application and the Gson
 * right away. The token provider is handed over unresolved, so this class fetches no token while
 * the Retrofit is being built.
 */
package app.data;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.google.gson.Gson;

import retrofit2.Retrofit;

import uk.co.valroro.application.ApiModule;
import uk.co.valroro.model.AuthenticationToken;

public final class AuthRetrofitFactory implements Factory<Retrofit> {
  public final ApiModule module;
  public final Provider<Application> applicationProvider;
  /**
   * Despite its name, this supplies the Gson passed to the module, not a Context.
   */
  public final Provider<Gson> contextProvider;

  public final Provider<AuthenticationToken> tokenProvider;

  public AuthRetrofitFactory(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<Gson> contextProvider,
      Provider<AuthenticationToken> tokenProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
    this.tokenProvider = tokenProvider;
  }

  /**
   * A null from the module becomes a NullPointerException here rather than failing later in a
   * consumer.
   */
  @Override public Retrofit get() {
    Retrofit provided = module.createLoggingRetrofit(applicationProvider.get(), contextProvider.get(), tokenProvider);
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Retrofit> create(ApiModule module,
      Provider<Application> applicationProvider,
      Provider<Gson> contextProvider,
      Provider<AuthenticationToken> tokenProvider) {
    return new AuthRetrofitFactory(module, applicationProvider,
                                   contextProvider, tokenProvider);
  }
}
