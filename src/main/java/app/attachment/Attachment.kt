/*
 * Defines the contract every comment attachment meets: draw a thumbnail into a view group, upload
 * with optional progress reporting and success or failure callbacks, and report its media type.
 */
package app.attachment

import android.content.Context
import android.view.ViewGroup
import app.trackers.PostTracker
import uk.co.valroro.api.DiscipleApi

public interface Attachment {
    public fun show(mediaThumb: ViewGroup)
    public fun upload(context: Context,
                      discipleApi: DiscipleApi,
                      progressIndicator: ProgressIndicator?,
                      complete: () -> Unit,
                      failure: () -> Unit)
    public val mediaType: PostTracker.MediaType
}
