/*
 * Asks for read-storage permission and handles the image that comes back, keyed by
 * RequestCode.CHANGE_AVATAR: it resolves the returned content Uri to a path and decodes the bitmap
 * with rotation applied. The bitmap is shown as the cached account's local avatar, then optionally
 * handed with its path to a caller's callback.
 */
package app.account.register

import account.repository.AccountService
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import app.helpers.BitmapUtils
import app.helpers.PermissionHelper
import app.helpers.UriPathResolver
import app.image.GlideImageDisplayer
import app.log2.DebugLog
import app.mediaplayer.tabs.RequestCode
import uk.co.valroro.application.DiscipleApplication
import java.io.IOException
import javax.inject.Inject

class AvatarImagePicker(private val activity: Activity) {

    @Inject
    lateinit var accountRepository: AccountService

    init {
        // Fills accountRepository at construction, because onActivityResult reads this lateinit
        // field and would throw if it were still unset.
        DiscipleApplication.getComponent().inject(this)
    }


    fun requestStoragePermission() {
        val permissions = listOf<String>("android.permission.READ_EXTERNAL_STORAGE")
        val helper = PermissionHelper()
        helper.requestPermissions(activity, permissions, RequestCode.CHANGE_AVATAR)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, fileSelected: Boolean, action: (Bitmap, String) -> Unit) {
        DebugLog.logEvent(requestCode, resultCode)
        // Only the CHANGE_AVATAR ordinal with RESULT_OK is handled; other codes and cancelled
        // results return without showing anything or calling action.
        if (requestCode == RequestCode.CHANGE_AVATAR.ordinal && resultCode == Activity.RESULT_OK) {


            // The content Uri becomes a path string and is parsed back into a Uri, so
            // imageUri.path later gives the local file path.
            val uriString = UriPathResolver.getContentUriPath(activity, data!!.data!!)
            val imageUri = Uri.parse(uriString)

            var resizedImage: Bitmap? = null
            try {
                resizedImage = BitmapUtils.decodeFileRotated(activity, imageUri)
            } catch (ioe: IOException) {
                ioe.printStackTrace()
            }

            // A decode that returned null or threw IOException ends here silently, with no avatar
            // shown and no callback.
            if (resizedImage == null) return


            val account = accountRepository.getCachedAccount()!!
            GlideImageDisplayer.setLocalBitmap(activity, resizedImage, account.id.toLong())

            // The avatar is shown either way, but action runs only when fileSelected is true.
            if (fileSelected) {
                val localPath = imageUri.path!!
                action.invoke(resizedImage, localPath)
            }

        }


    }


}
