/*
 * A single callback with no arguments; the listener is not told which post ended.
 */
package app.comment.ui

/**
 * Told when the reader of the immersive wall goes past the last part of a post: the pager moves on
 * to the next post.
 */
interface SwipeRightListener {
    fun onSwipeRight()
}
