/*
 * Declares one callback that receives preview data as a string.
 */
package app.livestream.listener

interface PreviewListener {

    fun onPreviewData(data: String)
}
