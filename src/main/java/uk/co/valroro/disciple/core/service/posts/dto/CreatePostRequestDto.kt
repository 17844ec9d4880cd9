/*
 * Builds the request body for a new or edited post. The fixed fields are taken from the content
 * and the PostRequestOptionsDto at construction. The media lists start null, and each add method
 * creates its list on first use, so any kind of media that is never added stays null in the body.
 */
package uk.co.valroro.disciple.core.service.posts.dto

import com.google.gson.annotations.SerializedName

/**
 * The body of a new or edited post; it goes to the artist wall unless the options name another.
 */
class CreatePostRequestDto(content: String, options: PostRequestOptionsDto, val mentions: List<Long>) {
    // Empty content is sent as null, so a post that is only media carries no content.
    val content: String? = if (content.isEmpty()) null else content
    val subscriberOnly: Boolean = options.subscriberOnly
    val notify: Boolean = options.notify
    val wall: String = options.wall ?: "artist"
    /**
     * The enum name is lowercased for the wire, e.g. MediaType.Photo becomes "photo" and None
     * becomes "none"; a missing media type gives null.
     */
    val mediaType: String? = options.mediaType?.name?.lowercase()

    /**
     * These stay null until the first add, so an absent kind of media is sent as null rather than
     * as an empty list.
     */
    var images: MutableList<String>? = null
    var videos: MutableList<String>? = null
    var gifIds: MutableList<String>? = null
    var gifProvider: String? = null
    @SerializedName("livestream_id")
    var liveStreamId: String? = null
    /** The canonical url of the link whose preview the post carries. */
    var externalLinkUrl: String? = null

    /**
     * The list is created on the first call; later ids are appended in call order, and a duplicate
     * id is kept twice.
     */
    fun addImage(id: String) {
        (images ?: mutableListOf<String>().also { images = it }).add(id)
    }

    fun addVideo(id: String) {
        (videos ?: mutableListOf<String>().also { videos = it }).add(id)
    }

    /**
     * Any gif makes giphy the provider.
     */
    fun addGiphyGif(id: String) {
        // The provider is set again on every call, even when the list already exists.
        gifProvider = "giphy"
        (gifIds ?: mutableListOf<String>().also { gifIds = it }).add(id)
    }

    /**
     * Replaces any earlier id; passing null clears it.
     */
    fun addLiveStream(id: String?) {
        liveStreamId = id
    }
}
