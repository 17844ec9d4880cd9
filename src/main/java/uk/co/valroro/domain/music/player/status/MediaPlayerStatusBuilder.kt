/*
 * Collects status fields one at a time and turns them into an immutable MediaPlayerStatus with
 * build. Each setter changes only its own field and returns the same builder, so calls can be
 * chained in any order.
 */
package uk.co.valroro.domain.music.player.status

/**
 * Builds a MediaPlayerStatus field by field; what is not set stays empty (no track, position 0).
 */
class MediaPlayerStatusBuilder {
    /**
     * Starting values: not playing, everything numeric 0, strings empty, nullable ids and title
     * null, and no next, previous or more.
     */
    private var playing = false
    private var position = 0
    private var duration = 0
    private var trackNumber = 0
    private var trackTitle = ""
    private var trackId = 0
    private var artist = ""
    private var explicit = false
    private var album = ""
    private var albumId: String? = null
    private var artUrl = ""
    private var contextId: String? = null
    private var hasNext = false
    private var hasPrevious = false
    private var title: String? = null
    private var hasMore = false
    private var singleTrack = false

    /**
     * Each setter uses apply to return this builder, so several setters can be chained in one
     * expression.
     */
    fun setPlaying(playing: Boolean) = apply { this.playing = playing }
    fun setPosition(position: Int) = apply { this.position = position }
    fun setDuration(duration: Int) = apply { this.duration = duration }
    fun setTrackNumber(trackNumber: Int) = apply { this.trackNumber = trackNumber }
    fun setTrackTitle(trackTitle: String) = apply { this.trackTitle = trackTitle }
    fun setTrackId(trackId: Int) = apply { this.trackId = trackId }
    fun setArtist(artist: String) = apply { this.artist = artist }
    fun setExplicit(explicit: Boolean) = apply { this.explicit = explicit }
    fun setAlbum(album: String) = apply { this.album = album }
    fun setAlbumId(albumId: String?) = apply { this.albumId = albumId }
    fun setArtUrl(artUrl: String) = apply { this.artUrl = artUrl }
    fun setContextId(contextId: String?) = apply { this.contextId = contextId }
    fun setHasNext(hasNext: Boolean) = apply { this.hasNext = hasNext }
    fun setHasPrevious(hasPrevious: Boolean) = apply { this.hasPrevious = hasPrevious }
    fun setTitle(title: String?) = apply { this.title = title }
    fun setHasMore(hasMore: Boolean) = apply { this.hasMore = hasMore }
    fun setSingleTrack(singleTrack: Boolean) = apply { this.singleTrack = singleTrack }

    /**
     * The arguments are positional and must follow MediaPlayerStatus's parameter order. build does
     * not reset anything, so after a second build the earlier values are still there unless a
     * setter changed them.
     */
    fun build(): MediaPlayerStatus = MediaPlayerStatus(
        playing, position, duration, trackNumber, trackTitle, trackId, artist, explicit, album,
        albumId, artUrl, contextId, hasNext, hasPrevious, title, hasMore, singleTrack
    )
}
