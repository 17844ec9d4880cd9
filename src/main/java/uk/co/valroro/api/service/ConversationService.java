/*
 * Fetches a single Conversation by numeric id through discipleApi and returns it without writing
 * it anywhere.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Conversation;

public class ConversationService extends UncachedService<Conversation, Long> {

    public DiscipleApi discipleApi;
    public ConversationDatabase conversationDatabase;

    public ConversationService() {
    }

    @Override
    public Conversation doWork(Long params) {
        // The Long is sent as its decimal text; for example, 42 becomes "42".
        return discipleApi.getConversation(String.valueOf(params)).getConversation();
    }
}
