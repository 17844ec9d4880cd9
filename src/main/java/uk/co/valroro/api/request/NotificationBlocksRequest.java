/*
 * Wraps a NotificationBlocks object as the only field of a request body. The object is held by
 * reference, so changes made to it after construction show in the request, and the setter replaces
 * it outright.
 */
package uk.co.valroro.api.request;

import uk.co.valroro.model.NotificationBlocks;

public class NotificationBlocksRequest {

    public NotificationBlocksRequest(NotificationBlocks notificationBlocks) {
        this.notificationBlocks = notificationBlocks;
    }

    public NotificationBlocks notificationBlocks;

    public NotificationBlocks getNotificationBlocks() {
        return notificationBlocks;
    }

    public void setNotificationBlocks(NotificationBlocks notificationBlocks) {
        this.notificationBlocks = notificationBlocks;
    }
}
