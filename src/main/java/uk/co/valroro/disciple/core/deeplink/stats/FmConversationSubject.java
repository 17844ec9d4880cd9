/*
 * Turns a conversation id string into an update event and publishes it through the keyed subject
 * map, so listeners of that one conversation and listeners of every conversation both receive it.
 */
package uk.co.valroro.disciple.core.deeplink.stats;

public class FmConversationSubject extends SubjectMap<FmConversationSubject.FmConversationUpdate> {

    public void onNext(final String conversationId) {
        // Long.parseLong throws NumberFormatException for null or non-numeric input; "42" becomes
        // key 42.
        final FmConversationUpdate pushUpdate = new FmConversationUpdate(Long.parseLong(conversationId));
        super.onNext(pushUpdate.getConversationId(), pushUpdate);
    }

    public static class FmConversationUpdate {

        public final Long conversationId;

        public FmConversationUpdate(Long conversationId) {
            this.conversationId = conversationId;
        }

        public Long getConversationId() {
            return conversationId;
        }

        @Override
        public String toString() {
            return "FmConversationUpdate{" +
                    "conversationId=" + conversationId +
                    '}';
        }
    }
}
