/*
 * Fetches S3UploadParameters without caching. doWork calls DebugLog.logApiCall, then calls
 * discipleApi.retrieveUploadParameters with the same constant argument every time, ignoring its
 * Void input.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.s3.S3UploadParameters;

import app.log2.DebugLog;

public class RetrieveUploadParametersService extends UncachedService<S3UploadParameters, Void> {
    public DiscipleApi discipleApi;

    @Override
    public S3UploadParameters doWork(Void ignored) {
        DebugLog.logApiCall();

        return discipleApi.retrieveUploadParameters("");
    }
}
