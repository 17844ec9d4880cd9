/*
 * Holds one NotificationBlocks value behind a getter and setter pair; nothing here reads or
 * transforms it.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.NotificationBlocks;

public class NotificationBlocksResponse {
    public NotificationBlocks notificationBlocks;

    public NotificationBlocks getNotificationBlocks() {
        return notificationBlocks;
    }

    public void setNotificationBlocks(NotificationBlocks notificationBlocks) {
        this.notificationBlocks = notificationBlocks;
    }
}
