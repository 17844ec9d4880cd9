/*
 * Turns friend-request responses into UserProfile values and builds the error and parameter
 * objects that request calls use. Both response converters funnel into mapRequestUser. That method
 * reads the user and resolves the relationship, then hands the avatar to mapAvatar, which passes
 * each version to mapEntry. A missing user or id yields null at each level, except in
 * mapFriendRequestToFriend, which forces a non-null result.
 */
package app.friendrequests.mapper

import app.friendrequests.error.SendRequestError
import app.kernel.value.UserProfile
import uk.co.valroro.disciple.core.kernel.model.value.BasicError
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.service.friendrequests.dto.FriendRequestDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestResponseDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestUserAvatarDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.RequestUserDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.SendRequestParamsDto
import uk.co.valroro.disciple.core.service.friendrequests.dto.UserImageVersionDto

object FriendRequestMapper {

  /**
   * Reads the receiver side of the request. Returns null if the response lacks the request, its
   * receiver or the receiver's id.
   */
  fun mapResponseToFriend(response: RequestResponseDto): UserProfile?
      = mapRequestUser(response.friendRequest?.receiver)

  /**
   * Reads the sender. The !! throws a NullPointerException when the sender or its id is missing,
   * so only requests that carry both may be passed.
   */
  fun mapFriendRequestToFriend(response: FriendRequestDto)
      = mapRequestUser(response.sender)!!

  /**
   * Building the error parses the HTTP error body at once, in SendRequestError's init block.
   */
  fun toSendRequestError(userId: Long, basicError: BasicError)
      = SendRequestError(userId, basicError)

  fun toSendRequestParams(userId: Long)
      = SendRequestParamsDto(userId)

  fun mapRequestUser(dto: RequestUserDto?): UserProfile? {
    val localDto = dto ?: return null
    val id = localDto.id ?: return null
    val displayName = localDto.displayName.orEmpty()
    // A missing relationship is looked up under the name "no_relation".
    val relationship = Relationship.getByName(localDto.relationship ?: "no_relation")
    val avatar = mapAvatar(localDto.avatar)
    return UserProfile(id.toString(), displayName,
        relationship = relationship,
        verified = localDto.acceptsFriendsRequests,
        followed = localDto.verified,
        avatar = avatar
    )
  }

  fun mapAvatar(dto: RequestUserAvatarDto?): ImageFromApi? {
    val localDto = dto ?: return null
    val id = localDto.id ?: return null
    // Each version stays under the key the response used, copied into a new mutable map.
    val versionsMap = localDto.versions.entries.associateTo(mutableMapOf()) { mapEntry(it) }
    return ImageFromApi(id.toString(), ImageVersions2(versionsMap))
  }

  /**
   * Absent strings become empty and absent sizes become 0, so a version with no width or height
   * reads as 0 by 0.
   */
  fun mapEntry(entry: Map.Entry<String, UserImageVersionDto>): Pair<String, ImageVersion2>
      = entry.key to ImageVersion2(entry.value.baseUrl.orEmpty(), entry.value.thumbnailUrl.orEmpty(),
      entry.value.extension.orEmpty(), entry.value.mimeType.orEmpty(),
      entry.value.width ?: 0, entry.value.height ?: 0
  )
}
