package uk.co.valroro.api.request

/**
 * The wall to read recent posts from and how many posts to gather at least (null: one page).
 */
data class RecentPostsParams(
        val groupId: String,
        val limit: Int?)
