/*
 * Turns archive items into MusicAlbum values. toMusicAlbum only forwards the item's fields to
 * musicAlbumOf, which builds the album from the item's file and metadata.
 */
package uk.co.valroro.disciple.core.repository.music.model.entity

import uk.co.valroro.disciple.core.kernel.model.value.Metadata2
import uk.co.valroro.disciple.core.kernel.model.value.PostImage
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem

/**
 * An archive item (an album folder or an audio file) as a music album.
 */
fun ArchiveItem.toMusicAlbum(): MusicAlbum = musicAlbumOf(id, name, file, meta, premiumOnly)

/**
 * The cover is the metadata's cover image, else the file's own image or its nested image; the
 * title is the item's name, else the metadata's title; the artists are joined with commas; a
 * release whose metadata type is "explicit" is explicit.
 */
fun musicAlbumOf(id: String, name: String?, file: PostImage?, meta: Metadata2?, premiumOnly: Boolean): MusicAlbum {
    // Null when none of the three sources has versions, and MusicAlbum then parcels the images as
    // absent.
    val cover = meta?.coverImage?.imageFromApi?.versions
            ?: file?.imageFromApi?.versions
            ?: file?.image?.imageFromApi?.versions
    // Without metadata, linksAppearNative is false and every service link is null, so the album is
    // not external. The ignoreCase equals call accepts null, so a missing type means not explicit.
    return MusicAlbum(
            id,
            name ?: meta?.title,
            meta?.duration ?: file?.duration,
            cover,
            meta?.copyright,
            meta?.releaseDate,
            meta?.artistsNames?.joinToString(", "),
            premiumOnly,
            meta?.linksAppearNative ?: false,
            meta?.androidSpotifyUrl,
            meta?.androidAppleMusicUrl,
            meta?.androidLinkUrl,
            file?.fileUrl,
            "explicit".equals(meta?.type, ignoreCase = true))
}
