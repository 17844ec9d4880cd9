/*
 * Sends a stored token's secret id, secret and refresh token to the refresh-session API and
 * returns the resulting login response.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.api.response.LoginResponse;
import uk.co.valroro.model.AuthenticationToken;

public class RefreshSessionService extends BaseService<LoginResponse, AuthenticationToken> {

	public DiscipleRefreshSessionApi discipleApi;

	@Override
	public LoginResponse doWork(AuthenticationToken authenticationToken) {
		// A null authenticationToken throws NullPointerException before any request is made.
		return discipleApi.refreshSession(authenticationToken.getSecretId(), authenticationToken.getSecret(), authenticationToken.getRefreshToken(), "");
	}
}
