/*
 * Flushes the debug log and then sends a password-reset request to the API. The method returns
 * null, which is the only value its Void result type can hold.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.PasswordResetRequest;

import app.log2.DebugLog;

public class PasswordResetService extends BaseService<Void, PasswordResetRequest> {

	public DiscipleApi discipleApi;

	@Override
	public Void doWork(PasswordResetRequest passwordResetRequest) {
		// The log is flushed before the request, so pending entries are written even if the call
		// throws.
		DebugLog.flush();
		discipleApi.requestPasswordReset(passwordResetRequest);
		return null;
	}
}
