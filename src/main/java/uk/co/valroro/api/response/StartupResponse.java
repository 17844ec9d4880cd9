/*
 * Gson fills the public fields from the startup call. The getters read those fields, and
 * getNotificationCountData bundles the three counts into one object.
 */
package uk.co.valroro.api.response;

import java.util.List;

import uk.co.valroro.disciple.core.deeplink.UnreadPostCounts;
import uk.co.valroro.disciple.core.deeplink.stats.NotificationCountData;
import uk.co.valroro.model.User;

/**
 * What the app needs at start: the signed-in user (null when there is none), the unread and
 * pending counts, the user's updates channel and the products the user owns.
 */
public class StartupResponse {

    public User user;

    /**
     * Primitive counts stay at 0 when the JSON leaves them out.
     */
    public int unreadMessages;

    public int pendingFriendRequests;

    public UnreadPostCounts unreadPostCounts;

    public String updatesChannel;

    /**
     * The field name keeps its underscore, and the getter below is named to match it.
     */
    public List<OwnedProduct> owned_products;

    public User getUser() {
        return user;
    }

    public String getUpdatesChannel() {
        return updatesChannel;
    }

    public List<OwnedProduct> getOwned_products() {
        return owned_products;
    }

    /**
     * The counts of this response in the form the notification badges read.
     */
    public NotificationCountData getNotificationCountData() {
        // The counts are passed on exactly as parsed; unreadPostCounts is passed even when it is
        // null.
        return new NotificationCountData(unreadMessages, pendingFriendRequests, unreadPostCounts);
    }

    /**
     * A purser product the user owns.
     */
    public static class OwnedProduct {
        public String product_name;
    }
}
