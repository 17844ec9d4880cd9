/*
 * Queues analytics events from intents in a local database and uploads them in batches. An
 * ACTION_EVENT intent stores its event and, if no upload is pending, posts a delayed task on a
 * shared handler. The task clears the flag, builds a packet of pending events on a background
 * thread and posts it as JSON to the configured analytics URL. A response below 400 marks that
 * batch sent, and ACTION_CLEANUP removes sent rows. The flag and handler sit in the companion
 * object, so all instances share them.
 */
package uk.co.valroro.analytics

import android.content.Intent
import android.os.Build
import android.os.Handler
import androidx.core.app.JobIntentService
import com.google.gson.Gson
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import org.jetbrains.anko.doAsync
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import account.repository.AccountService as AccountRepository
import uk.co.valroro.helpers.navmenu.JsonConfiguration
import app.log2.DebugLog

class AnalyticsService : JobIntentService() {

    lateinit var okHttpClient: OkHttpClient
    lateinit var configurationService: ConfigurationServiceUncached
    lateinit var accountRepository: AccountRepository
    lateinit var jsonConfiguration: JsonConfiguration

    init {
        // Runs at construction, before any method reads the lateinit fields above.
        DiscipleApplication.appComponent.injectAnalyticsService(this)
    }

    val dbHelper = AnalyticsDbHelper(this)

    var task: Runnable = Runnable {
        DebugLog.pairCount(LOG_TAG, "Executing Batch Upload")
        // Clearing the flag before sending lets events enqueued during an upload schedule the next
        // batch.
        isBatchUploadScheduled = false
        sendEventsInQueue()
    }

    override fun onHandleWork(intent: Intent) {
        val action = intent.action
        val extras = intent.getParcelableExtra<AnalyticsEvent>(ARG_EVENT)

        if (action == ACTION_EVENT) {
            // An ACTION_EVENT intent without a parcelable event is ignored.
            extras?.let {
                enqueue(it)
            }
        } else if (action == ACTION_CLEANUP) {
            dbHelper.cleanSentEvents()
        }
    }

    fun enqueue(event: AnalyticsEvent) {
        val row = dbHelper.addEvent(event)

        // For example, the first event at 0 s schedules an upload at 15 s, and events arriving
        // before then only add rows, so they all go in that one batch.
        if (!isBatchUploadScheduled) {
            DebugLog.pairCount(LOG_TAG, "Scheduling new batch upload in 15 secs")
            handler.postDelayed(task, EVENTS_TASK_DELAY)
            isBatchUploadScheduled = true
        }

        DebugLog.tagCount(LOG_TAG + " Enqueuing eventID: " + event.id + ", row: " + row)
    }


    fun sendEventsInQueue() {
        doAsync {
            val configuration = configurationService.latestConfiguration
            val analyticsUrl = configuration.analyticsUrl

            // A null packet, meaning no application id, sends nothing and leaves events pending.
            getEventsToSend()?.apply {
                events?.run {
                    if (isNotEmpty()) {
                        DebugLog.tagCount(LOG_TAG + " Sending events["  + size + "]: " + this)
                        // The whole packet is serialized, so the app, version, account and OS
                        // fields travel with the events.
                        val statusCode = this@AnalyticsService.sendNetworkData(analyticsUrl, Gson().toJson(this@apply));

                        // Events stay pending unless the server accepted them
                        if (statusCode < 400) {
                            // Only the events of this batch are marked sent; any added after
                            // getPendingEvents ran stay pending for the next batch.
                            dbHelper.markEventsAsSent(size)
                        }

                    }
                }
            }
        }
    }

    private fun getEventsToSend(): AnalyticsPacket? {
        val applicationId = jsonConfiguration.applicationId
                ?: ""
        val versionCode = DiscipleApplication.getVersionCode(this).toString()
        // A missing account id becomes an empty string and does not block sending.
        val accountId = accountRepository.getCachedAccount()?.id
                ?: ""
        val osVersion = Build.VERSION.RELEASE

        return if (applicationId.isNotEmpty())
            AnalyticsPacket(applicationId, versionCode, "android", accountId, osVersion, dbHelper.getPendingEvents())
        else null
    }

    fun sendNetworkData(url: String, jsonParam: String): Int {
        DebugLog.tagCount(LOG_TAG + " Sending data to server " + jsonParam)
        val body = RequestBody.create(MediaType.parse("application/json"), jsonParam)
        val request = Request.Builder().url(url).post(body).build()
        // execute blocks the calling thread, so this runs inside doAsync.
        val response = okHttpClient.newCall(request).execute()
        return response.code()
    }

    companion object {
        val LOG_TAG = "::DiscipleAnalyticsService::"
        var isBatchUploadScheduled = false
        val EVENTS_TASK_DELAY = 15000L
        /**
         * Handler() with no looper binds to the looper of the thread that first loads the
         * companion object.
         */
        var handler = Handler()
        val ARG_EVENT = "ARG_EVENT"
        val ACTION_EVENT = "ACTION_EVENT"
        val ACTION_CLEANUP = "ACTION_CLEANUP"
    }
}
