/*
 * Click handler usable as a (View?) -> Unit that hides the keyboard for the given view and does
 * nothing for null.
 */
package uk.co.valroro.domain.account

import android.view.View
import app.util.ViewUtils

object HideKeyboardAction : (View?) -> Unit {
    override fun invoke(v: View?) {
        if (v != null) {
            hideKeyboard(v)
        }
    }

    private fun hideKeyboard(v: View) {
        ViewUtils.hideKeyboard(v)
    }
}
