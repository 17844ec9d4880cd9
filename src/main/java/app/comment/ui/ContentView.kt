package app.comment.ui

/**
 * The comment fragment implements the view that its presenters are given, under this name.
 */
typealias ContentView = AddCommentView
