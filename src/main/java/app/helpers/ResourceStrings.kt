/*
 * Wraps Resources to return plain strings and plural strings whose placeholder is filled with a
 * compact count.
 */
package app.helpers

import android.content.res.Resources

class ResourceStrings(private val resources: Resources) {

    fun getString(id: Int): String = resources.getString(id)

    fun getQuantityString(id: Int, quantity: Int): String {
        return getQuantityStringOrDefault(id, quantity, -1)
    }

    fun getQuantityStringOrDefault(id: Int, quantity: Int, stringWhenEmpty: Int): String {
        // A stringWhenEmpty of -1, as passed by getQuantityString, disables the zero override. Any
        // id of 0 or above replaces the plural text when quantity is 0.
        if (quantity == 0 && stringWhenEmpty > -1) {
            return resources.getString(stringWhenEmpty)
        }
        return resources.getQuantityText(id, quantity)
                .toString()
                .format(CompactCountFormatter.formatCount(quantity.toLong()))
    }
}
