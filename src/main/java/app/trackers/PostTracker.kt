/*
 * Turns post and video actions into named events, each with a values map, and sends them through
 * the injected AppComponentSettings. Link, action-button and video events share private map
 * builders, so their keys agree. The only state is the media type that setMediaType stores and
 * trackPostCreated reads, so setMediaType has to run first or the event records None. Every map is
 * a linkedMapOf, so its values keep the order in which they were put.
 */
package app.trackers

import javax.inject.Inject

/**
 * Tracks what users do with posts (views, link and action taps) and with post videos, as events
 * of the app's event tracker.
 */
class PostTracker @Inject constructor(val tracker: AppComponentSettings) {

    /**
     * The kind of media attached to a post or comment; the lower-cased name is what the server
     * takes as a media type.
     */
    enum class AttachmentKind {
        None,
        Meme,
        GIF,
        Video,
        Photo
    }

    /**
     * The kind of media an attachment holds, as tracked.
     */
    enum class MediaType {
        None,
        Meme,
        GIF,
        Video,
        Photo,
        /**
         * Sticker is the one kind that AttachmentKind lacks.
         */
        Sticker
    }

    /**
     * The kind of media of the post being written, which trackPostCreated records.
     */
    private var createdMediaType: MediaType = MediaType.None

    /**
     * Nothing resets this value after trackPostCreated, so the next post records the same type
     * unless it is set again.
     */
    fun setMediaType(mediaType: MediaType) {
        createdMediaType = mediaType
    }

    /**
     * Records that a post was created, with the kind of media set for it.
     */
    fun trackPostCreated() {
        // The enum name goes in exactly as written: GIF is recorded as "GIF" and Photo as "Photo",
        // not lower-cased.
        tracker.logEvent(POST_CREATED_EVENT, linkedMapOf<String, Any>(KEY_MEDIA_TYPE to createdMediaType.name))
    }

    fun trackPost(postId: String) {
        // The post_view event carries only the id, unlike the post_media_view event of
        // trackPostView.
        tracker.logEvent(POST_VIEW_EVENT, linkedMapOf<String, Any>(KEY_POST_ID to postId))
    }

    /**
     * The type is the post's content type (a UserContent.Type); only its name is recorded.
     */
    fun trackPostView(postId: String, groupId: String?, type: Enum<*>, sponsored: Boolean) {
        // sponsored is stored as a Boolean value, not as text.
        val values = linkedMapOf<String, Any>(
                KEY_POST_ID to postId,
                KEY_MEDIA_TYPE to type.name,
                KEY_SPONSORED to sponsored)
        // A null group id leaves the key out, so only ungrouped posts lack group_id.
        if (groupId != null) {
            values[KEY_GROUP_ID] = groupId
        }
        tracker.logEvent(POST_MEDIA_VIEW_EVENT, values)
    }

    fun trackLinkClick(postId: String, sponsored: Boolean, shareable: String?) {
        // The shareable string goes under the "url" key, like the url of the other two link
        // events.
        tracker.logEvent(POST_IMAGE_LINK_EVENT, linkValues(postId, sponsored, shareable))
    }

    fun trackPostLink(postId: String, sponsored: Boolean, shareable: String?) {
        tracker.logEvent(POST_LINK_EVENT, linkValues(postId, sponsored, shareable))
    }

    /**
     * Same keys as the two link events, told apart only by the event name.
     */
    fun trackActionButtonClick(postId: String, sponsored: Boolean, url: String?) {
        tracker.logEvent(POST_ACTION_EVENT, linkValues(postId, sponsored, url))
    }

    /**
     * Here post_id is a Long, while the post events above store it as a String.
     */
    fun videoStarted(post: Long, videoId: Long, videoMainId: Long, isAd: Boolean) {
        tracker.logEvent(VIDEO_STARTED_EVENT, videoValues(post, videoId, videoMainId, isAd))
    }

    fun videoEnded(post: Long, videoId: Long, videoMainId: Long, isAd: Boolean) {
        tracker.logEvent(VIDEO_ENDED_EVENT, videoValues(post, videoId, videoMainId, isAd))
    }

    fun videoClosed(post: Long, videoId: Long, videoMainId: Long, isAd: Boolean, secondsWatched: Long) {
        val values = videoValues(post, videoId, videoMainId, isAd)
        // Added after the shared video keys, so seconds_watched is the last value in order.
        values[KEY_SECONDS_WATCHED] = secondsWatched
        tracker.logEvent(VIDEO_CLOSED_EVENT, values)
    }

    /**
     * Always holds post_id and sponsored, and holds url only when one is given.
     */
    private fun linkValues(postId: String, sponsored: Boolean, url: String?): MutableMap<String, Any> {
        val values = linkedMapOf<String, Any>(KEY_POST_ID to postId, KEY_SPONSORED to sponsored)
        if (url != null) {
            values[KEY_URL] = url
        }
        return values
    }

    /**
     * Shared by all three video events, so they carry the same four keys in the same order.
     */
    private fun videoValues(post: Long, videoId: Long, videoMainId: Long, isAd: Boolean): MutableMap<String, Any> =
            linkedMapOf(
                    KEY_POST_ID to post,
                    KEY_VIDEO_ID to videoId,
                    KEY_VIDEO_MAIN_ID to videoMainId,
                    KEY_IS_AD to isAd)

    companion object {
        const val POST_VIEW_EVENT = "post_view"
        const val POST_CREATED_EVENT = "post_created"
        const val POST_MEDIA_VIEW_EVENT = "post_media_view"
        const val POST_IMAGE_LINK_EVENT = "post_image_link_click"
        const val POST_LINK_EVENT = "post_link_click"
        const val POST_ACTION_EVENT = "post_action_button_click"
        const val VIDEO_STARTED_EVENT = "video_started"
        const val VIDEO_ENDED_EVENT = "video_ended"
        const val VIDEO_CLOSED_EVENT = "video_closed"

        const val KEY_POST_ID = "post_id"
        const val KEY_GROUP_ID = "group_id"
        const val KEY_MEDIA_TYPE = "media_type"
        const val KEY_SPONSORED = "sponsored"
        const val KEY_URL = "url"
        const val KEY_VIDEO_ID = "video_id"
        const val KEY_VIDEO_MAIN_ID = "video_main_id"
        const val KEY_IS_AD = "is_ad"
        const val KEY_SECONDS_WATCHED = "seconds_watched"
    }
}
