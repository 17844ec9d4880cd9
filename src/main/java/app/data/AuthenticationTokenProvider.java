/*
 * Dagger factory that forwards each get() to AppComponent.provideAuthenticationToken.
 */
package app.data;

import dagger.internal.Factory;

import uk.co.valroro.model.AuthenticationToken;

public final class AuthenticationTokenProvider implements Factory<AuthenticationToken> {
  public final AppComponent component;

  public AuthenticationTokenProvider(AppComponent component) {
    this.component = component;
  }

  public static Factory<AuthenticationToken> create(AppComponent component) {
    return new AuthenticationTokenProvider(component);
  }

  @Override
  public AuthenticationToken get() {
    // Unlike the other providers here there is no null check, so a null token is returned as is.
    return this.component.provideAuthenticationToken();
  }
}
