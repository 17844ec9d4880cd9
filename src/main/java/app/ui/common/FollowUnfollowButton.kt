/*
 * A mutable holder that pairs the toolbar button's action with its tag.
 */
package app.ui.common

/**
 * The state of the toolbar's follow button: what a tap does, and the tag it follows.
 */
class FollowUnfollowButton(var action: FollowAction, var tag: String?) {

    enum class FollowAction {
        follow,
        unfollow,
        none
    }
}
