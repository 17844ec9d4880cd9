/*
 * Names the three friend-list categories: friends, following and followers.
 */
package app.di.friendslist

enum class FriendsTab {
    FRIENDS,
    FOLLOWING,
    FOLLOWERS
}
