package app.dialogs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import app.helpers.PermissionHelper
import app.mediaplayer.tabs.RequestCode
import uk.co.valroro.omd.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lets the user add a photo or a video to a post or comment: taken with the camera or chosen from
 * the gallery. The chosen app answers the hosting activity (onActivityResult with the RequestCode
 * of the choice); a camera capture is written to fileName, which the host reads back from here.
 * With "pick_camera" or "pick_gallery" in its arguments it goes straight to that source.
 */
class MediaPickerFragment : DialogFragment() {

    /** Path of the file the camera writes to; set when a capture starts, empty before. */
    var fileName: String = ""

    val cameraFilePath: String
        get() = fileName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fileName = savedInstanceState?.getString(STATE_FILE_NAME) ?: fileName
        if (savedInstanceState == null) {
            val args = arguments
            when {
                args?.getBoolean(PICK_CAMERA) == true -> {
                    showsDialog = false
                    takePhoto()
                }
                args?.getBoolean(PICK_GALLERY) == true -> {
                    showsDialog = false
                    pickPhotos()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_FILE_NAME, fileName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val choices = arrayOf(
                getString(R.string.media_picker_take_photo),
                getString(R.string.media_picker_record_video),
                getString(R.string.media_picker_choose_photo),
                getString(R.string.media_picker_choose_video))
        return AlertDialog.Builder(requireContext())
                .setItems(choices) { _, which ->
                    when (which) {
                        0 -> takePhoto()
                        1 -> recordVideo()
                        2 -> pickPhotos()
                        else -> pickVideo()
                    }
                }
                .create()
    }

    /**
     * The camera needs its permission first: without it the permission is asked for under the
     * picker's request code, and PermissionHelper calls this again once it is granted.
     */
    fun takePhoto() {
        withCameraPermission(RequestCode.MEDIAPICKERFRAGMENT_PHOTO_CAMERA) {
            capture(MediaStore.ACTION_IMAGE_CAPTURE, Environment.DIRECTORY_PICTURES, "jpg", RequestCode.PICK_CAMERA)
        }
    }

    fun recordVideo() {
        withCameraPermission(RequestCode.MEDIAPICKERFRAGMENT_VIDEO_CAMERA) {
            capture(MediaStore.ACTION_VIDEO_CAPTURE, Environment.DIRECTORY_MOVIES, "mp4", RequestCode.PICK_VIDEO)
        }
    }

    private fun withCameraPermission(code: RequestCode, action: () -> Unit) {
        val activity = activity ?: return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            action()
        } else {
            PermissionHelper().requestPermissions(activity, listOf(Manifest.permission.CAMERA), code, showRationale = true)
        }
    }

    fun pickPhotos() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        start(Intent.createChooser(intent, null), RequestCode.PICK_MEDIA)
    }

    fun pickVideo() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("video/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
        start(Intent.createChooser(intent, null), RequestCode.PICK_MEDIA_VIDEO)
    }

    private fun capture(action: String, directory: String, extension: String, code: RequestCode) {
        val activity = activity ?: return
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val dir = activity.getExternalFilesDir(directory) ?: activity.filesDir
        val file = File(dir, "MEDIA_$stamp.$extension")
        fileName = file.absolutePath
        val uri = FileProvider.getUriForFile(activity, activity.packageName + FILE_PROVIDER_SUFFIX, file)
        val intent = Intent(action)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(intent, code)
    }

    private fun start(intent: Intent, code: RequestCode) {
        val activity: Activity = activity ?: return
        activity.startActivityForResult(intent, code.ordinal)
        if (showsDialog) dismissAllowingStateLoss()
    }

    companion object {
        const val PICK_CAMERA = "pick_camera"
        const val PICK_GALLERY = "pick_gallery"
        const val FILE_PROVIDER_SUFFIX = ".mediapicker"
        private const val STATE_FILE_NAME = "file_name"

        @JvmStatic
        fun newInstance() = MediaPickerFragment()
    }
}
