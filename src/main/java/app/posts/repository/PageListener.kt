package app.posts.repository

/**
 * Receives the progress of an upload, in percent.
 */
interface PageListener {
    fun onProgress(progress: Int)
}
