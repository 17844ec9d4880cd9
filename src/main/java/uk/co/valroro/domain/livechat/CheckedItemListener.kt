/*
 * Records each multi-choice toggle into the first slot of the shared boolean array.
 */
package uk.co.valroro.domain.livechat

import android.content.DialogInterface

class CheckedItemListener(private val checked: BooleanArray) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface, which: Int, isChecked: Boolean) {
        checked.set(0, isChecked)
    }
}
