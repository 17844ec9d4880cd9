/*
 * Cancels rather than dismisses on any click, so cancel listeners also run.
 */
package uk.co.valroro.domain.livechat

import android.content.DialogInterface

object DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
