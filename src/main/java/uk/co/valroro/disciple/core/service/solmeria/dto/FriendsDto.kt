/*
 * Holds a list of friends with optional metadata; users starts empty.
 */
package uk.co.valroro.disciple.core.service.solmeria.dto

import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto

class FriendsDto {
    val users = ArrayList<FriendDto>()
    var meta: FriendsMetaDto? = null
}
