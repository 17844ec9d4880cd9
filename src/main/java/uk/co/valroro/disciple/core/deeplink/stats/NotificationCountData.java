/*
 * Mutable record of badge counts: unread messages, pending friend requests and per-wall unread
 * post counts. Both int counts default to zero and the post counts start as an empty
 * UnreadPostCounts unless a constructor or setter replaces them.
 */
package uk.co.valroro.disciple.core.deeplink.stats;

import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.disciple.core.deeplink.DeepLinkPushStats;
import uk.co.valroro.disciple.core.deeplink.UnreadPostCounts;

public class NotificationCountData {

    public int mUnreadMessages = 0;
    public int mPendingFriendRequests = 0;
    public UnreadPostCounts unreadPostCounts = new UnreadPostCounts();

    public NotificationCountData() {

    }

    /**
     * A null count in the stats leaves that count at zero, but the post counts are taken as given
     * and may become null, replacing the default instance.
     */
    public NotificationCountData(DeepLinkPushStats deepLinkStats) {
        if (deepLinkStats.getUnreadMessages() != null) {
            this.mUnreadMessages = deepLinkStats.getUnreadMessages();
        }

        if (deepLinkStats.getPendingFriendRequests() != null) {
            this.mPendingFriendRequests = deepLinkStats.getPendingFriendRequests();
        }

        this.unreadPostCounts = deepLinkStats.getUnreadPostCounts();
    }

    /**
     * The second argument is stored directly as the pending friend request count.
     */
    public NotificationCountData(int unreadMessages, int maxFriendsWithPendingRequests, UnreadPostCounts unreadPostCounts) {
        this.mUnreadMessages = unreadMessages;
        this.mPendingFriendRequests = maxFriendsWithPendingRequests;
        this.unreadPostCounts = unreadPostCounts;
    }

    public int getUnreadMessages() {
        return mUnreadMessages;
    }

    public void setUnreadMessages(int mUnreadMessages) {
        this.mUnreadMessages = mUnreadMessages;
    }

    /**
     * Returns a fresh empty map when no post counts are set, so callers need not check for null.
     */
    public Map<String, Integer> getUnreadPostsData() {
        if (unreadPostCounts != null) {
            return unreadPostCounts.getData();
        }

        return new HashMap<>();
    }

    public void setUnreadPostsData(UnreadPostCounts data) {
        this.unreadPostCounts = data;
    }

    public int getmPendingFriendRequests() {
        return mPendingFriendRequests;
    }

    public void setmPendingFriendRequests(int mPendingFriendRequests) {
        this.mPendingFriendRequests = mPendingFriendRequests;
    }

    /**
     * Does nothing when no post counts are set.
     */
    public void resetUnreadPostCountsForWall(String wallKey) {
        if (unreadPostCounts != null) {
            unreadPostCounts.resetCount(wallKey);
        }
    }
}
