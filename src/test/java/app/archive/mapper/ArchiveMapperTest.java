/*
 * Checks ArchiveMapper on server archive items and images built by helpers that fix every field
 * except the file type, view type, file and versions. The tests cover folder fallbacks and
 * empty-string defaults. They also show that an image with no versions borrows its nested image's
 * versions and id but keeps its own file URL.
 */
package app.archive.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi;
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem;
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItemType;
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveViewType;
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveImageDto;
import uk.co.valroro.disciple.core.service.common.CommonImageVersionDto;
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveItemDto;

/** Archive files and folders as the server sends them, turned into archive items. */
public class ArchiveMapperTest {

    /**
     * The file URL is built from the id, so assertions can tell the outer and nested images apart
     * by it.
     */
    private static ArchiveImageDto image(long id, Map<String, CommonImageVersionDto> versions, ArchiveImageDto nested) {
        return new ArchiveImageDto(id, false, versions, "http://files/" + id, 30, nested, "t", null, null, null, false);
    }

    private static ArchiveItemDto item(String fileType, String viewType, ArchiveImageDto file) {
        // Every item has id 12, which comes back as the string "12".
        return new ArchiveItemDto(12L, null, fileType, file, null, true, false, viewType, "pro", null, null, true, null);
    }

    @Test
    public void fileTypeAndViewTypeFallBackToFolder() {
        // File type strings are matched by name: "Track" maps to AUDIO and "Document" to DOCUMENT.
        assertEquals(ArchiveItemType.AUDIO, ArchiveMapper.INSTANCE.toArchiveItem(item("Track", "gallery", null)).getFileType());
        assertEquals(ArchiveItemType.DOCUMENT, ArchiveMapper.INSTANCE.toArchiveItem(item("Document", "list", null)).getFileType());
        // A null file type makes a folder, and the view type then becomes FOLDER even though
        // carousel was given.
        ArchiveItem folder = ArchiveMapper.INSTANCE.toArchiveItem(item(null, "carousel", null));
        assertEquals(ArchiveItemType.FOLDER, folder.getFileType());
        assertEquals(ArchiveViewType.FOLDER, folder.getViewType());
        assertEquals("12", folder.getId());
        assertEquals("", folder.getName());
        assertNull(folder.getFile());
    }

    @Test
    public void imageWithoutVersionsTakesTheNestedImage() {
        Map<String, CommonImageVersionDto> versions = new LinkedHashMap<>();
        versions.put("large", new CommonImageVersionDto("http://img/l", "http://img/l/t", "jpg", null, 800, 600));
        ArchiveImageDto nested = image(5, versions, null);
        // The outer image, id 4, has an empty version map and wraps image 5, which holds the only
        // version.
        ArchiveItem item = ArchiveMapper.INSTANCE.toArchiveItem(item("Image", "gallery", image(4, Collections.<String, CommonImageVersionDto>emptyMap(), nested)));

        ImageFromApi fromApi = item.getFile().getImageFromApi();
        assertEquals("5", fromApi.getId());
        assertEquals("http://img/l", fromApi.getVersions().getVersions().get("large").getBaseUrl());
        assertEquals("", fromApi.getVersions().getVersions().get("large").getMimeType());
        // The file URL still comes from the outer image, 4, not from the nested one.
        assertEquals("http://files/4", item.getFileUrl());
        // The plain image on the file also takes the nested id, as a number.
        assertEquals(5L, item.getFile().getImage().getId());

        // Converting the nested image on its own gives the same id, 5.
        ImageFromApi own = ArchiveMapper.INSTANCE.toImageFromApi(nested);
        assertEquals("5", own.getId());
    }
}
