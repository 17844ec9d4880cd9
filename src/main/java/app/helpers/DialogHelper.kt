/*
 * Builds every dialog with android.app's AlertDialog.Builder and shows it at once, so none is
 * returned to the caller. Several entry points share the same builders. show and showDialog end in
 * showMessageDialog, and showInfoDialog and showLiveChatLimitDialog use the body from create. The
 * nested LiveChatLimitDialog forwards to the outer methods or builds its own confirmations.
 * Callbacks run only for the agreeing button, except the two dismiss listeners, which run however
 * the dialog closes.
 */
package app.helpers

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import app.friendrequests.error.SendRequestErrorType
import uk.co.valroro.omd.R

/**
 * The app's alert dialogs: confirmations, messages and errors, each with the app's strings.
 */
object DialogHelper {

    /**
     * Asks whether to stop following the hashtag [tag]; [onConfirm] runs when the user agrees.
     */
    fun showUnfollowDialog(context: Context, tag: String, onConfirm: () -> Unit) {
        // The positive button dismisses before calling onConfirm, so the dialog is gone when
        // onConfirm runs; Cancel and the back key call nothing.
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.dialog_unfollow_title, tag))
            .setMessage(R.string.dialog_unfollow_message)
            .setPositiveButton(R.string.dialog_unfollow_button) { dialog, _ ->
                dialog.dismiss()
                onConfirm()
            }
            .setNegativeButton(R.string.cancel_button) { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * Tells the user that the live chat data kept on the device has expired; [onClose] runs when
     * the dialog is closed.
     */
    fun showLiveChatLimitDialog(context: Context, onClose: () -> Unit) {
        // onClose is a dismiss listener, so it runs the same way for OK, the back key and a tap
        // outside.
        AlertDialog.Builder(context)
            .setView(create(context, R.string.live_chat_expired_title, R.string.live_chat_expired_desc))
            .setPositiveButton(R.string.ok_button) { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener { onClose() }
            .show()
    }

    /**
     * Shows [title] and [subtitle] with an OK button.
     */
    fun show(activity: Activity, title: String, subtitle: String) {
        // The listener only dismisses, and an empty title leaves the dialog without one.
        showMessageDialog(activity, title, subtitle, DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
    }

    /**
     * Explains why a friend request could not be sent; [listener] handles the OK button.
     */
    fun show(activity: Activity, errorType: SendRequestErrorType, listener: DialogInterface.OnClickListener) {
        // Not cancelable, so the back key and taps outside do nothing; only OK, with listener,
        // closes it.
        AlertDialog.Builder(activity)
            .setTitle(R.string.friend_request_error_title)
            .setMessage(friendRequestErrorMessage(errorType))
            .setCancelable(false)
            .setPositiveButton(R.string.ok_button, listener)
            .show()
    }

    /**
     * A dialog body with the title [title] over the text [message].
     */
    fun create(context: Context, @StringRes title: Int, @StringRes message: Int): View {
        // Inflated with no parent, so the layout params of the layout's root are dropped; the
        // dialog gives the view its own.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_helper_message, null)
        view.findViewById<TextView>(R.id.dialog_helper_title).setText(title)
        view.findViewById<TextView>(R.id.dialog_helper_message).setText(message)
        return view
    }

    /**
     * Shows the title [title] and the text [body] with an OK button.
     */
    fun showInfoDialog(@StringRes title: Int, @StringRes body: Int, context: Context) {
        // Takes string resources instead of text, with the context last, unlike the other helpers
        // here.
        AlertDialog.Builder(context)
            .setView(create(context, title, body))
            .setPositiveButton(R.string.ok_button) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Tells the user that the group cannot be shown; [onClose] runs when the dialog is closed.
     */
    fun showNoGroupDialog(activity: Activity?, onClose: () -> Unit) {
        // A missing or finishing activity gets no dialog, and onClose then never runs.
        if (activity == null || activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_no_group_title)
            .setMessage(R.string.dialog_no_group_message)
            .setPositiveButton(R.string.ok_button) { dialog, _ -> dialog.dismiss() }
            .setOnDismissListener { onClose() }
            .show()
    }

    /**
     * Shows [message] under [title] (no title when empty); [listener] handles the OK button.
     */
    fun showMessageDialog(activity: Activity, title: String, message: String, listener: DialogInterface.OnClickListener) {
        // The listener receives the OK click; AlertDialog closes after a button click whether or
        // not the listener dismisses.
        val builder = AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.ok_button, listener)
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }
        builder.show()
    }

    /**
     * Shows [title] and [description] with an OK button.
     */
    fun showDialog(activity: Activity, title: String, description: String) {
        // Only forwards to show; both names give the same dialog.
        show(activity, title, description)
    }

    /**
     * The when is exhaustive over SendRequestErrorType, so a new constant fails to compile here
     * until it is mapped; ERROR_400 and NONE share the generic text.
     */
    private fun friendRequestErrorMessage(errorType: SendRequestErrorType): Int = when (errorType) {
        SendRequestErrorType.IGNORED -> R.string.friend_request_error_ignored
        SendRequestErrorType.ALREADY_EXISTS -> R.string.friend_request_error_already_exists
        SendRequestErrorType.DISABLED -> R.string.friend_request_error_disabled
        SendRequestErrorType.CANNOT_BE_ANONYMOUS -> R.string.friend_request_error_anonymous
        SendRequestErrorType.CANNOT_SEND_TO_ITSELF -> R.string.friend_request_error_itself
        SendRequestErrorType.ERROR_404 -> R.string.friend_request_error_not_found
        SendRequestErrorType.ERROR_400, SendRequestErrorType.NONE -> R.string.friend_request_error_generic
    }

    /**
     * The confirmations and messages that screens show through this name.
     */
    class LiveChatLimitDialog {
        /**
         * Holds the unfollow, friend-request error, leave-group and generic confirmation dialogs,
         * called as LiveChatLimitDialog.show. The four show overloads are told apart only by
         * parameter types, two taking a Context and two an Activity.
         */
        companion object {

            /**
             * Asks whether to stop following the hashtag [tag]; [onConfirm] runs when the user agrees.
             */
            fun show(context: Context, tag: String, onConfirm: () -> Unit) {
                // The same dialog as showUnfollowDialog.
                showUnfollowDialog(context, tag, onConfirm)
            }

            /**
             * Explains why a friend request could not be sent; [listener] handles the OK button.
             */
            fun show(activity: Activity, errorType: SendRequestErrorType, listener: DialogInterface.OnClickListener) {
                // DialogHelper is named so the call reaches the outer show; a bare show here would
                // resolve to this overload and call itself.
                DialogHelper.show(activity, errorType, listener)
            }

            /**
             * Asks whether to leave the group; [onResult] is told true when the user agrees.
             */
            fun show(activity: Activity?, onResult: (Boolean) -> Unit) {
                // Returns with no dialog and no callback for a missing or finishing activity.
                // onResult is only ever called with true, after dismiss; Cancel or the back key
                // calls nothing.
                if (activity == null || activity.isFinishing) {
                    return
                }
                AlertDialog.Builder(activity)
                    .setTitle(R.string.dialog_leave_group_title)
                    .setMessage(R.string.dialog_leave_group_message)
                    .setPositiveButton(R.string.dialog_leave_group_button) { dialog, _ ->
                        dialog.dismiss()
                        onResult(true)
                    }
                    .setNegativeButton(R.string.cancel_button) { dialog, _ -> dialog.cancel() }
                    .show()
            }

            /**
             * Asks [title] with [message]; [onPositiveCLick] handles the agreeing button.
             */
            fun show(context: Context, title: String, message: String, onPositiveCLick: DialogInterface.OnClickListener) {
                // Unlike showMessageDialog, the title is set even when empty, and a Cancel button
                // is added that only cancels.
                AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok_button, onPositiveCLick)
                    .setNegativeButton(R.string.cancel_button) { dialog, _ -> dialog.cancel() }
                    .show()
            }

            /**
             * A dialog body with the title [title] over the text [message].
             */
            @JvmStatic
            fun createView(context: Context, @StringRes title: Int, @StringRes message: Int): View =
                create(context, title, message)
        }
    }
}
