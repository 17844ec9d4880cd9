/*
 * Turns an incoming push message into either in-app deep-link handling or a system notification.
 * onReceive injects the executor and logs the extras. It then copies the known keys of a non-empty
 * extras Bundle into a JsonObject and wraps that as DeepLinkArguments. decodePn lets the executor
 * try the arguments first. Only when the executor declines and a message text exists does
 * sendNotification post a notification that opens StartupActivity with the arguments attached.
 */
package uk.co.valroro.deeplink.pn

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.google.gson.Gson
import com.google.gson.JsonObject

import javax.inject.Inject

import app.debug.intent.IntentDumper
import app.log2.DebugLog

import uk.co.valroro.activity.startup.StartupActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.deeplink.DeepLinkArguments
import uk.co.valroro.disciple.core.deeplink.DeepLinkExecutor
import uk.co.valroro.omd.R

class GcmReceiverNew : BroadcastReceiver() {

    /**
     * Set by appComponent.inject in onReceive, so it may only be read after that call.
     */
    @Inject lateinit var pnManager: DeepLinkExecutor

    override fun onReceive(context: Context?, intent: Intent?) {
        // Injection runs when a push arrives, so pnManager is set before it is used; the receiver
        // may be made before the application has built its injector.
        DiscipleApplication.appComponent.inject(this)

        intent?.extras?.let { it.keySet().forEach { key -> it.get(key) } }
        DebugLog.pairCount("PN", IntentDumper.describeExtras(intent))

        context?.let {
            intent?.let {
                val extras = it.extras
                // Null or empty extras give a null pn, so nothing is handled or shown.
                val pn = extras?.takeIf { !it.isEmpty }?.let { extractArguments(it) }
                pn?.let { decodePn(it, context) }
            }
        }
    }

    /**
     * Builds the JSON only from bundle keys named in the two key lists, so any other extras are
     * dropped.
     */
    fun extractArguments(bundle: Bundle): DeepLinkArguments? {
        val messageJson = JsonObject()
        // Each value is read with getString, and absent keys are skipped. A key in both lists is
        // added twice, and the MSG_KEYS value replaces the root one.
        DeepLinkArguments.JSON_ROOT_KEYS.forEach { if (bundle.containsKey(it)) { messageJson.addProperty(it, bundle.getString(it)) } }
        DeepLinkArguments.MSG_KEYS.forEach { if (bundle.containsKey(it)) { messageJson.addProperty(it, bundle.getString(it)) } }

        return DeepLinkArguments.create(messageJson)
    }

    fun decodePn(pn: DeepLinkArguments, context: Context) {

        DebugLog.tagCount("Pn found: type: " + pn.type.name)

        // A true result means the executor dealt with the push, and no notification follows.
        val pnWasHandled = pnManager.notifications(pn)

        if (!pnWasHandled) {
            if (pn.message.isNullOrEmpty().not()) {
                sendNotification(context, pn)
            }
        }
    }


    fun sendNotification(context: Context, arguments: DeepLinkArguments?) {

        DebugLog.logEvent(arguments)

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationIntent = Intent(context, StartupActivity::class.java)

        arguments?.let {
            // The whole argument root goes in as a JSON string, next to the flag copied from
            // DiscipleApplication.initialized.
            notificationIntent.putExtra(PnKey, Gson().toJson(it.root))
            notificationIntent.putExtra(appWasDeadKey, DiscipleApplication.initialized)

            notificationIntent.putExtra("reduced_api_requests_until", it.reducedApi)

        }

        // Millis modulo Int.MAX_VALUE fits an Int. For example, 1,700,000,000,000 becomes
        // 1,340,435,223. It serves as both request code and action, so each tap intent is
        // distinct.
        val requestId = (System.currentTimeMillis() % Integer.MAX_VALUE).toInt()
        notificationIntent.action = requestId.toString()

        val contentIntent = PendingIntent.getActivity(context, requestId, notificationIntent, 0)
        val alarmSound: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val CHANNEL_ID = "channel-02"   // The id of the channel.

        // Channels exist only from API 26, and older versions use the builder settings alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(CHANNEL_ID, "Channel Name", NotificationManager.IMPORTANCE_HIGH)
            mNotificationManager.createNotificationChannel(mChannel)
        }

        // IMPORTANCE_HIGH = peeking heads up notification
        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ref_push_notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_launcher))
                .setContentTitle(context.getString(R.string.artist_name))
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setLights(Color.rgb(255, 255, 255), 1000, 1000)
                .setVibrate(longArrayOf(200, 200, 200, 200))
                .setStyle(NotificationCompat.BigTextStyle().bigText(arguments?.message))
                .setContentText(arguments?.message)
                .setContentIntent(contentIntent)
        // The fixed id 0 makes a new notification replace any earlier one from this code that is
        // still shown.
        mNotificationManager.notify(0, mBuilder.build())
    }

    /**
     * Extra keys written onto the StartupActivity intent.
     */
    companion object COMPANION {
        val PnKey = "PN"
        val appWasDeadKey = "APPWASDEAD"
    }
}
