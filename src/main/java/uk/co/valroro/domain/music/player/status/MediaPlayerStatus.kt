package uk.co.valroro.domain.music.player.status

/**
 * What the music player is doing, as the service publishes it to its screens: the track, its
 * album and artwork, the position, and which steps (next, previous, more) are possible.
 */
data class MediaPlayerStatus(
    val playing: Boolean,
    val position: Int,
    val duration: Int,
    val trackNumber: Int,
    val trackTitle: String,
    val trackId: Int,
    val artist: String,
    val explicit: Boolean,
    val album: String,
    val albumId: String?,
    val artUrl: String,
    val contextId: String?,
    val hasNext: Boolean,
    val hasPrevious: Boolean,
    val title: String?,
    val hasMore: Boolean,
    val singleTrack: Boolean
)
