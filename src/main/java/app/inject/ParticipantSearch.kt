/*
 * Supplies BaseSearch with a blocking lookup from the mentionables endpoint of DiscipleApi. A
 * response whose users list is null gives an empty list, so the fragment then shows no rows.
 */
package app.inject

import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.Participant

/**
 * Finds the people who can be mentioned in the post, by the typed name without its '@'. A post
 * not yet created (id 0 or less) is sent without an id.
 */
class ParticipantSearch(@JvmField var api: DiscipleApi = DiscipleApplication.getInstance().discipleApi) :
  BaseSearch<Participant>() {

  override fun find(query: String, postId: Long): List<Participant> =
    api.searchMentionables(query.removePrefix("@"), if (postId > 0) postId.toString() else null).users.orEmpty()
}
