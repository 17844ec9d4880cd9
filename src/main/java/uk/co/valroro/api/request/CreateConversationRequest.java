/*
 * Request body listing the ids of conversation recipients. It is built either from a ready list of
 * ids or from WithId objects, whose ids are copied into a new list.
 */
package uk.co.valroro.api.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.valroro.model.WithId;

public class CreateConversationRequest {

    public List<Long> recipientIds;

    public CreateConversationRequest(ArrayList<Long> recipientIds) {
        // The given list is stored as it is, not copied.
        this.recipientIds = recipientIds;
    }

    public List<Long> getRecipientIds() {
        return recipientIds;
    }

    public CreateConversationRequest(WithId recipientId) {
        // A single recipient is wrapped in a one-item list and passes through the WithId list
        // constructor.
        this(Arrays.asList(recipientId));
    }

    public CreateConversationRequest(WithId... recipientIds) {
        this(Arrays.asList(recipientIds));
    }

    public CreateConversationRequest(List<? extends WithId> recipientIds) {
        this.recipientIds = new ArrayList<>();
        for (WithId recipientId : recipientIds) {
            // Ids are kept in input order; a null element throws NullPointerException.
            this.recipientIds.add(recipientId.getId());
        }
    }
}
