/*
 * Gathers an archive item's ImageFromApi objects from its file and its metadata, then turns each
 * into an Image by copying its id and its renditions.
 */
package uk.co.valroro.disciple.core.repository.archive.model

import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.model.Image
import uk.co.valroro.model.ImageVersions

/**
 * Every image of the item, for saving it offline: the file's images (its own and the nested
 * ones), then the metadata's cover, secondary image, thumbnail and artwork.
 */
fun ArchiveItem.getAllImages(): List<Image> {
    val images = ArrayList<ImageFromApi>()
    // Each missing part adds nothing, so an item with no file and no meta gives an empty list.
    file?.let { images.addAll(it.getImagesFromApi()) }
    meta?.coverImage?.let { images.addAll(it.getImagesFromApi()) }
    meta?.secondaryImage?.let { images.addAll(it.getImagesFromApi()) }
    meta?.thumbnail?.let { images.addAll(it.getImagesFromApi()) }
    meta?.artwork?.let { images.add(it) }
    return images.map { source ->
        Image().apply {
            // Image ids are numbers, so a non-numeric id such as "abc" becomes 0 instead of
            // failing.
            id = source.id.toLongOrNull() ?: 0L
            setImageVersions(ImageVersions.fromCore(source.versions))
        }
    }
}
