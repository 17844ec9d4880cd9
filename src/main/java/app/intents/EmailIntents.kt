/*
 * Builds ACTION_SENDTO intents, which mail apps answer for mailto: addresses. The recipient is
 * percent-encoded into the URI.
 */
package app.intents

import android.content.Intent
import android.net.Uri

/**
 * Intents that hand an email to the user's mail app.
 */
object EmailIntents {

    /**
     * A new email to [to], with the subject, body and copy address filled in when given (empty
     * ones are left out).
     */
    @JvmStatic
    fun emailTo(to: String, subject: String, body: String, cc: String): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to))).apply {
            // The recipient is also set as EXTRA_EMAIL, which takes an array of addresses.
            putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            if (subject.isNotEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (body.isNotEmpty()) putExtra(Intent.EXTRA_TEXT, body)
            // EXTRA_CC also takes an array, so the single address is wrapped in one.
            if (cc.isNotEmpty()) putExtra(Intent.EXTRA_CC, arrayOf(cc))
        }
}
