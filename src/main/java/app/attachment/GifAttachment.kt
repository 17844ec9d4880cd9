/*
 * Wraps a GifSet as an attachment whose thumbnail is loaded from the set's low-resolution URL.
 */
package app.attachment

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import app.image.ImageLoader
import app.resource.ids.ViewIds
import app.trackers.PostTracker
import app.views.setVisible
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.giphy.GifSet

public class GifAttachment(val gifSet: GifSet) : Attachment {
    override val mediaType: PostTracker.MediaType
        get() = PostTracker.MediaType.GIF

    override fun show(mediaThumb: ViewGroup) {
        mediaThumb.findViewById<ImageView>(ViewIds.gif_image).setVisible()
        ImageLoader.loadUrl(mediaThumb.findViewById<ImageView>(ViewIds.gif_image), gifSet.loRes.url)
    }

    override fun upload(context: Context,
                        discipleApi: DiscipleApi,
                        progressIndicator: ProgressIndicator?,
                        complete: () -> Unit,
                        failure: () -> Unit) {
        // A GIF has nothing to transfer, so success is reported at once on the calling thread and
        // the progress indicator is never touched.
        complete()
    }
}
