/*
 * A ModelDatabase fixed to single Conversation items and List<Conversation> collections, with no
 * members of its own.
 */
package uk.co.valroro.api.service;

import java.util.List;

import uk.co.valroro.model.Conversation;

public class ConversationDatabase extends ModelDatabase<Conversation, List<Conversation>> {
}
