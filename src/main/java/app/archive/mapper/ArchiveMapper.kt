/*
 * Converts archive service DTOs into repository and kernel models, field by field and without
 * keeping state. toArchiveItem is the entry point: it hands the file to toPostImage and the
 * metadata to toMetadata, and both of those call toPostImage for their images and toImageFromApi
 * for versioned image data. toImageFromApi flattens a version map through toVersionEntry and
 * toImageVersion.
 */
package app.archive.mapper

import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.kernel.model.value.Metadata2
import uk.co.valroro.disciple.core.kernel.model.value.PostImage
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItemType
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveViewType
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveImageDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveImageVersionDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveItemDto
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveMetadataDto

object ArchiveMapper {

    /**
     * The numeric id becomes a string uid, and a null name becomes an empty string. Both type
     * fields are resolved from their names by the enums' getByName lookups, and the other fields
     * are copied unchanged.
     */
    fun toArchiveItem(archiveItemDto: ArchiveItemDto): ArchiveItem {
        return ArchiveItem(
            uid = archiveItemDto.id.toString(),
            name = archiveItemDto.name.orEmpty(),
            archiveItemType = ArchiveItemType.getByName(archiveItemDto.fileType),
            postImage = toPostImage(dto = archiveItemDto.file),
            meta = toMetadata(meta = archiveItemDto.meta),
            premiumOnly = archiveItemDto.premiumOnly,
            hasNestedFolders = archiveItemDto.hasNestedFolders,
            viewType = ArchiveViewType.getByName(archiveItemDto.viewType),
            productName = archiveItemDto.productName,
            contentTags = archiveItemDto.contentTags,
            publishedAt = archiveItemDto.publishedAt,
            downloadable = archiveItemDto.downloadable,
            displayUrl = archiveItemDto.displayUrl
        )
    }

    /**
     * Returns null only for a null dto. The nested image is mapped recursively into image, so
     * nesting depth follows the payload.
     */
    fun toPostImage(dto: ArchiveImageDto?): PostImage? = with(receiver = dto) {
        if (this == null) return null
        // imageFromApi is built from this same dto, so its version map may come from this dto or
        // from its nested image, depending on which of them has versions.
        return PostImage(
            id = id,
            hidePublishedDate = hidePublishedDate,
            imageFromApi = toImageFromApi(dto = this),
            fileUrl = fileUrl,
            duration = duration,
            image = toPostImage(dto = image),
            title = title,
            summary = summary,
            publishedAt = publishedAt,
            displayUrl = displayUrl,
            checkForAd = checkForAd
        )
    }

    /**
     * Null metadata maps to null. The DTO's credits fill the model's labels field. Cover,
     * secondary and thumbnail images stay null when absent, but artwork is passed to
     * toImageFromApi, which takes a non-null dto.
     */
    fun toMetadata(meta: ArchiveMetadataDto?): Metadata2? = with(receiver = meta) {
        if (this == null) return null
        Metadata2(
            title = title,
            description = description,
            upc = upc,
            isrc = isrc,
            artistsNames = artistsNames,
            releaseDate = releaseDate,
            copyright = copyright,
            type = type,
            labels = credits,
            coverImage = toPostImage(dto = coverImage),
            secondaryImage = toPostImage(dto = secondaryImage),
            thumbnail = toPostImage(dto = thumbnail),
            artwork = toImageFromApi(dto = artwork),
            duration = duration,
            androidSpotifyUrl = androidSpotifyUrl,
            androidAppleMusicUrl = androidAppleMusicUrl,
            androidLinkUrl = androidLinkUrl,
            linksAppearNative = linksAppearNative,
            linksShareable = linksShareable
        )
    }

    fun toImageFromApi(dto: ArchiveImageDto): ImageFromApi = with(receiver = dto) {
        // Picks the source of both id and versions: this dto when it has at least one version,
        // else its nested image if there is one, else this dto anyway. Example: a dto with empty
        // versions and a nested image keyed small and large yields that nested image's id and both
        // keys.
        val image = if (versions != null && versions.size > 0) {
            dto
        } else if (this.image != null) {
            this.image
        } else {
            dto
        }

        return ImageFromApi(
            id = image.id.toString(),
            versions = ImageVersions2(image.versions
                .map(transform = { entry -> toVersionEntry(entry = entry) })
                .toMap()
            )
        )
    }

    /**
     * Null URLs, extension and mime type become empty strings, and null sizes become zero.
     * Example: width null and height 480 map to width 0 and height 480.
     */
    fun toImageVersion(value: ArchiveImageVersionDto) = ImageVersion2(
        baseUrl = value.baseUrl.orEmpty(),
        thumbnailUrl = value.thumbnailUrl.orEmpty(),
        extension = value.extension.orEmpty(),
        mimeType = value.mimeType.orEmpty(),
        width = value.width ?: 0,
        height = value.height ?: 0
    )

    fun toVersionEntry(entry: Map.Entry<String, ArchiveImageVersionDto>) =
        entry.key to toImageVersion(value = entry.value)

    /**
     * The input elements are non-null, so toPostImage returns an image for each one, and the
     * result keeps the input's length and order.
     */
    fun toPostImages(file: Array<ArchiveImageDto>): Array<PostImage> {
        return file.mapNotNull(transform = { dto -> ArchiveMapper.toPostImage(dto = dto) }).toTypedArray()
    }
}
