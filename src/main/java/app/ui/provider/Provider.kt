/*
 * Supplies a ViewModel; out T allows substituting subtype providers.
 */
package app.ui.provider

import androidx.lifecycle.ViewModel

interface Provider<out T: ViewModel> {
    fun provide(): T
}
