/*
 * Launches an Android text-share chooser for a post or a titled link. Both public methods pass
 * through shareText, which parses the URL and starts an ACTION_SEND chooser for a result. A post
 * share uses the author's display name as the title and only the post's first sentence as the
 * body.
 */
package app.helpers

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.log2.DebugLog
import app.mediaplayer.tabs.RequestCode
import javax.inject.Inject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.repository.posts.model.entity.Post
import uk.co.valroro.disciple.core.repository.posts.model.entity.ShareLink
import uk.co.valroro.omd.R
import java.util.regex.Pattern

class ShareHelper() {

    @Inject
    lateinit var discipleApi: DiscipleApi

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    fun sharePost(post: Post, activity: Activity, shareLink: ShareLink) {
        // A missing share URL becomes an empty string, so the body ends with " - " followed
        // directly by the appended resource text.
        shareText(shareLink.url ?: "", post.author.displayName, activity, extractFirstSentence(post.content ?: ""))
    }


    fun shareTextWithTitle(url: String?, title: CharSequence, activity: Activity) {
        // The body reads "<title> - Shared from the official <app_name> app".
        shareText(url, title, activity, "$title - Shared from the official ${activity.getString(R.string.app_name)} app")
    }

    private fun shareText(url: String?, title: CharSequence, activity: Activity, contentText: String) {
        DebugLog.logEvent(url)
        val uri = if (url == null) null else Uri.parse(url)
        startShareIntent(uri, title, activity, contentText)
    }

    private fun startShareIntent(
            shareUri: Uri?,
            title: CharSequence,
            activity: Activity,
            content: String
    ) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"

        shareIntent.putExtra(Intent.EXTRA_TITLE, title)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title)

        shareIntent.putExtra(
                Intent.EXTRA_TEXT, content + " - " + shareUri + activity.getString(R.string.share_text_append)
        )

        val intent = Intent.createChooser(shareIntent, "Share")
        // The chooser's result comes back to the activity under the ordinal of
        // SHARE_CHOOSER_REQUEST.
        activity.startActivityForResult(intent, RequestCode.SHARE_CHOOSER_REQUEST.ordinal)
    }

    private fun extractFirstSentence(shareText: String): String {
        // Lazily matches from the start of the input up to the first '.', '!' or '?' that is
        // followed by whitespace or the end of input. For example, "Hi there! More." gives "Hi
        // there!". Because '.' does not cross line breaks, the sentence must end on the first
        // line.
        val pattern = Pattern.compile("(^.*?[\\.!\\?])(?:\\s|$)")
        val matcher = pattern.matcher(shareText)
        // When nothing matches, such as text with no end punctuation on its first line, the whole
        // text is returned unchanged.
        if (!matcher.find() || matcher.groupCount() <= 0) {
            return shareText
        }

        return matcher.group(1)
    }
}
