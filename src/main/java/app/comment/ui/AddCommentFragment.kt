/*
 * Hosts the comment composer for one post: a text field, a media bar, a sticker panel, an
 * attachment thumbnail, a link preview card and two button sets (post and stop-reply, or save and
 * cancel). onCreateView reads the post id and mode flags from the bundle built by newInstance.
 * onViewCreated wires the listeners, creates AddCommentPresenter and AttachMediaPresenter with
 * this fragment as their ContentView, and ends with configureCommentInput, which gates input on
 * subscription and e-mail confirmation. A new post runs from the post button through the
 * attachment upload to submitCommentWithAttachment; an edit runs from the save button to
 * submitComment. Both end in setMediaItem, which clears the composer and emits the server response
 * on newCommentPosted or editCommentPosted, while the shared mentions list is refilled by the
 * reply and edit paths before watch() registers it again.
 */
package app.comment.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.activity.base.BaseActionBarActivity
import app.attachment.AddCommentPresenter
import app.attachment.AttachMediaPresenter
import app.attachment.Attachment
import app.attachment.GifAttachment
import app.attachment.ProgressIndicator
import app.billing.SubscriptionInterface
import app.billing.SubscriptionStatusManager
import app.comment.dto.Comment
import app.comment.dto.CreateCommentResponse2
import app.dialogs.Dismissable
import app.dialogs.MediaPickerFragment
import app.dialogs.PurchaseDialog
import app.dialogs.StickerPackDetailsDialog
import app.dialogs.StickerPagerView
import app.events2.EmptySingletonTwo
import app.events2.EventBus
import app.extensions.hide
import app.extensions.hideKeyboard
import app.extensions.setKeyboardVisible
import app.extensions.setVisible
import app.extensions.show
import app.extensions.showKeyboard
import app.helpers.DialogHelper
import app.inject.AtMentionWatcher
import app.keyboard.KeyboardDetector
import app.log2.DebugLog
import app.mediaplayer.tabs.RequestCode
import app.mediaplayer.ui.LinkPreviewPresenter
import app.mediaplayer.ui.SnackbarHelper
import app.net.NetworkChecker
import app.resource.ids.ViewIds
import app.ui.tint.style.currentTheme
import account.repository.AccountService
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import uk.co.valroro.activity.GiphyActivity
import uk.co.valroro.api.AssetType
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.StickerPack
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.image.DImageView
import uk.co.valroro.theme.widget.text.DEditTextSelectable
import uk.co.valroro.theme.widget.text.DTextView
import java.util.Locale
import javax.inject.Inject

/**
 * Serves as the ContentView handed to both presenters in onViewCreated, so their callbacks arrive
 * in the overrides below. The class and several methods are open, so subclasses can change media
 * bar, reply and sticker behaviour.
 */
open class AddCommentFragment : Fragment(), ContentView {

    /**
     * Filled from the arguments in onCreateView; until then it keeps its default value.
     */
    private var postId: Long = 0
    private var openKeyboardOnStart: Boolean = false
    /**
     * Read by refreshAccess and configureCommentInput. onCreateView overwrites it from the
     * arguments, so a value assigned before the view exists does not last.
     */
    var subscriptionOnly = false
    private var focusOnStart = false
    /**
     * Resolved against the activity in configureCommentInput to find the root view watched by the
     * KeyboardDetector.
     */
    private var rootViewId: Int = 0
    private lateinit var assetType: AssetType
    @Inject
    lateinit var purserApi: PurserApi
    /**
     * Stays null until configureCommentInput runs. Every use is null-safe, so without a detector
     * the sticker height falls back to 0.
     */
    private var keyboardOpenCloseDetector: KeyboardDetector? = null

    /**
     * Created in onViewCreated. Any method that reaches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addCommentPresenter: AddCommentPresenter

    lateinit var attachMediaPresenter: AttachMediaPresenter
    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager
    @Inject
    lateinit var configurationService: ConfigurationServiceUncached
    @Inject
    lateinit var accountRepository: AccountService
    @Inject
    lateinit var previewCardLoader: LinkPreviewPresenter
    private lateinit var atMentionWatcher: AtMentionWatcher
    private var commentIsReplyingTo: Comment? = null
    /**
     * Built asynchronously once the owned products arrive. While it is null, showStickerView(true,
     * …) adds nothing.
     */
    private var stickersView: StickerPagerView? = null

    /**
     * User ids that are mentioned. The same list instance goes to AtMentionWatcher through watch()
     * and to every submit call. Edit mode replaces its contents; reply mode appends the reply
     * target's author.
     */
    val mentions = ArrayList<Long>()

    /**
     * A BehaviorSubject replays its latest value, so a subscriber that attaches after a save still
     * receives the most recent edit response.
     */
    var editCommentPosted: BehaviorSubject<CreateCommentResponse2> = BehaviorSubject.create()
    var newCommentPosted: BehaviorSubject<CreateCommentResponse2> = BehaviorSubject.create()

    /**
     * Injection runs at construction, before onCreateView reads the arguments.
     */
    init {
        DiscipleApplication.inject(this)
    }

    /**
     * Starts the Giphy picker through the activity, not the fragment. The result therefore reaches
     * the activity's onActivityResult, with the PICK_GIPHY ordinal as the request code.
     */
    override fun showProgress() {
        val activity = requireActivity()
        val intent = Intent(activity, GiphyActivity::class.java)
        activity.startActivityForResult(intent, RequestCode.PICK_GIPHY.ordinal)
    }

    /**
     * Returns the parent fragment only when it implements ProgressIndicator. Otherwise the value
     * is logged and null is returned, so callers must cope with having no indicator.
     */
    override val contentState: ProgressIndicator?
        get() {
            val parentFragment: Any? = parentFragment
            if (parentFragment is ProgressIndicator) {
                return parentFragment
            } else {
                DebugLog.logObject("$parentFragment does not implement progress indicator")
                return null
            }
        }

    /**
     * The picker is assigned to attachMediaPresenter before it is shown, so the presenter already
     * holds it when the user's choice comes back.
     */
    override fun showError() {
        val mediaPickerFragment = MediaPickerFragment.newInstance()
        attachMediaPresenter.mediaPicker = mediaPickerFragment
        mediaPickerFragment.show(childFragmentManager, "")
    }

    override fun getTitle(): String? = previewCardLoader.getUrl2()

    /**
     * Returning false when the fragment is detached or hidden lets the host handle back itself.
     */
    fun onBackPressed(): Boolean {
        if (!isAdded || !isVisible) return false

        // Any child inside the container means the sticker panel is open; closing the panel uses
        // up this back press.
        val layoutContainer = requireView().findViewById<FrameLayout>(ViewIds.stickers_view_container)
        val showingStickerView = layoutContainer != null && layoutContainer.childCount > 0
        if (showingStickerView) {
            showStickerView(false, 0)
            return true
        } else {
            val commentText = requireView().findViewById<DEditTextSelectable>(ViewIds.comment_text)
            // Returns true, consuming back, only when the presenter reports unsaved text.
            return (addCommentPresenter.hasUnsavedText(commentText.getText().toString()))
        }
    }

    /**
     * Asks for confirmation before discarding. Yes clears the presenter's draft and then passes
     * back to the activity; No only dismisses the dialog.
     */
    override fun refresh() {
        val alertDialog = AlertDialog.Builder(requireContext())
        alertDialog.setTitle(R.string.cancel_post_edit_dialog_title)
        alertDialog.setMessage(R.string.cancel_post_edit_dialog_text)
        alertDialog.setPositiveButton("Yes") { _, _ ->
            addCommentPresenter.clear()
            activity?.onBackPressed()
        }

        alertDialog.setNegativeButton("No") { dialog, _ ->
            dialog.dismiss()
        }
        val alert = alertDialog.create()
        alert.show()
    }

    /**
     * Pairs with watch(); startEditComment calls this before it replaces the text and the mention
     * ids.
     */
    private fun unwatch() {
        atMentionWatcher.unwatch()
    }

    /**
     * Mentions are always watched, and hashtags only when the latest configuration enables them.
     * Both use the current mentions list and postId, so callers fill mentions first.
     */
    private fun watch() {
        atMentionWatcher.watchMention(mentions, postId)
        val configuration = configurationService.getLatestConfiguration()
        if (configuration.areHashtagsEnabled) {
            atMentionWatcher.watchHashtag(mentions, postId)
        }
    }

    /**
     * Focus moves to default_focus first, so the comment field does not keep focus. Clearing focus
     * and hiding the keyboard are posted so they run after that focus change has been handled.
     */
    private fun hideKeyboard() {
        view?.findViewById<EditText>(ViewIds.default_focus)?.requestFocus()
        view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.post {
            view?.findViewById<EditText>(ViewIds.comment_text)?.clearFocus()
            view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.hideKeyboard()
        }
    }

    /**
     * Posted to the field's message queue, so the focus request and the keyboard run after the
     * work already queued on the UI thread.
     */
    private fun showKeyboard() {
        view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.post {
            view?.findViewById<EditText>(ViewIds.comment_text)?.requestFocus()
            view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.showKeyboard()
        }
    }

    /**
     * Post mode shows post and stop-reply and hides save and cancel. showSaveButton sets the
     * opposite pattern, so exactly one set is visible.
     */
    private fun showPostButton() {
        requireView().findViewById<DTextView>(ViewIds.add_comment_post_button).visibility = View.VISIBLE
        requireView().findViewById<DTextView>(ViewIds.add_comment_save).visibility = View.GONE
        requireView().findViewById<DTextView>(ViewIds.add_comment_cancel).visibility = View.GONE
        requireView().findViewById<DImageView>(ViewIds.btn_stop_reply).visibility = View.VISIBLE
    }

    private fun showSaveButton() {
        requireView().findViewById<DTextView>(ViewIds.add_comment_post_button).visibility = View.GONE
        requireView().findViewById<DTextView>(ViewIds.add_comment_save).visibility = View.VISIBLE
        requireView().findViewById<DTextView>(ViewIds.add_comment_cancel).visibility = View.VISIBLE
        requireView().findViewById<DImageView>(ViewIds.btn_stop_reply).visibility = View.GONE
    }

    open fun showMediaBar(visible: Boolean) {
        view?.findViewById<LinearLayout>(ViewIds.media_bar_layout)?.isVisible = visible
    }

    /**
     * Hides the keyboard, then waits 200 ms before opening the panel. The panel's height comes
     * from getStickersHeight, which reads the keyboard height the detector reports; if that is 0,
     * the panel gets height 0.
     */
    private fun showStickerViewDelayed() {
        view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.hideKeyboard()
        view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.postDelayed({
            keyboardOpenCloseDetector?.restoreDecorHeight()
            view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.setKeyboardVisible(false)
            showStickerView(true, getStickersHeight())
        }, 200)
    }

    /**
     * showKeyboard is posted, so the sticker panel closes first and the keyboard opens afterwards.
     */
    fun startCommenting() {
        showKeyboard()
        showStickerView(false,0)
        view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.setKeyboardVisible(true)
    }

    /**
     * Casts the host to BaseActionBarActivity, which throws if the host is another type or absent.
     * Commenting starts only when both the access check and the e-mail check pass; otherwise
     * nothing happens.
     */
    fun refreshAccess() {
        val baseActivity = activity as BaseActionBarActivity
        val access = baseActivity.checkAccess(subscriptionOnly)
        val canPost = baseActivity.checkEmailConfirmed()
        if (access && canPost)
            startCommenting()
    }

    /**
     * Also clears the presenter, so hiding the reply or edit banner drops that mode's state.
     */
    fun hideLayoutInfo() {
        requireView().findViewById<LinearLayout>(ViewIds.layout_info).hide()
        addCommentPresenter.clear()
    }

    fun refreshPostButtonFromInput() {
        refreshPostButton(requireView().findViewById<DEditTextSelectable>(ViewIds.comment_text).text)
    }

    // Input is only focusable for subscribed users with a confirmed e-mail; others get the matching dialog
    fun configureCommentInput() {
        val baseActivity = (activity as BaseActionBarActivity)
        // Counts as subscribed whenever the post is not subscription-only. For example,
        // subscriptionOnly = false with no subscription still gives true.
        val subscribed = (subscriptionStatusManager.isSubscribed || !subscriptionOnly)
        // Throws NullPointerException when no account is cached.
        val cachedAccount = accountRepository.getCachedAccount()!!
        val configuration = configurationService.getLatestConfiguration()
        val emailConfirmed = cachedAccount.isEmailConfirmed(configuration.isEmailConfirmationEnabled)
        // Checks subscription before e-mail, so a user lacking both sees only the subscription
        // dialog.
        view?.findViewById<DImageView>(ViewIds.sticker_mode_icon)?.setOnClickListener {
            when {
                !subscribed ->
                    baseActivity.showNoSubscriptionDialog()
                !emailConfirmed ->
                    baseActivity.showEmailConfirmationDialog()
                else ->
                    showStickerViewDelayed()
            }
        }

        // A new detector is built on each call, replacing any earlier one.
        baseActivity?.let {
            keyboardOpenCloseDetector = KeyboardDetector(it.findViewById(rootViewId))
        }

        val commentText = view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)
        if (subscribed && emailConfirmed) {
            // When the keyboard closes, focus moves to the post button so the field loses it. The
            // media bar shows only while the keyboard is open and no comment is being edited.
            keyboardOpenCloseDetector?.listenForKeyboard { keyboardInfo ->
                if (!keyboardInfo.open) {
                    view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.clearFocus()
                    view?.findViewById<DTextView>(ViewIds.add_comment_post_button)?.requestFocus()
                }
                showMediaBar(keyboardInfo.open && !addCommentPresenter.isEditingComment)
            }
            // Removes the click listener set by the locked branch, so a field that was locked and
            // is now allowed reacts to focus instead.
            commentText?.setOnClickListener(null)
            commentText?.isFocusable = true
            commentText?.isFocusableInTouchMode = true
            commentText?.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    startCommenting()
                }
            }
        } else {
            // When locked, the field cannot take focus, and a tap shows the dialog for whichever
            // check fails first.
            commentText?.isFocusable = false
            commentText?.isFocusableInTouchMode = false
            commentText?.onFocusChangeListener = null
            commentText?.setOnClickListener {
                when {
                    !subscribed ->
                        (activity as SubscriptionInterface?)?.showNoSubscriptionDialog()
                    !emailConfirmed ->
                        (activity as SubscriptionInterface?)?.showEmailConfirmationDialog()
                }
            }
        }
        // Gaining focus does not bring up the soft keyboard by itself; it appears through
        // showKeyboard.
        commentText?.showSoftInputOnFocus = false

        // openKeyboardOnStart shows the subscription dialog, then the e-mail dialog, before it
        // falls through. focusOnStart is checked only in the last branch, so on its own it goes
        // straight to startCommenting.
        if (openKeyboardOnStart && !subscribed)
            (activity as SubscriptionInterface).showNoSubscriptionDialog()
        else if (openKeyboardOnStart && !emailConfirmed)
            (activity as SubscriptionInterface).showEmailConfirmationDialog()
        else if (openKeyboardOnStart || focusOnStart)
            startCommenting()
    }

    /**
     * Only the post button's enabled state changes; the composer stays on screen.
     */
    override fun setVisible(visible: Boolean) {
        view?.findViewById<DTextView>(ViewIds.add_comment_post_button)?.isEnabled = visible
    }

    private fun hideAll() {
        hideKeyboard()
        showStickerView(false, 0)
        view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.setKeyboardVisible(false)
    }

    /**
     * Adds the media bar dimension to the keyboard height. For example, a 144 px bar and an 800 px
     * keyboard give 944; with no detector or a keyboard height of 0, the result is 0.
     */
    private fun getStickersHeight(): Int {
        var stickersHeight = 0
        if ((this.keyboardOpenCloseDetector != null) &&
            (this.keyboardOpenCloseDetector!!.keyboardHeight > 0)) {
            val heightMediaBar = resources.getDimension(R.dimen.stickers_media_bar_height).toInt()
            val heightKeyboard = keyboardOpenCloseDetector?.keyboardHeight ?: 0
            stickersHeight = heightMediaBar + heightKeyboard
        }
        return stickersHeight
    }

    /**
     * Switches to edit mode: save and cancel buttons, no media bar or sticker icon, and a banner
     * labelled as a reply or a comment. The presenter receives the ids and the original text
     * before the field is filled.
     */
    fun startEditComment(comment: Comment) {
        showSaveButton()
        showMediaBar(false)
        requireView().findViewById<ImageView>(ViewIds.sticker_mode_icon).visibility = View.GONE
        view?.findViewById<LinearLayout>(ViewIds.layout_info)?.let{ layoutInfo ->
            layoutInfo.show()
        }
        view?.findViewById<TextView>(ViewIds.layout_info_label)?.text = this.resources.getString(
            if (comment.isReply)
                R.string.layout_info_label_reply
            else
                R.string.layout_info_label_comment
        )

        addCommentPresenter.startEditing(postId, comment.id, comment.text, comment.isReply)

        unwatch()

        // A null comment text becomes an empty field, and the cursor is placed at its end.
        val commentText = comment.text ?: ""
        view?.findViewById<EditText>(ViewIds.comment_text)?.apply {
            setText(commentText)
            setSelection(commentText.length)
            requestFocus()
        }

        mentions.clear()
        // Replaces the mention ids with the comment's distinct ones, so ids [5, 5, 9] become [5,
        // 9]. watch() then registers them again.
        mentions.addAll(comment.mentions.map { it.userId }.distinct())
        watch()
    }

    /**
     * The text is cleared before the explicit disable, so the disable overrides whatever the
     * TextWatcher's refreshPostButton decided. In both cases the composer returns to post mode and
     * the preview card is closed.
     */
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            requireView().findViewById<DEditTextSelectable>(ViewIds.comment_text).setText("")
            view?.findViewById<DTextView>(ViewIds.add_comment_post_button)?.setEnabled(false)
        }
        showPostButton()
        showMediaBar(true)
        requireView().findViewById<DImageView>(ViewIds.sticker_mode_icon).visibility = View.VISIBLE
        previewCardLoader.close()
    }

    /**
     * The sticker icon is hidden while loading is in progress.
     */
    override fun setLoading(loading: Boolean) {
        view?.findViewById<DImageView>(ViewIds.sticker_mode_icon)?.let { stickerModeIcon ->
            stickerModeIcon.setVisible(!loading)
        }
    }

    override fun showMessage(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * The reply target is the comment itself, so its id becomes the replyToId.
     */
    open fun startReplyingToComment(comment: Comment) {
        EventBus.post(EmptySingletonTwo)

        addCommentPresenter.clear()

        requireView().findViewById<LinearLayout>(ViewIds.layout_info).show()

        view?.findViewById<EditText>(ViewIds.comment_text)?.requestFocus()
        setReplyToCommentTextBox(comment)
        addCommentPresenter.setReplyToId(comment.id.toLong())
    }

    open fun startReplyingToReply(ownerComment: Comment, reply: Comment) {
        EventBus.post(EmptySingletonTwo)

        addCommentPresenter.clear()

        view?.findViewById<LinearLayout>(ViewIds.layout_info)?.let { layoutInfo ->
            layoutInfo.show()
        }

        view?.findViewById<EditText>(ViewIds.comment_text)?.requestFocus()
        setReplyToCommentTextBox(reply)
        addCommentPresenter.setReplyToId(ownerComment.id.toLong())
    }

    fun setReplyToCommentTextBox(comment: Comment) {
        atMentionWatcher.subscriptions.unsubscribe()

        val text = Html.fromHtml(this.resources.getString(R.string.replying_to_label, comment.author.displayName))
        view?.findViewById<TextView>(ViewIds.layout_info_label)?.text = text

        var commentText = view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.text?.toString()
        // With text "@Ann hello" and a switch to Bob, "@Ann" is removed to leave " hello", which
        // starts with a space and becomes "@Bob hello". Text "hello" becomes "@Bob hello", and
        // empty text becomes "@Bob ".
        val previousMention = "@" + this.commentIsReplyingTo?.author?.displayName
        if (commentText != null){
            if (commentText.contains(previousMention))
                commentText = commentText.replace(previousMention, "")
        }

        val currentMention = "@" + comment.author.displayName
        if (commentText != null){
            if (!commentText.contains(currentMention)) {
                // A text that doesn't start with a space gets a separating space after the
                // mention; one left starting with a space by a removed mention takes it directly.
                commentText = when {
                    !commentText!!.startsWith(" ") -> "$currentMention $commentText"
                    else -> "$currentMention$commentText"
                }
                view?.findViewById<EditText>(ViewIds.comment_text)?.setText(commentText)
            }
        }

        // Moves the cursor to the end of whatever text the field now holds.
        view?.findViewById<EditText>(ViewIds.comment_text)?.setSelection(
            requireView().findViewById<EditText>(ViewIds.comment_text).text.toString().length)

        this.commentIsReplyingTo = comment
        this.mentions.add(comment.author.id.toLong())
        this.watch()
    }

    /**
     * Called after a successful submit. The attachment is read before removeAttachment clears it,
     * so hasAttachment is true only for a non-GIF attachment. The composer is then emptied and
     * reset, and the response goes to the subject that matches newComment.
     */
    override fun setMediaItem(response: CreateCommentResponse2, newComment: Boolean) {
        hideAll()
        val attachment = attachMediaPresenter.attachment
        val showMedia = (attachment != null) && (attachment !is GifAttachment)
        response.hasAttachment = showMedia
        attachMediaPresenter.removeAttachment()
        view?.findViewById<LinearLayout>(ViewIds.layout_info)?.hide()
        view?.findViewById<DEditTextSelectable>(ViewIds.comment_text)?.setText("")
        previewCardLoader.close()
        addCommentPresenter.reset()

        if (newComment) {
            newCommentPosted.onNext(response)
        } else {
            editCommentPosted.onNext(response)
        }
    }

    open fun showPremiumDialog(stickerPack: StickerPack) {
        val fragment = StickerPackDetailsDialog.newInstance(stickerPack)
        fragment.show(childFragmentManager, PurchaseDialog.tag)
        // On dismiss the container is emptied before it reopens, because showStickerView adds its
        // view only into an empty container.
        fragment.listener = (object : Dismissable {
            override fun dismiss() {
                view?.findViewById<FrameLayout>(ViewIds.stickers_view_container)?.removeAllViews()
                showStickerView(true, getStickersHeight())
            }
        })
    }

    /**
     * Passes the comment's id, or null when comment is null, to the presenter's isReplyingTo.
     */
    fun isEditing(comment: Comment?): Boolean {
        return addCommentPresenter.isReplyingTo(comment?.id)
    }

    /**
     * Enabled when there is non-empty text, a link preview with child views, or an attachment. For
     * example, an empty field with an attached image still enables both buttons.
     */
    private fun refreshPostButton(text: Editable?) {
        val enabled = ((text != null) && (text.length > 0)) ||
                previewCardLoader.hasChildViews() ||
                attachMediaPresenter.hasAttachment()
        requireView().findViewById<DTextView>(ViewIds.add_comment_save).setEnabled(enabled)
        requireView().findViewById<DTextView>(ViewIds.add_comment_post_button).setEnabled(enabled)
    }

    /**
     * Runs retryAction only when the user chooses replace; the negative button cancels the dialog.
     */
    override fun setRetryAction(retryAction: () -> Unit) {
        AlertDialog.Builder(requireActivity())
            .setView(
                DialogHelper.create(
                    requireActivity(),
                    R.string.warning,
                    R.string.warning_replace_post_media
                )
            )
            .setPositiveButton(R.string.replace) { _, _ -> retryAction.invoke() }
            .setNegativeButton(R.string.cancel_button) { dialog, _ -> dialog.cancel() }
            .show()
    }

    override fun addItem(attachment: Attachment) {
        view?.findViewById<RelativeLayout>(ViewIds.media_thumb)?.visibility = View.GONE
    }

    /**
     * Shows the thumbnail container, hides both image slots, lets the attachment draw itself into
     * the container, and then starts commenting.
     */
    override fun removeItem(attachment: Attachment) {
        view?.findViewById<RelativeLayout>(ViewIds.media_thumb)?.let {layout ->
            layout.show()
        }
        view?.findViewById<RelativeLayout>(ViewIds.media_thumb)?.findViewById<ImageView>(ViewIds.media_thumb_image)?.hide()
        view?.findViewById<RelativeLayout>(ViewIds.media_thumb)?.findViewById<ImageView>(ViewIds.gif_image)?.hide()
        val layout = requireView().findViewById<RelativeLayout>(ViewIds.media_thumb)
        attachment.show(layout)
        startCommenting()
    }

    /**
     * Opening needs a network connection, an empty container and a loaded stickersView. The height
     * argument is not used; the container height always comes from getStickersHeight. Closing acts
     * only when the container holds exactly one child.
     */
    open fun showStickerView(show: Boolean, height: Int) {
        val noNetwork = !(NetworkChecker.isAnyNetworkConnected(activity))
        if (show && !noNetwork) {
            val layoutContainer = view?.findViewById<FrameLayout>(ViewIds.stickers_view_container)
            val stickerView = stickersView
            if ((layoutContainer != null) && (layoutContainer.childCount == 0) && (stickerView != null)) {
                view?.findViewById<FrameLayout>(ViewIds.stickers_view_container)?.layoutParams?.height = getStickersHeight()
                view?.findViewById<FrameLayout>(ViewIds.stickers_view_container)?.addView(stickerView.initView())
                view?.findViewById<ImageView>(ViewIds.sticker_mode_icon)?.isSelected = true
                return
            }
        }
        if (!show) {
            val layoutContainer = view?.findViewById<FrameLayout>(ViewIds.stickers_view_container)
            if ((layoutContainer != null) && (layoutContainer.childCount == 1)) {
                view?.findViewById<FrameLayout>(ViewIds.stickers_view_container)?.layoutParams?.height = 0
                view?.findViewById<FrameLayout>(ViewIds.stickers_view_container)?.removeAllViews()
                view?.findViewById<ImageView>(ViewIds.sticker_mode_icon)?.isSelected = false
                return
            }
        }
        if (noNetwork) {
            showNoNetworkError()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reads every mode flag from the arguments. requireArguments throws for an instance
        // created without newInstance, and the AssetType cast throws when that key is missing.
        SnackbarHelper(activity)
        postId = requireArguments().getLong(ARG_POST_ID)
        openKeyboardOnStart = requireArguments().getBoolean(ARG_OPEN_KEYBOARD)
        subscriptionOnly = requireArguments().getBoolean(ARG_SUBSCRIPTION_ONLY)
        assetType = requireArguments().getSerializable(ARG_ASSET_TYPE) as AssetType
        rootViewId = requireArguments().getInt(ARG_ROOT_VIEW_ID)
        focusOnStart = requireArguments().getBoolean(ARG_FOCUS_ON_START)
        return inflater.inflate(R.layout.fragment_add_comment, container, false)
    }

    /**
     * The preview loader is bound only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        previewCardLoader.unbind()
        addCommentPresenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        previewCardLoader.bind()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The post button starts disabled until the TextWatcher or an attachment enables it.
        requireView().findViewById<DTextView>(ViewIds.add_comment_post_button)?.setEnabled(false)
        showPostButton()

        val billingManager = (activity as BaseActionBarActivity?)?.lifecycleHelper

        (purserApi.getOwnedProducts()).observeOn(AndroidSchedulers.mainThread()).subscribe({ ownedProducts ->
            val activity = requireActivity()
            stickersView = StickerPagerView(activity, ownedProducts, billingManager)
            stickersView?.clicks?.subscribe({ sticker ->
                if (billingManager != null && billingManager.canUseStickerPack(sticker.stickerPack, ownedProducts)) {
                    addCommentPresenter.attachSticker(sticker.sticker) {}
                } else {
                    showPremiumDialog(sticker.stickerPack)
                }
            })
        }, { })

        val commentText = requireView().findViewById<DEditTextSelectable>(ViewIds.comment_text)

        // Each edit re-evaluates the post and save buttons through refreshPostButton.
        commentText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                refreshPostButton(s)
            }
        })
        previewCardLoader.watchEditText(commentText)
        previewCardLoader.setContainer(requireView().findViewById<LinearLayout>(ViewIds.preview_container))

        val beforeTheme = context?.let { currentTheme(it) }
        // Uses the current theme's post_text colour, or the resource colour when there is no
        // context or theme value.
        val color = beforeTheme?.colorFor("post_text") ?: resources.getColor(R.color.post_text)
        // The presenters must exist before configureCommentInput runs at the end, because its
        // keyboard listener reads isEditingComment and the button listeners call both presenters.
        addCommentPresenter = AddCommentPresenter(
            postId,
            this,
            assetType,
            color
        )
        addCommentPresenter.start()
        attachMediaPresenter = AttachMediaPresenter(this)
        attachMediaPresenter.present()
        // The watcher needs the field and the child fragment manager. It is created before the
        // first watch() registers the mention ids.
        atMentionWatcher = AtMentionWatcher(requireActivity(), view, childFragmentManager, commentText)
        this.watch()

        val configuration = configurationService.getLatestConfiguration()
        if (!configuration.isGifUploadEnabled)
            requireView().findViewById<AppCompatImageView>(ViewIds.add_gif_button)?.hide()
        requireView().findViewById<AppCompatImageView>(ViewIds.addMedia)?.setOnClickListener {
            attachMediaPresenter.onGifClicked()
        }
        requireView().findViewById<AppCompatImageView>(ViewIds.add_gif_button)?.setOnClickListener {
            attachMediaPresenter.onMediaClicked()
        }
        // Does nothing when there is no text, attachment or preview. Otherwise the button is
        // disabled to block repeated taps while the attachment uploads and the comment is
        // submitted with the canonical preview URL and the lowercase media type name. The error
        // path enables the button again and shows a toast.
        requireView().findViewById<DTextView>(ViewIds.add_comment_post_button)?.setOnClickListener {
            val input = requireView().findViewById<DEditTextSelectable>(ViewIds.comment_text)?.text?.toString()
            val hasAttachment = attachMediaPresenter.hasAttachment()
            val link = previewCardLoader.hasChildViews()
            val empty = (input == null || input.isEmpty())
            if (empty && !hasAttachment && !link){
                return@setOnClickListener
            } else {
                requireView().findViewById<DTextView>(ViewIds.add_comment_post_button)?.isEnabled = false
                attachMediaPresenter.uploadAttachmentIfPresent(
                    requireContext(), { attachment ->
                        val url = previewCardLoader.getCanonicalUrl2()
                        val type = attachment?.mediaType?.name?.lowercase(Locale.ROOT)
                        addCommentPresenter.submitCommentWithAttachment(input, attachment, mentions, url, mediaType = type) {
                                response ->
                            setMediaItem(response, true)
                        }
                    }, {
                        this.view?.findViewById<DTextView>(ViewIds.add_comment_post_button)?.isEnabled = true
                        showMessage("Error uploading the attachment")
                    }
                )
            }
        }

        // Submits the edited text. Its result goes through setMediaItem as an edit, while the
        // EventBus post runs straight away, without waiting for the callback.
        requireView().findViewById<DTextView>(ViewIds.add_comment_save)?.setOnClickListener {
            val input = requireView().findViewById<DEditTextSelectable>(ViewIds.comment_text)?.text?.toString()
            addCommentPresenter.submitComment(input, mentions) { result ->
                setMediaItem(result, false)
                this.view?.findViewById<DTextView>(ViewIds.add_comment_post_button)?.isEnabled = false
            }
            EventBus.post(EmptySingletonTwo)
        }

        // Leaves reply mode: hides the banner, then resets and clears the presenter. The cancel
        // button below does the same to leave edit mode.
        requireView().findViewById<DImageView>(ViewIds.btn_stop_reply)?.setOnClickListener() {
            requireView().findViewById<LinearLayout>(ViewIds.layout_info).hide()
            addCommentPresenter.reset()
            addCommentPresenter.clear()
            EventBus.post(EmptySingletonTwo)
        }

        requireView().findViewById<DTextView>(ViewIds.add_comment_cancel)?.setOnClickListener() {
            requireView().findViewById<LinearLayout>(ViewIds.layout_info).hide()
            addCommentPresenter.reset()
            addCommentPresenter.clear()
            EventBus.post(EmptySingletonTwo)
        }

        // The button state is recomputed, because the attachment may have been the only thing
        // keeping it enabled.
        requireView().findViewById<ImageView>(ViewIds.media_remove_icon)?.setOnClickListener {
            attachMediaPresenter.removeAttachment()
            refreshPostButtonFromInput()
        }
        // Runs last, once both presenters and the watcher exist.
        configureCommentInput()
    }

    companion object {
        /**
         * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them
         * back.
         */
        private const val ARG_POST_ID = "ARG_POST_ID"
        private const val ARG_OPEN_KEYBOARD = "ARG_OPEN_KEYBOARD"
        private const val ARG_SUBSCRIPTION_ONLY = "ARG_SUBSCRIPTION_ONLY"
        private const val ARG_ASSET_TYPE = "ARG_ASSET_TYPE"
        private const val ARG_ROOT_VIEW_ID = "ARG_ROOT_VIEW_ID"
        private const val ARG_FOCUS_ON_START = "ARG_FOCUS_ON_START"

        /**
         * Builds the instance with its settings in the arguments bundle. Because they live there
         * and not in fields, the fragment manager keeps them when it recreates the fragment.
         */
        fun newInstance(
            postId: Long,
            openKeyboardOnStart: Boolean,
            subscriptionOnly: Boolean,
            assetType: AssetType,
            rootViewId: Int,
            focusOnStart: Boolean): AddCommentFragment {
            val addCommentFragment = AddCommentFragment()

            val args = Bundle()
            args.putLong(ARG_POST_ID, postId)
            args.putBoolean(ARG_OPEN_KEYBOARD, openKeyboardOnStart)
            args.putBoolean(ARG_SUBSCRIPTION_ONLY, subscriptionOnly)
            args.putSerializable(ARG_ASSET_TYPE, assetType)
            args.putInt(ARG_ROOT_VIEW_ID, rootViewId)
            args.putBoolean(ARG_FOCUS_ON_START, focusOnStart)
            addCommentFragment.arguments = args

            return addCommentFragment
        }
    }
}
