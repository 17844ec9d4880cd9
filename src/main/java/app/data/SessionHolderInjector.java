/*
 * Members injector for ApiModule.AuthHeaderInterceptor that stores the token Provider itself, not
 * a token, in the interceptor's tokenProvider field, so the token is looked up only when the
 * interceptor later calls get(); a null instance throws NullPointerException.
 */
package app.data;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;
import uk.co.valroro.model.AuthenticationToken;

public final class SessionHolderInjector implements MembersInjector<ApiModule.AuthHeaderInterceptor> {
  public final Provider<AuthenticationToken> tokenProvider;

  public SessionHolderInjector(Provider<AuthenticationToken> tokenProvider) {
    this.tokenProvider = tokenProvider;
  }

  @Override
  public void injectMembers(ApiModule.AuthHeaderInterceptor instance) {
    if(instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      instance.tokenProvider = this.tokenProvider;
    }
  }

  public static MembersInjector<ApiModule.AuthHeaderInterceptor> create(Provider<AuthenticationToken> tokenProvider) {
    return new SessionHolderInjector(tokenProvider);
  }
}
