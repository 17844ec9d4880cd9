/*
 * Builds AnalyticsEvent objects for post detail views, feed views and feed action button clicks,
 * and hands them, or a cleanup request, to AnalyticsService as intents. Every public method ends
 * in startService. startService reads the latest configuration and the application id on each
 * call. When either is missing it drops the intent and writes a debug log line. Both dependencies
 * are injected in init, so they are set before any method can run.
 */
package uk.co.valroro.analytics

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import app.log2.DebugLog

import javax.inject.Inject

import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.navmenu.JsonConfiguration

class AnalyticsEventsFacade(val context: Context) {

    @Inject
    lateinit var configurationService: ConfigurationServiceUncached

    @Inject
    lateinit var jsonConfiguration: JsonConfiguration

    val POST_DETAIL_VIEW = "post-detail-view"
    val POST_FEED_VIEW = "post-feed-view"
    val POST_FEED_ACTION_BUTTON = "post-feed-action-button-click"
    val ATTR_POST_ID = "post_id"
    val ATTR_FEED_TYPE = "feed_type"
    val ATTR_FEED_KEY = "feed_key"

    init {
        // Injection must run in the constructor because the lateinit fields throw if read before
        // they are assigned.
        DiscipleApplication.appComponent.injectAnalyticsEventsFacade(this)
    }

    fun postDetailView(postId: String) {
        sendEvent(
            context,
            AnalyticsEvent(POST_DETAIL_VIEW).apply {
                attributes[ATTR_POST_ID] = postId
            }
        )
    }

    fun postFeedActionButton(
        postId: String,
        feedType: FeedType,
        feedKey: String
    ) {
        sendEvent(
            context,
            AnalyticsEvent(POST_FEED_ACTION_BUTTON).apply {
                attributes[ATTR_POST_ID] = postId
                // feedType.name stores the enum constant's declared name, so renaming a constant
                // changes the values sent.
                attributes[ATTR_FEED_TYPE] = feedType.name
                attributes[ATTR_FEED_KEY] = feedKey
            }
        )
    }

    fun postFeedView(
        postId: String,
        feedType: FeedType,
        feedKey: String
    ) {
        sendEvent(
            context,
            AnalyticsEvent(POST_FEED_VIEW).apply {
                attributes[ATTR_POST_ID] = postId
                attributes[ATTR_FEED_TYPE] = feedType.name
                attributes[ATTR_FEED_KEY] = feedKey
            }
        )
    }

    /**
     * The context parameter shadows the constructor's context, so callers may pass a different
     * one.
     */
    fun sendCleanupMessage(context: Context) {
        startService(
            context,
            Intent(context, AnalyticsService::class.java).apply {
                action = AnalyticsService.ACTION_CLEANUP
            }
        )
    }

    fun sendEvent(context: Context, event: AnalyticsEvent) {
        startService(
            context,
            Intent(context, AnalyticsService::class.java).apply {
                putExtra(AnalyticsService.ARG_EVENT, event)
                action = AnalyticsService.ACTION_EVENT
            }
        )
    }

    fun startService(context: Context, intent: Intent) {
        // Analytics only run when both an analytics URL and an application id are configured
        val hasAnalyticsUrl = configurationService.getLatestConfiguration()?.analyticsUrl?.isNullOrEmpty()?.not() ?: false
        val hasApplicationId = !jsonConfiguration.getApplicationId().isNullOrEmpty()
        if (hasAnalyticsUrl && hasApplicationId) {
            // Events and cleanup requests are all enqueued under the same job id for
            // AnalyticsService.
            JobIntentService.enqueueWork(context, AnalyticsService::class.java, 12, intent)
        } else {
            // A dropped intent is only logged and is not kept for a later retry.
            DebugLog.tagCount("${AnalyticsService.LOG_TAG} Disabled: $intent")
        }
    }
}
