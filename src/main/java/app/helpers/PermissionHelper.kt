/*
 * Wraps a runtime-permission request and its answer. requestPermissions asks only for what is
 * missing and parks any listener in a shared map under the code's ordinal.
 * onRequestPermissionsResult takes that listener back out; on a full grant it starts the media
 * picker's action or the avatar gallery picker before telling the listener. When nothing is
 * missing, the avatar picker and the listener follow at once.
 */
package app.helpers

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialogs.MediaPickerFragment
import app.mediaplayer.tabs.RequestCode

/**
 * Asks for runtime permissions with a [RequestCode] as the request code, and carries on with what
 * was asked for when they are granted: the media picker's camera or gallery action, or the
 * [PermissionListener] given with the request.
 */
class PermissionHelper {

    /**
     * Asks for those of [permissions] not granted yet. When all are granted already, [listener]
     * is told at once; otherwise it is told when the answer comes to [onRequestPermissionsResult].
     * With [showRationale], a permission the user refused before is asked again all the same.
     */
    fun requestPermissions(
        activity: Activity,
        permissions: List<String>,
        code: RequestCode,
        listener: PermissionListener? = null,
        showRationale: Boolean = false
    ) {
        // Only the missing permissions are requested; those already granted stay out of the
        // dialog.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            // With nothing to ask, the avatar picker (for CHANGE_AVATAR only) and the listener run
            // at once. The media picker's actions are not started on this path.
            pickAvatar(activity, code)
            listener?.onSuccess()
            return
        }
        val refusedBefore = missing.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        // A permission refused before fails at once only when there is a listener to tell and no
        // rationale was asked for. Without a listener the request is made anyway.
        if (refusedBefore && !showRationale && listener != null) {
            listener.onFailed()
            return
        }
        if (listener != null) {
            // There is one slot per request code, so a newer request with the same code takes the
            // place of an older one still waiting.
            synchronized(pendingListeners) { pendingListeners[code.ordinal] = listener }
        }
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), code.ordinal)
    }

    /**
     * Takes the answer to a request made with [requestPermissions]: when everything was granted,
     * the media picker's action for the request code runs (a photo or video from the camera or
     * the gallery, or the avatar's picture) and the waiting listener is told; otherwise the listener is told it failed.
     */
    fun onRequestPermissionsResult(
        mediaPicker: MediaPickerFragment?,
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // An empty result, which the system gives for an interrupted request, counts as a refusal,
        // and so does any single denial.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        // The listener is removed before the outcome is decided, so each waiting listener serves
        // one answer only.
        val listener = synchronized(pendingListeners) { pendingListeners.remove(requestCode) }
        if (!granted) {
            listener?.onFailed()
            return
        }
        // Codes that are not RequestCode ordinals give null and skip both pickers, but the
        // listener is still told.
        val code = RequestCode.fromOrdinal(requestCode)
        if (code != null) pickAvatar(activity, code)
        // Picker actions need a picker and an activity that is not finishing; the map turns the
        // code's ordinal into the action number.
        if (code != null && mediaPicker != null && !activity.isFinishing) {
            when (MediaPickerSwitchMap.`$SwitchMap$app$permissions$request$PermissionRequest`[code.ordinal]) {
                1 -> mediaPicker.takePhoto()
                2 -> mediaPicker.recordVideo()
                3, 4 -> mediaPicker.pickPhotos()
                5 -> mediaPicker.pickVideo()
            }
        }
        listener?.onSuccess()
    }

    /**
     * handlePermissionsResult, handleResult and requestResult all pass their arguments unchanged
     * to onRequestPermissionsResult.
     */
    fun handlePermissionsResult(mediaPicker: MediaPickerFragment?, activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        onRequestPermissionsResult(mediaPicker, activity, requestCode, permissions, grantResults)

    fun handleResult(mediaPicker: MediaPickerFragment?, activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        onRequestPermissionsResult(mediaPicker, activity, requestCode, permissions, grantResults)

    fun requestResult(mediaPicker: MediaPickerFragment?, activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) =
        onRequestPermissionsResult(mediaPicker, activity, requestCode, permissions, grantResults)

    /**
     * For [RequestCode.CHANGE_AVATAR] (the switch map's case 7), the picture is chosen from the
     * gallery; the choice comes back to the activity's onActivityResult under that code.
     */
    private fun pickAvatar(activity: Activity, code: RequestCode) {
        // Any other code, or a finishing activity, makes this a no-op.
        if (code != RequestCode.CHANGE_AVATAR || activity.isFinishing) return
        activity.startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), code.ordinal)
    }

    companion object {
        /**
         * Listeners waiting for an answer, by request code; shared because screens make a new
         * helper for each call.
         */
        private val pendingListeners = HashMap<Int, PermissionListener>()
    }
}
