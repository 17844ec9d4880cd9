/*
 * Holds a single ArchiveItem folder, read back through getFolder.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.ArchiveItem;

public class TaggedFolderResponse {
    public ArchiveItem folder;

    public ArchiveItem getFolder() {
        return folder;
    }
}
