package uk.co.valroro.fragment

/**
 * The screen base, [app.comment.ui.BaseFragment2], under the name the screens of this package use.
 */
typealias BaseFragment2 = app.comment.ui.BaseFragment2
