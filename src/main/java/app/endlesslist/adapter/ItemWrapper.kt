package app.endlesslist.adapter

import app.kernel.value.Identifiable

/**
 * One row of an endless list adapter: a header (no item) or an item.
 */
data class ItemWrapper<T : Identifiable>(val item: T?, val isHeader: Boolean) {
    /**
     * The item's id; null for a header.
     */
    val id: String?
        get() = item?.id
}
