/*
 * Fetches a conversation's messages and marks the first listed message read when its id is greater
 * than the last id marked for that conversation. The list is returned reversed. The current
 * conversation id and the map of marked ids persist for the life of the instance.
 */
package uk.co.valroro.api.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Messages;

import app.log2.DebugLog;

public class MessagesService extends BaseService<Messages, Long> {

    public DiscipleApi discipleApi;

    public Long conversationId;
    public Map<Long, Long> mostRecentIdCachedMap = new HashMap<>();

    @Override
    public Messages doWork(Long conversationId) {
        // A null argument reuses the id from the previous call, so the first call must pass an id.
        if (conversationId != null) {
            this.conversationId = conversationId;
        }
        Messages messages = discipleApi.getMessages(String.valueOf(this.conversationId));
        DebugLog.logEvent(messages);
        setMetaPagination(messages.getMeta());
        if (!messages.getList().isEmpty() && messages.getList().get(0) != null) {
            final long messageId = messages.getList().get(0).getId();
            Long storedId = mostRecentIdCachedMap.get(this.conversationId);
            // For example, with 120 stored, a first id of 80 skips the mark, while 130 stores 130
            // and marks that message read.
            if (storedId != null && messageId <= storedId) {
                // we are probably loading a previous page
                DebugLog.tagCount("Probably loading a previous page.. we dont send the last read message");
            } else {
                mostRecentIdCachedMap.put(this.conversationId, messageId);
                final String strMessageId = String.valueOf(messageId);
                final String updateLastReadAt = "";
                discipleApi.markMessageRead(strMessageId, updateLastReadAt);
            }
        }

        // The list is reversed only after the read check, which looks at the first item in the
        // server's order.
        Collections.reverse(messages.getList());
        return messages;
    }

}
