/*
 * Forwards a ReportRequest to discipleApi.reportComment, with request.getPostId() as the first
 * argument and the whole request as the second. It calls DebugLog.logApiCall first and returns the
 * ReportWrapper unchanged.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ReportRequest;
import uk.co.valroro.api.response.ReportWrapper;

import app.log2.DebugLog;

public class ReportCommentService extends BaseService<ReportWrapper, ReportRequest> {
    public DiscipleApi discipleApi;

    @Override
    public ReportWrapper doWork(ReportRequest request) {
        DebugLog.logApiCall();

        return discipleApi.reportComment(request.getPostId(), request);
    }
}
