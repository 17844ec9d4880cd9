/*
 * Loads the archive folders under a folder id from the API, records their pagination metadata,
 * logs them and returns them.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.model.ArchiveItems;

import app.log2.DebugLog;

public class ArchiveFoldersService extends UncachedService<ArchiveItems, ArchiveRequest> {

    public DiscipleApi discipleApi;

    @Override
    public ArchiveItems doWork(ArchiveRequest archiveRequest) {
        // The numeric folder id is sent as a string; a null request throws here.
        ArchiveItems items = discipleApi.getArchiveFolders(String.valueOf(archiveRequest.getFolderId()));
        setMetaPagination(items.getMeta());
        DebugLog.logEvent(items);
        return items;
    }
}
