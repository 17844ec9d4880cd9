/*
 * Sends analytics events through the Taplytics SDK. init attaches the app's package name as a user
 * attribute and then starts the SDK with the companion's key. Each event method logs one fixed
 * event name taken from the companion.
 */
package app.trackers

import android.content.Context
import com.taplytics.sdk.Taplytics
import org.json.JSONObject

class TaplyticsTracker {
    companion object {
        var apiKey: String = "YOUR_TAPLYTICS_API_KEY"
        var appIdKey: String = "AppID"
        var makePostEvent: String = "make_post"
        var makeCommentEvent: String = "make_comment"
        var sharePostEvent: String = "share_post"
    }
    /**
     * User attributes are set before startTaplytics, so they are already present when the SDK
     * starts.
     */
    fun init(context: Context) {
        val attributes = JSONObject()
        attributes.put(appIdKey, context.packageName)
        Taplytics.setUserAttributes(attributes)
        Taplytics.startTaplytics(context, apiKey)
    }

    fun makePost() {
        Taplytics.logEvent(makePostEvent)
    }

    fun sharePost() {
        Taplytics.logEvent(sharePostEvent)
    }

    fun makeComment() {
        Taplytics.logEvent(makeCommentEvent)
    }

}
