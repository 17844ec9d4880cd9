package app.comment.ui

/**
 * The list screen base, [uk.co.valroro.fragment.BaseRecyclerFragment2], under the name the
 * search screens use.
 */
typealias BaseRecyclerFragment2 = uk.co.valroro.fragment.BaseRecyclerFragment2
