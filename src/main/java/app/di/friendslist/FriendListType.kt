/*
 * Ordinals 0, 1 and 2 are friends, followers and following.
 */
package app.di.friendslist

/**
 * The three lists of the friends pager, in tab order. FriendsListFragment passes the ordinal in its
 * arguments, so the order must not change.
 */
enum class FriendListType {
    FRIENDS,
    FOLLOWERS,
    FOLLOWING
}
