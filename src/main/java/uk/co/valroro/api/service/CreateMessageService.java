/*
 * Posts a message to a conversation through DiscipleApi, then asks ConversationsService to
 * refresh, and returns the created Message.
 */
package uk.co.valroro.api.service;

import javax.inject.Inject;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.CreateMessageParams;
import uk.co.valroro.model.Message;

public class CreateMessageService extends UncachedService<Message, CreateMessageParams> {

  @Inject public DiscipleApi discipleApi;
  @Inject public ConversationsService conversationsService;

  @Inject
  public CreateMessageService() {

  }

  @Override
  public Message doWork(final CreateMessageParams params) {
    // The numeric conversation id is passed on as its decimal string form.
    final Message result = discipleApi.createMessage(String.valueOf(params.getConversationId()),
        params.getContent()).getMessage();
    // The refresh runs only after createMessage returns, so a failed send triggers no refresh.
    conversationsService.refresh(null);
    return result;
  }
}
