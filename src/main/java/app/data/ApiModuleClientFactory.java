/*
 * Builds the retrofit Client that ApiModule.createClient assembles from the authentication token,
 * an OkHttpClient, the session-refresh API and the Application. The token provider itself is
 * passed through, while the other three providers are resolved once per get() before the module is
 * called. A null Client is rejected with a NullPointerException.
 */
package app.data;

import android.app.Application;

import com.squareup.okhttp.OkHttpClient;

import dagger.internal.Factory;
import javax.inject.Provider;

import retrofit.client.Client;

import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.application.ApiModule;
import uk.co.valroro.model.AuthenticationToken;

public final class ApiModuleClientFactory implements Factory<Client> {
   public final ApiModule module;
   /**
    * Kept as a Provider and handed on unresolved; get() never calls it here.
    */
   public final Provider<AuthenticationToken> tokenProvider;
   public final Provider<OkHttpClient> okHttpProvider;
   /**
    * Resolved on each get(), and its result goes to createClient alongside the token provider.
    */
   public final Provider<DiscipleRefreshSessionApi> refreshApiProvider;
   public final Provider<Application> applicationProvider;

   public ApiModuleClientFactory(ApiModule module, Provider<AuthenticationToken> tokenProvider, Provider<OkHttpClient> okHttpProvider, Provider<DiscipleRefreshSessionApi> refreshApiProvider, Provider<Application> applicationProvider) {
      this.module = module;
      this.tokenProvider = tokenProvider;
      this.okHttpProvider = okHttpProvider;
      this.refreshApiProvider = refreshApiProvider;
      this.applicationProvider = applicationProvider;
   }

   public static Factory<Client> create(ApiModule module, Provider<AuthenticationToken> tokenProvider, Provider<OkHttpClient> okHttpProvider, Provider<DiscipleRefreshSessionApi> refreshApiProvider, Provider<Application> applicationProvider) {
      return new ApiModuleClientFactory(module, tokenProvider, okHttpProvider, refreshApiProvider, applicationProvider);
   }

   @Override
   public Client get() {
      // the token is handed over as a provider so it is read fresh on each request
      Client client = this.module.createClient(this.tokenProvider, this.okHttpProvider.get(), this.refreshApiProvider.get(), this.applicationProvider.get());
      if(client == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return client;
      }
   }
}
