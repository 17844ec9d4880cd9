/*
 * Supplies BaseSearch with a blocking hashtag lookup through DiscipleApi. The postId is ignored,
 * and the api field can be swapped for another instance.
 */
package app.inject

import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.model.HashtagSearchItem

/**
 * Finds the hashtags that start with the typed tag; the server takes the text without its '#'.
 */
class HashtagSearch(@JvmField var api: DiscipleApi = DiscipleApplication.getInstance().discipleApi) :
  BaseSearch<HashtagSearchItem>() {

  override fun find(query: String, postId: Long): List<HashtagSearchItem> =
    api.searchHashtags(query.removePrefix("#")).hashtags
}
