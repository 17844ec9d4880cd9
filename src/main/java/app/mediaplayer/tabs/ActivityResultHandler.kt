package app.mediaplayer.tabs

import android.app.Activity
import android.content.Intent
import app.attachment.AttachMediaPresenter
import uk.co.valroro.giphy.GifSet

/** the class that passes activity results on to an attachment callback */
class ActivityResultHandler() {
    /**
     * the method that processes results of this activity
     * @param requestCode  the code of this request;
     * should have one of those from [RequestCode] enum
     * @param data  information about results of the activity
     */
    fun dispatchResult(requestCode: Int,
                       resultCode: Int,
                       data: Intent?,
                       activity: Activity) {
        dispatchResultWithCallback(requestCode, resultCode, data, activity, null)
    }

    /**
     * the method that processes results of this activity with a callback
     * @param requestCode  the code of this request;
     * should have one of those from [RequestCode] enum
     * @param data  information about results of the activity
     * @param callback  the presenter to attach
     * the output attachment to
     */
    fun dispatchResultWithCallback(requestCode: Int,
                                   resultCode: Int,
                                   data: Intent?,
                                   activity: Activity,
                                   callback: AttachMediaPresenter?) {
        // The request code is read as an ordinal of RequestCode, so changing the order of that
        // enum changes which branch runs.
        if (resultCode != Activity.RESULT_OK) return
        when (RequestCode.fromOrdinal(requestCode)) {
            RequestCode.PICK_MEDIA -> {
                callback?.let {
                    // A missing intent or data URI still calls attachImage, passing an empty path.
                    val path = data?.dataString ?: ""
                    it.attachImage(path)
                }
            }
            RequestCode.PICK_GIPHY -> {
                // The GIF is read from the "GIPHY_PARCELABLE" extra; when it is absent nothing is
                // attached.
                val data = data?.getParcelableExtra<GifSet>("GIPHY_PARCELABLE")
                data?.let {
                    callback?.attachGif(data)
                }
            }
            RequestCode.PICK_MEDIA_VIDEO -> {
                callback?.let {
                    val path = data?.dataString ?: ""
                    it.attachVideo(path)
                }
            }
            // No data is read for camera results; the presenter is only told that a capture
            // finished.
            RequestCode.PICK_CAMERA -> {
                callback?.attachCamera()
            }
            RequestCode.PICK_VIDEO -> {
                callback?.attachVideoCamera()
            }
            // Other request codes are not for the media presenter.
            else -> Unit
        }
    }
}
