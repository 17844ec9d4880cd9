/*
 * Receives live-stream broadcasts, parses each intent with LiveStreamEventBuilder and forwards
 * channel events to the injected BroadcastReceiverConfig.
 */
package app.livestream.events

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.events.InAppEvent
import app.livestream.listener.BroadcastReceiverConfig
import app.livestream.listener.Marker

class LiveStreamEventReceiver(val capacitor: BroadcastReceiverConfig) : BroadcastReceiver(), Marker {

    override fun onReceive(context: Context, intent: Intent) {
        // Only IllegalArgumentException and IllegalStateException are caught and printed, and
        // other exceptions propagate.
        try {
            handleIntent(context, intent)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun handleIntent(context: Context, intent: Intent) {
        val event = LiveStreamEventBuilder.parseIntent(intent)
        // Events other than ChannelEvent, such as UpdateAccount, are dropped.
        if (event is InAppEvent.ChannelEvent) {
            capacitor.onChannelEvent(event)
        }
    }
}
