/*
 * Callback that receives the position of a tapped pager page.
 */
package app.posts.feed

interface OnPageClickListener {
    fun onPageClick(position:Int)
}
