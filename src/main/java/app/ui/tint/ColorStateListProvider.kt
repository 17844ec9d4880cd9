/*
 * Abstraction for anything that can produce a ColorStateList through create().
 */
package app.ui.tint

import android.content.res.ColorStateList

interface ColorStateListProvider {
    fun create(): ColorStateList
}
