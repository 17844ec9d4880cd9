/*
 * Keeps voted in a private field under the JSON key "voted". The field is readable through the
 * voted property and can be changed only with setVoted.
 */
package uk.co.valroro.disciple.core.service.posts.dto

import com.google.gson.annotations.SerializedName

/**
 * One answer of a poll; voted is set afterwards from the account's poll votes.
 */
class QuestionDto(
        val id: Long,
        val content: String,
        voted: Boolean,
        val votesCount: Int
) {
    @SerializedName("voted")
    private var votedValue: Boolean = voted

    val voted: Boolean
        get() = votedValue

    fun setVoted(voted: Boolean) {
        votedValue = voted
    }
}
