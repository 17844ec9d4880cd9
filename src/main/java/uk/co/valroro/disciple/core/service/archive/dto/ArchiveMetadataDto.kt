package uk.co.valroro.disciple.core.service.archive.dto

/**
 * The descriptive data of an archive item, such as a release's credits, images and links.
 */
class ArchiveMetadataDto(
        val title: String?,
        val description: String?,
        val upc: String?,
        val isrc: String?,
        val artistsNames: Array<String>?,
        val releaseDate: String?,
        val copyright: String?,
        val type: String?,
        val credits: String?,
        val coverImage: ArchiveImageDto?,
        val secondaryImage: ArchiveImageDto?,
        val thumbnail: ArchiveImageDto?,
        val artwork: ArchiveImageDto,
        val duration: Int?,
        val androidSpotifyUrl: String?,
        val androidAppleMusicUrl: String?,
        val androidLinkUrl: String?,
        val linksAppearNative: Boolean,
        val linksShareable: Boolean
)
