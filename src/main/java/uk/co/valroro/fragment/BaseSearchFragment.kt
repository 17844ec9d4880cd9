package uk.co.valroro.fragment

/**
 * The search screen base, [app.comment.ui.BaseSearchFragment], under the name the search screens
 * of this package use.
 */
typealias BaseSearchFragment = app.comment.ui.BaseSearchFragment
