package app.posts.repository

/**
 * Receives a page number whenever a page is reached.
 */
interface PageListener {
    fun onPage(page: Int)
}
