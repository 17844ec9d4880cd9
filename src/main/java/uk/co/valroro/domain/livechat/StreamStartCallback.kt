/*
 * Handles the outcome of a stream start attempt. It closes the progress dialog and records whether
 * broadcasting is on. It then either shows and logs the error or opens the broadcast screen for
 * the group. As an RxJava consumer, it acts once per emitted result.
 */
package uk.co.valroro.domain.livechat

import android.app.AlertDialog
import io.reactivex.functions.Consumer
import either.Either
import w.a.b.l.d.b.logging.PaperTrailLogger
import app.activity.base.BaseActionBarActivity
import app.mediaplayer.tabs.RequestCode
import uk.co.valroro.dialog.DiscipleProgressDialog
import uk.co.valroro.disciple.core.kernel.model.value.BasicError

class StreamStartCallback(
        private val progressDialog: DiscipleProgressDialog,
        private val activity: BaseActionBarActivity,
        private val logger: PaperTrailLogger,
        private val groupName: String
) : Consumer<Either<BasicError, Boolean>> {

    override fun accept(result: Either<BasicError, Boolean>) {
        progressDialog.dismiss()
        // This runs before the fold, so the flag is false for any error and true for any success.
        ArtistBroadcastActivity.setBroadcasting(result.isRight())
        result.fold(
                {
                    // Show the error and log the failed stream start
                    AlertDialog.Builder(activity).setMessage(it.errorMessage)
                            .setPositiveButton("OK", null).show()
                    logger.logLiveStream(null, it.errorMessage, true)
                },
                {
                    activity.startActivityForResult(ArtistBroadcastActivity.newIntent(activity, groupName), RequestCode.STREAM_REQUEST.ordinal)
                }
        )
    }
}
