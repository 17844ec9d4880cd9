package app.posts.feed

/**
 * The handler of a post list's taps that the walls create and the injector fills (postTracker,
 * postsRepository, commentsRepository, deepLinkExecutor): the PostClickListener.
 */
typealias PostClickHandler = PostClickListener
