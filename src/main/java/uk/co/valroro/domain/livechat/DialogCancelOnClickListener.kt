/*
 * Cancels the dialog on any button click, ignoring which button fired.
 */
package uk.co.valroro.domain.livechat

import android.content.DialogInterface

object DialogCancelOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
