/*
 * Creates a conversation through discipleApi. A non-null result is stored in conversationDatabase,
 * and its messages are fetched in advance through messagesService. Work for this service runs on
 * its own single-thread scheduler, which getScheduler returns.
 */
package uk.co.valroro.api.service;

import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.model.Conversation;

public class CreateConversationService extends BaseService<Conversation, CreateConversationRequest> {

    public DiscipleApi discipleApi;
    public ConversationDatabase conversationDatabase;
    public MessagesService messagesService;
    /**
     * Schedulers.from over a single-thread executor runs its tasks one at a time in submission
     * order; each service instance creates its own executor.
     */
    public Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    private void preWarmMessagesCache(Conversation conversation) {
        messagesService.getAndCache(conversation.getId());
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    public CreateConversationService() {
    }

    @Override
    public Conversation doWork(CreateConversationRequest conversationRequest) {
        Conversation conversation = discipleApi.createConversation(conversationRequest).getConversation();
        // A null conversation in the response is returned as is, and neither the database nor the
        // messages cache is touched.
        if (conversation != null) {
            conversationDatabase.put(conversation);
            // The conversation is stored before its messages are fetched, so it is already in the
            // database when getAndCache runs.
            preWarmMessagesCache(conversation);
        }
        return conversation;
    }
}
