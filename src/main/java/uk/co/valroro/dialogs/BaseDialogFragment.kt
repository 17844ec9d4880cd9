/*
 * Gives every app dialog a show overload that always uses the shared tag.
 */
package uk.co.valroro.dialogs

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the app's dialogs: they are shown under one fragment tag, [TAG], so a screen finds the
 * dialog it has open.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Shows the dialog in [manager] under [TAG].
     */
    fun show(manager: FragmentManager) {
        // All subclasses share TAG, so looking up that tag cannot tell two open dialogs apart.
        show(manager, TAG)
    }

    companion object {
        const val TAG = "uk.co.valroro.dialogs.BaseDialogFragment"
    }
}
