package uk.co.valroro.disciple.core.kernel.model.value

/**
 * The details of an archive item (a release, a track, a document): titles, codes, credits as
 * labels, images and the links out to music services.
 */
data class Metadata2(
        val title: String? = null,
        val description: String? = null,
        val upc: String? = null,
        val isrc: String? = null,
        val artistsNames: Array<String>? = null,
        val releaseDate: String? = null,
        val copyright: String? = null,
        val type: String? = null,
        val labels: String? = null,
        val coverImage: PostImage? = null,
        val secondaryImage: PostImage? = null,
        val thumbnail: PostImage? = null,
        val artwork: ImageFromApi? = null,
        val duration: Int? = null,
        val androidSpotifyUrl: String? = null,
        val androidAppleMusicUrl: String? = null,
        val androidLinkUrl: String? = null,
        val linksAppearNative: Boolean = false,
        val linksShareable: Boolean = false
)
