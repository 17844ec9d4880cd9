package app.data;

import android.app.Application;

import com.squareup.okhttp.OkHttpClient;

import j.b.a;

import retrofit.client.Client;

import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.application.ApiModule;
import uk.co.valroro.model.AuthenticationToken;

/**
 * Builds the Retrofit 1 Client from the auth token, OkHttp client, session refresh API and
 * Application.
 */
public final class ApiModuleClientFactory implements a<Client> {
   public final ApiModule module;
   public final n.a.a<AuthenticationToken> tokenProvider;
   public final n.a.a<OkHttpClient> okHttpProvider;
   public final n.a.a<DiscipleRefreshSessionApi> refreshApiProvider;
   public final n.a.a<Application> applicationProvider;

   public ApiModuleClientFactory(ApiModule module, n.a.a<AuthenticationToken> tokenProvider, n.a.a<OkHttpClient> okHttpProvider, n.a.a<DiscipleRefreshSessionApi> refreshApiProvider, n.a.a<Application> applicationProvider) {
      this.module = module;
      this.tokenProvider = tokenProvider;
      this.okHttpProvider = okHttpProvider;
      this.refreshApiProvider = refreshApiProvider;
      this.applicationProvider = applicationProvider;
   }

   public static a<Client> create(ApiModule module, n.a.a<AuthenticationToken> tokenProvider, n.a.a<OkHttpClient> okHttpProvider, n.a.a<DiscipleRefreshSessionApi> refreshApiProvider, n.a.a<Application> applicationProvider) {
      return new ApiModuleClientFactory(module, tokenProvider, okHttpProvider, refreshApiProvider, applicationProvider);
   }

   @Override
   public Client get() {
      // the token is handed over as a provider so it is read fresh on each request
      Client client = this.module.createClient(this.tokenProvider, this.okHttpProvider.get(), this.refreshApiProvider.get(), this.applicationProvider.get());
      // A null client is turned into an immediate NullPointerException instead of a later failure
      // inside Retrofit.
      if(client == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return client;
      }
   }
}
