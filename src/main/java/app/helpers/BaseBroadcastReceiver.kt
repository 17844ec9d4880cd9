/*
 * Subclasses implement only handleIntent, which is never called with a null context or intent.
 */
package app.helpers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.log2.DebugLog

/**
 * Base of the app's broadcast receivers: every intent that arrives with a context is logged and
 * handed to [handleIntent].
 */
abstract class BaseBroadcastReceiver : BroadcastReceiver() {

    abstract fun handleIntent(context: Context, intent: Intent)

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent is dropped without being logged.
        if (context == null || intent == null) {
            return
        }
        // The action is logged before handling, so a handler that throws still leaves its log
        // line.
        DebugLog.logEvent(this, intent.action)
        handleIntent(context, intent)
    }
}
