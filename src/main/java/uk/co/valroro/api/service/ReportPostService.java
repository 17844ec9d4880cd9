/*
 * Sends a ReportRequest to discipleApi.reportPost, keyed by request.getPostId(), after calling
 * DebugLog.logApiCall, and returns the ReportWrapper it gets back.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ReportRequest;
import uk.co.valroro.api.response.ReportWrapper;

import app.log2.DebugLog;

public class ReportPostService extends BaseService<ReportWrapper, ReportRequest> {
    public DiscipleApi discipleApi;

    @Override
    public ReportWrapper doWork(ReportRequest request) {
        DebugLog.logApiCall();

        return discipleApi.reportPost(request.getPostId(), request);
    }
}
