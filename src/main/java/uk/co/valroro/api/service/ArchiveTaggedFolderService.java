/*
 * Looks up the archive folder for a tag through the API and returns the folder from the response.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.TaggedFolderResponse;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.omd.R;

public class ArchiveTaggedFolderService extends UncachedService<ArchiveItem, String> {

    public DiscipleApi discipleApi;

    @Override
    public ArchiveItem doWork(String tag) {
        // A null tag falls back to the archive root tag from the string resources, so a null input
        // asks for the root tag.
        TaggedFolderResponse result = discipleApi.getTaggedArchiveFolder(tag == null ? getArchiveRootTag() : tag);
        return result.getFolder();
    }

    /**
     * Reads the root tag string resource through the application instance each time it is called.
     */
    public static String getArchiveRootTag() {
        return DiscipleApplication.getInstance().getString(R.string.archive_root_tag);
    }
}
