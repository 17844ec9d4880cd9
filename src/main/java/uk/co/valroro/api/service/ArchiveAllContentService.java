/*
 * Fetches all archive files through the API, filtered by the request's asset type.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.model.ArchiveItems;

public class ArchiveAllContentService extends BaseService<ArchiveItems, ArchiveRequest> {

    public DiscipleApi discipleApi;

    @Override
    public ArchiveItems doWork(ArchiveRequest request) {
        // A null request is allowed; it passes a null asset type instead of throwing.
        return discipleApi.getAllArchiveFiles(request == null ? null : request.getAssetType());
    }
}
