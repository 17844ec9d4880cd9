package uk.co.valroro.domain.kernel.player

/**
 * What the player screen plays for a post: the post (videoId), whether an advert may come first,
 * the main video and, once the chain is loaded, the advert that it includes.
 */
data class ExoPlayerMovieMeta(
    val videoId: Long,
    val haveAd: Boolean,
    val main: ChatListenerType,
    var includeAd: ChatListenerType? = null
)
