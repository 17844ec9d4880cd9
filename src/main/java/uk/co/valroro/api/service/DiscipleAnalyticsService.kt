/*
 * Sends analytics events to the analytics API without blocking the caller. The class injects its
 * own API dependency on construction. Each sendAnalyticsEvent call then hands the event's path,
 * its resource type's value, the resource id and any options to that API on a background thread.
 * The enums fix which resource type travels with each event.
 */
package uk.co.valroro.api.service

import javax.inject.Inject
import org.jetbrains.anko.doAsync
import uk.co.valroro.api.DiscipleAnalyticsApi
import uk.co.valroro.application.DiscipleApplication

public class DiscipleAnalyticsService {

    @Inject
    lateinit var discipleAnalyticsApi: DiscipleAnalyticsApi

    /**
     * Injection happens in init, so discipleAnalyticsApi is set before any method can be called on
     * a new instance.
     */
    init {
        DiscipleApplication.appComponent.injectDiscipleAnalyticsService(this)
    }

    public fun sendAnalyticsEvent(event: EventType, resourceId: String, options: Map<String, String>?) {
        // doAsync returns at once, so the caller gets no result or exception from sendEvent.
        doAsync {
            discipleAnalyticsApi.sendEvent(event.value, event.resourceType.value, resourceId, options, "")
        }
    }

    /**
     * Same as the three-argument form with null options.
     */
    public fun sendAnalyticsEvent(event: EventType, resourceId: String) {
        sendAnalyticsEvent(event, resourceId, null)
    }

    public enum class ResourceType(val value: String) {
        POST("Post"),
        VIDEO("Video"),
        TRACK("Track"),
        USER("User")
    }
    /**
     * resourceType is fixed per event, so callers choose only the event. For example, WALL_VIEW
     * sends "analytics_event/wall_view" with "User".
     */
    public enum class EventType(val value: String, val resourceType: ResourceType) {
        TRACK_PLAY("analytics_event/track_play", ResourceType.VIDEO),
        VIDEO_PLAY("analytics_event/video_play", ResourceType.VIDEO),
        VIDEO_PLAY_START("analytics_event/video_play/start", ResourceType.VIDEO),
        VIDEO_PLAY_ABORT("analytics_event/video_play/abort", ResourceType.VIDEO),
        VIDEO_PLAY_FINISH("analytics_event/video_play/finish", ResourceType.VIDEO),

        SPONSORED_POST_VIEW("analytics_event/sponsored_post_view", ResourceType.POST),
        SPONSORED_POST_DETAIL_VIEW("analytics_event/sponsored_post_detail_view", ResourceType.POST),
        POST_ACTION_TAP("analytics_event/post_action_tap", ResourceType.POST),
        POST_IMAGE_LINK_TAP("analytics_event/post_image_link_tap", ResourceType.POST),

        WALL_VIEW("analytics_event/wall_view", ResourceType.USER),

        POST_DETAIL_VISIT("analytics_event/post_detail_view", ResourceType.POST)
    }

    companion object {
        val EVENT_SOURCE = "Android"
    }


}
