/*
 * A callback pair for list scrolling and for each item position that is seen.
 */
package app.view

/**
 * Told when the list scrolls and when an item comes into view.
 */
interface RecyclerItemClickListener {
    fun onScrolled()

    fun onItemViewed(position: Int)
}
