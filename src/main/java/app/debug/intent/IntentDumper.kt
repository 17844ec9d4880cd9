/*
 * Builds a short log string for an Intent's extras: their count and Bundle text, or which value
 * was null.
 */
package app.debug.intent

import android.content.Intent

// 返回Intent中附带数据（extras）的简要描述
object IntentDumper {

    fun describeExtras(intent: Intent?): String {
        return intent?.let {
            it.extras?.let { extras ->
                "${extras.size()} ${extras.toString()}"
            } ?: "extras==null"
        } ?: "intent==null"
    }

}
