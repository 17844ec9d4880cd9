/*
 * Runs a registration screen where a new user sets a display name, an optional avatar, the custom
 * fields marked for registration and mailing-list choices. Pressing save checks the name, shows
 * the loader, uploads the avatar if one is held and then updates the user. The view model's
 * userUpdated event triggers saving the custom fields, and customFieldsSaved then triggers
 * navigation, so each step starts from the previous step's observer. selectedBitmap and
 * selectedImageUri decide whether an avatar is uploaded. validate() recomputes whether save is
 * enabled whenever the name, a custom field or the field list changes.
 */
package uk.co.valroro.domain.account

import app.account.register.AvatarImagePicker as ImageUploadHelper
import app.account.register.RegisterAccountVM
import app.account.register.UserFieldView
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.update_user.*
import org.jetbrains.anko.onClick
import app.activity.base.BaseActionBarActivity
import uk.co.valroro.adapter.MailingListAdapter
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import app.posts.repository.PageListener
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFile
import uk.co.valroro.disciple.core.repository.posts.model.value.UploadMediaFileType
import uk.co.valroro.domain.common.viewmodel.ViewModelFactory
import app.extensions.hideKeyboard
import app.helpers.ImageUtils
import app.helpers.ImageViewBlur
import app.helpers.PermissionHelper
import app.helpers.ToastMaker
import app.image.GlideImageDisplayer as AvatarLoader
import app.image.ImageScaleType
import uk.co.valroro.model.UserState
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextInputEditText
import uk.co.valroro.theme.widget.text.DTextInputLayout
import app.mediaplayer.tabs.RequestCode
import app.form.validation.FieldValidator as EditProfileFieldValidator
import app.form.validation.InputCallback
import app.form.validation.TextInputValidator as UsernameValidator
import uk.co.valroro.util.log

class RegisterAccountActivity : BaseActionBarActivity() {
  companion object {
    /**
     * Keys of the launching intent's extras: the display name fills the name field and seeds the
     * validator, and the avatar URL decides which avatar is loaded.
     */
    val displayNameExtra = "displayName"
    val avatarUrlExtra = "avatarUrl"
  }

  /**
   * Lazy, so the factory runs on first access. The lambda reads accountRepository, and the first
   * access comes after the inject call in onCreate.
   */
  private val viewModel by lazy {
    ViewModelProviders.of(this, ViewModelFactory { RegisterAccountVM(accountRepository) }).get(RegisterAccountVM::class.java)
  }

  private var editProfileFieldValidator = EditProfileFieldValidator()
  lateinit var imageUploadHelper: ImageUploadHelper
  private var mailingAdapter = MailingListAdapter()

  lateinit var fieldsContainer: LinearLayout
  lateinit var userNameLayout: TextInputLayout
  lateinit var userNameEditText: TextInputEditText
  lateinit var tcText: TextView
  lateinit var avatarImage: ImageView
  lateinit var progressBar: CircleProgressBar
  lateinit var loader: RelativeLayout
  private lateinit var saveButton: TextView
  /**
   * Both this and selectedImageUri must be non-null for save to upload an avatar. They are set by
   * a successful remote avatar load or by the picker callback.
   */
  var selectedBitmap: Bitmap? = null
  var selectedImageUri: Uri? = null
  var incomingDisplayName: String? = null
  /**
   * Nullable, so validate() treats a missing validator as an invalid name.
   */
  var usernameValidator: UsernameValidator? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.update_user)

    DiscipleApplication.getComponent().inject(this)

    loader = findViewById(R.id.loader)
    progressBar = findViewById(R.id.progress_bar)
    imageUploadHelper = ImageUploadHelper(this)

    incomingDisplayName = intent.getStringExtra(displayNameExtra)
    fieldsContainer = profile_edit_container
    val usernameContainer = update_username_container
    userNameLayout = usernameContainer.findViewById<DTextInputLayout>(R.id.text_input_layout)
    userNameEditText = userNameLayout.findViewById<DTextInputEditText>(R.id.text_input_edittext)

    tcText = umg_tc
    avatarImage = avatar_image
    saveButton = update_profile_p_done_button

    val url = intent.getStringExtra(avatarUrlExtra)

    // With no URL the default drawable is shown and nothing is selected, so save goes straight to
    // the user update.
    if (!url.isNullOrEmpty()) {
      AvatarLoader.displayImageUrl(url, avatarImage, ImageScaleType.ROUNDED_AVATAR, R.drawable.icon_user_avatar_default, object : RequestListener<Bitmap> {
        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
          // The remote avatar is kept as the selection under the fixed name "avatar.png", so
          // saving uploads it again. Returning true tells Glide the resource was handled, so the
          // rounded bitmap set here is what is displayed.
          selectedImageUri = Uri.parse("avatar.png")
          selectedBitmap = resource
          avatarImage.setImageBitmap(AvatarLoader.roundBitmap(this@RegisterAccountActivity, selectedBitmap!!))
          return true
        }

        // Returning false leaves Glide's normal failure handling in place.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean) = false
      })
    } else {
      AvatarLoader.displayResource(R.drawable.profile_image, avatarImage, ImageScaleType.ROUNDED_AVATAR)
    }

    // 26 and the incoming name are passed to the validator. The callbacks only set or clear the
    // error shown on userNameLayout, and onUnchanged leaves it as it is.
    usernameValidator = UsernameValidator(incomingDisplayName, 26, object : InputCallback {
      override fun onValid() {
        userNameLayout.isErrorEnabled = false
      }

      override fun onUnchanged() {}

      override fun onTooLong() {
        userNameLayout.error = getString(R.string.error_message_validate_username)
      }

      override fun onTooShort() {
        userNameLayout.error = getString(R.string.error_message_empty_username)
      }
    })

    userNameLayout.hint = getString(R.string.name)
    userNameEditText.inputType = InputType.TYPE_CLASS_TEXT
    userNameEditText.maxLines = 1
    // The text is set before the watcher is added, so this initial fill does not call validate().
    userNameEditText.setText(incomingDisplayName, TextView.BufferType.EDITABLE)
    userNameEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(p0: Editable?) {}

      override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

      override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        validate()
      }
    })

    // Tapping the background of the fields container hides the soft keyboard.
    fieldsContainer.onClick { it?.let { view -> view.hideKeyboard() } }

    saveButton.onClick {
      val username = userNameEditText.text?.toString()

      // The name is checked again at click time. An invalid name returns before the loader is
      // shown.
      if (!usernameValidator!!.validate(username, false))
        return@onClick

      setLoading(true)
      // Both avatar paths end in uploadUserData, so the user update runs whether or not an avatar
      // is sent.
      if (selectedBitmap != null && selectedImageUri != null) {
        uploadAvatarMoveToNext(selectedBitmap!!, selectedImageUri.toString())
      } else {
        uploadUserData()
      }

      // Mailing-list choices are sent at once, without waiting for the uploads, and the call's
      // return value is not used here.
      accountRepository.registerMailingList(mailingAdapter.selectedItems())
    }

    avatarImage.onClick {
      // The permission result is handed to PermissionHelper in onRequestPermissionsResult, and the
      // chosen image arrives later through onActivityResult.
      val permissionsToRequest = listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
      PermissionHelper().requestPermissions(this@RegisterAccountActivity, permissionsToRequest, RequestCode.CHANGE_AVATAR)
    }
    tcText.highlightColor = Color.TRANSPARENT
    tcText.movementMethod = LinkMovementMethod.getInstance()

    drawBackground()

    viewModel.customUserFields.observe(this, Observer { customUserFields ->
      if (fieldsContainer.childCount == 0) {
        customUserFields.filter { it.isShownOnRegistration }.forEach { fieldsContainer.addView(getViewForField(it)) }
      }

      validate()
    })

    // Every emission moves on, and the success value is ignored.
    viewModel.customFieldsSaved.observe(this, Observer { success ->
      startNextActivity()
    })

    viewModel.mailingItems.observe(this, Observer { mailingItems ->
      if (mailingItems.isNotEmpty()) {
        mailingAdapter.setItems(mailingItems)
        mail_list.layoutManager = LinearLayoutManager(this)
        mail_list.adapter = mailingAdapter
        mail_list_label.visibility = View.VISIBLE
        umg_tc.visibility = View.VISIBLE
      }
    })
    viewModel.loading.observe(this, Observer { })
    // The second step of the save chain: after the user update, the custom field values are sent.
    viewModel.userUpdated.observe(this, Observer { account ->
      saveCustomUserFields()
    })
    // Any error hides the loader and shows a generic toast, leaving the user on this screen to try
    // again.
    viewModel.errors.observe(this, Observer { error ->
      setLoading(false)
      ToastMaker().makeToast(this, getString(R.string.error_generic), false, false).show()
    })
    viewModel.refreshRequired.observe(this, Observer { success ->
      viewModel.refresh()
    })
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    PermissionHelper().onRequestPermissionsResult(null, this, requestCode, permissions, grantResults)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
    log(requestCode, resultCode)
    super.onActivityResult(requestCode, resultCode, result)

    // The request code is matched against the enum's ordinal. A cancelled avatar pick, like any
    // other request, falls through to lifecycleHelper.
    if (requestCode == RequestCode.CHANGE_AVATAR.ordinal && resultCode == Activity.RESULT_OK) {
      if (resultCode == Activity.RESULT_OK && result != null) {
        imageUploadHelper.onActivityResult(requestCode, resultCode, result, true, this::onAvatarSelected)
      }
    } else {
      lifecycleHelper.onActivityResult(requestCode, resultCode, result)
    }
  }

  /**
   * The name is stored as a Uri and turned back into a string when save passes it as the upload
   * filename.
   */
  private fun onAvatarSelected(bitmap: Bitmap, name: String) {
    selectedBitmap = bitmap
    selectedImageUri = Uri.parse(name)
    avatarImage.setImageBitmap(AvatarLoader.roundBitmap(this, bitmap))
  }

  // The back button is ignored on this screen
  override fun onBackPressed() {}

  /**
   * Mailing list and custom fields are reloaded on every resume. The empty-container guard keeps
   * the field views from being added twice.
   */
  override fun onResume() {
    super.onResume()

    viewModel.loadMailingList()
    viewModel.loadCustomUserFields()
  }

  /**
   * Only a bitmap background can be blurred, so it gets the blur plus a tinted overlay whose
   * colour and opacity come from resources. Any other drawable is shown as is, with the overlay
   * hidden.
   */
  fun drawBackground() {
    val gradient = ImageUtils.colorWithOpacity(resources, R.color.ref_update_user_background_overlay_colour, R.integer.ref_update_user_background_overlay_opacity_percent)
    val drawable = resources.getDrawable(R.drawable.ref_update_user_background)

    if (drawable is BitmapDrawable) {
      ImageViewBlur.setBlurredImage(update_user_background_image, R.drawable.ref_update_user_background, this)
      update_user_background_overlay.setBackgroundColor(gradient)
      update_user_background_overlay.visibility = View.VISIBLE
    } else {
      update_user_background_image.setImageDrawable(drawable)
      update_user_background_overlay.visibility = View.INVISIBLE
    }
  }

  /**
   * Each field validates itself after every edit, then validate() recomputes the save button's
   * state.
   */
  private fun getViewForField(field: CustomUserField): View {
    val b = UserFieldView(this, field, null, true).apply {
      initView()
      setTextWatcher(object : TextWatcher {
        override fun afterTextChanged(p0: Editable?) {
          editProfileFieldValidator.validateField(this@apply, true)
          validate()
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
      })
    }

    return b
  }

  fun validate() {
    // The combined validity of the custom field views in fieldsContainer.
    val customFieldsValid = editProfileFieldValidator.isGroupValid(fieldsContainer)
    // For example, a valid name with one invalid custom field still leaves save disabled.
    val isUsernameFieldValid = usernameValidator?.validate(userNameEditText.text?.toString(), false) ?: false

    saveButton.isEnabled = isUsernameFieldValid && customFieldsValid
  }

  /**
   * The bitmap is first stored locally under the cached account's id so the avatar can be shown
   * before the upload ends. Both getCachedAccount calls require a cached account.
   */
  private fun uploadAvatarMoveToNext(image: Bitmap, filename: String) {
    selectedBitmap = image

    val account = accountRepository.getCachedAccount()!!
    AvatarLoader.setLocalBitmap(this, image, account.id.toLong())

    val account2 = accountRepository.getCachedAccount()!!
    AvatarLoader.displayAvatar(null, avatarImage, account2.id.toLong(), 400f)

    loader.visibility = View.VISIBLE
    accountRepository.uploadAvatar(
        UploadMediaFile(UploadMediaFileType.IMAGE, null, filename, image, null, null),
        object : PageListener {
          // Upload progress drives the progress bar inside the loader shown by setLoading.
          override fun onProgress(percent: Int) = progressBar.setProgress(percent)
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ either ->
          either.fold({
            // Both fold branches and the error handler all call uploadUserData. Only the second
            // branch hides the loader before doing so.
            uploadUserData()
          }, {
            loader.visibility = View.GONE
            uploadUserData()
          })
        }, {
          uploadUserData()
        })
  }

  fun startNextActivity() {
    setLoading(false)
    // The loader is hidden first. The paywall opens only when the configuration does not hide it,
    // there is no active subscription and the user state asks for onboarding; otherwise the main
    // screen opens.
    val userState = UserState(configurationService.latestConfiguration, accountRepository.getCachedAccount())

    if (!jsonConfiguration.hidePayviewOnOnboarding &&
        !subscriptionStatusManager.hasActiveSubscription() &&
        userState.shouldShowOnboarding()) {
      navigationHandler.navigateToPayWall(true)
    } else {
      navigationHandler.navigateToMainWithDeepLink()
    }
  }

  private fun saveCustomUserFields() {
    val customFields = JsonObject().apply {
      val container = fieldsContainer
      // Every UserFieldView child writes its value into one object, and other child views are
      // skipped. An empty container gives an empty object.
      for (i in 0..container.childCount - 1) {
        val view = container.getChildAt(i)
        if (view is UserFieldView) {
          view.updateJsonObject(this)
        }
      }
    }
    // The field values are sent wrapped under the "values" key.
    val userData = JsonObject().apply { add("values", customFields) }
    viewModel.uploadUserData(userData)
  }

  private fun uploadUserData() {
    // Only the display name is passed, with every other argument null. The result comes back
    // through the userUpdated observer.
    viewModel.updateUser(null, null, null, null, userNameEditText.text?.toString(), null, true)
  }

  fun setLoading(isLoading: Boolean) {
    // Shares the loader view that uploadAvatarMoveToNext also shows and hides.
    loader.visibility = if (isLoading) View.VISIBLE else View.GONE
  }
}
