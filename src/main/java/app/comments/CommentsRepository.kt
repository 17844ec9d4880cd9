package app.comments

/**
 * The comments repository, injected as CommentApi: one contract under two names.
 */
typealias CommentsRepository = CommentApi
