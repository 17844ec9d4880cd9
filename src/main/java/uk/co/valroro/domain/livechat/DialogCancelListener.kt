/*
 * Cancels the dialog on any button click, whichever button index arrives.
 */
package uk.co.valroro.domain.livechat

import android.content.DialogInterface

object DialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
