/*
 * One like by the account, naming the id of the liked item.
 */
package uk.co.valroro.disciple.core.service.posts.dto

class LikeDto(
        val likeableId: Long
)
