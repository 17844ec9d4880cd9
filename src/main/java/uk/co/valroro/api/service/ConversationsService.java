/*
 * Loads the conversation list from discipleApi, records its paging meta on the base service and
 * writes every listed conversation into conversationDatabase. It then returns the whole
 * Conversations object.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Conversations;

public class ConversationsService extends BaseService<Conversations, Object> {

    public DiscipleApi discipleApi;
    public ConversationDatabase conversationDatabase;

    public ConversationsService() {
    }

    @Override
    public Conversations doWork(Object params) {
        Conversations conversations = discipleApi.getConversations();
        // Paging meta is stored before the database write, so it is kept even if putAll throws.
        setMetaPagination(conversations.getMeta());
        conversationDatabase.putAll(conversations.getList());
        return conversations;
    }
}
