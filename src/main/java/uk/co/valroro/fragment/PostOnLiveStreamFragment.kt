package uk.co.valroro.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import uk.co.valroro.omd.R

/**
 * The dialog in which a viewer writes a comment on a live stream. Send hands the text to the
 * listener, which closes the dialog once the message has gone. A dialog that the system makes
 * again (after a rotation) has no listener and hands it to the fragment that shows it.
 */
class PostOnLiveStreamFragment(private val listener: OnPostCommentListener?) : DialogFragment() {

    constructor() : this(null)

    interface OnPostCommentListener {
        fun onClickPositive(message: String)

        fun dissmisPostCommentDialog()
    }

    companion object {
        const val TAG = "PostOnLiveStreamFragment"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view: View = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_post_on_live_stream, null)
        val messageText = view.findViewById<EditText>(R.id.live_stream_comment_text)
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(R.string.live_stream_write_comment)
            .setView(view)
            .setPositiveButton(R.string.live_stream_send_comment, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            val send = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            send.isEnabled = false
            messageText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    send.isEnabled = !s.isNullOrBlank()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
            // The dialog stays open, with Send off, until the listener says the message has gone.
            send.setOnClickListener {
                val message = messageText.text.toString().trim()
                if (message.isNotEmpty()) {
                    send.isEnabled = false
                    (listener ?: parentFragment as? OnPostCommentListener)?.onClickPositive(message)
                }
            }
        }
        return dialog
    }
}
