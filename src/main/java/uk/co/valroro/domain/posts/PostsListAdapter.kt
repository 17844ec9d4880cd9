package uk.co.valroro.domain.posts

import app.posts.feed.PostFeedAdapter

/**
 * The list of posts under a profile header: the post feed adapter, which the profile list
 * adapters extend with their header.
 */
typealias PostsListAdapter = PostFeedAdapter
