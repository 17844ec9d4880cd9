/*
 * Reports session-end, app-close and purchase events to an injected AppComponentSettings logger.
 * start holds the session start time in milliseconds, and featureName holds the current app
 * section. The backgrounded runnable logs the close event, then the session end, and then resets
 * start to 0. The handler is created when the object is constructed, so construction needs a
 * thread with a Looper.
 */
package app.trackers

import android.os.Handler
import org.json.JSONException
import uk.co.valroro.application.DiscipleApplication
import app.log2.DebugLog
import uk.co.valroro.model.AuthenticationToken
import app.billing.SubscriptionStatusManager
import java.util.LinkedHashMap
import javax.inject.Inject

class UserSessionTracker {
    companion object {
        var appSectionKey: String = "App Section"
        var loggedInKey: String = "Logged In"
        var appClosedEvent: String = "app_closed"
        var purchaseEvent: String = "af_purchase"

        private fun isLoggedIn(): Boolean {
            DebugLog.flush()
            val token = AuthenticationToken.load(DiscipleApplication.getInstance())
            // A user counts as logged in only when a token loads and its secret is non-null.
            return token != null && token.secret != null
        }
    }

    @Inject lateinit var tracker: AppComponentSettings
    @Inject lateinit var subscriptionStatusManager: SubscriptionStatusManager

    private var start: Long = 0
    private val handler = Handler()
    private var featureName: String? = null

    private val backgrounded: Runnable = Runnable {
            DebugLog.flush()
            trackCloseApp()
            trackEndSession()
            start = 0
        }

    protected fun trackEndSession() {
        DebugLog.flush()
        val map = LinkedHashMap<String,Any>()
        try {
            // The escaped dollar produces the literal key "$duration". The value is in seconds, so
            // a start of 10000 and a current time of 25500 give 15.5.
            map.put("\$duration", (System.currentTimeMillis() - start) / 1000.0)
            tracker.logEvent("app_session_end", map)
            start = 0
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    private fun trackCloseApp() {
        DebugLog.flush()
        val map = LinkedHashMap<String, Any?>()
        try {
            map.put(loggedInKey, isLoggedIn())
            // featureName may be null, which is why this map allows nullable values.
            map.put(appSectionKey, featureName)
            tracker.logEvent(appClosedEvent, map)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    fun trackPurchase(productId: String, price: String, currency: String) {
        val map = LinkedHashMap<String, Any>()
        try {
            map.put("af_content_id", productId)
            map.put("af_revenue", price)
            map.put("af_currency", currency)
            // The quantity is always 1, and the price is passed on as the caller's string,
            // unparsed.
            map.put("af_quantity", 1)
            tracker.logEvent(purchaseEvent, map)
            DebugLog.tagCount("Reporting Appsflyer purchase. currency:$currency, price:$price, pId: $productId")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
