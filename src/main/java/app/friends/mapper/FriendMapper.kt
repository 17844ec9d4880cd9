/*
 * Converts conversation friend DTOs into UserProfile values, including the avatar and each of its
 * image versions; toFriend calls the toImage extension, which calls toImageVersion on every entry
 * of the avatar's version map.
 */
package app.friends.mapper

import app.kernel.value.UserProfile

import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.service.conversation.dto.FriendAvatarDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendsImageVersionDto

object FriendMapper {

    /**
     * A DTO without an id yields null, so callers must drop nulls; a missing name becomes an empty
     * display name and a missing relationship is looked up as "no_relation".
     */
    fun toFriend(dto: FriendDto): UserProfile? {
        if (dto.id == null) return null
        return UserProfile(
                id = dto.id.toString(),
                displayName = dto.displayName ?: "",
                relationship = Relationship.getByName(dto.relationship ?: "no_relation"),
                verified = dto.acceptsFriendsRequests,
                followed = dto.verified,
                avatar = dto.avatar.toImage(),
                followers = dto.friendsCount,
                following = dto.postsCount
        )

    }

    /**
     * Returns null when the avatar is absent or has no id; otherwise each version-map entry
     * becomes a key and ImageVersion2 pair, and toMap rebuilds a map with the same keys.
     */
    fun FriendAvatarDto?.toImage(): ImageFromApi? {
        if (this != null && this.id != null) {
            return ImageFromApi(id.toString(), ImageVersions2(versions.map { it.toImageVersion() }.toMap()))
        }
        return null
    }

    fun Map.Entry<String, FriendsImageVersionDto>.toImageVersion(): Pair<String, ImageVersion2> {
        // Missing text fields become empty strings and missing dimensions become 0, so a version
        // is produced even from a sparse DTO.
        with(value) {
            return key to ImageVersion2(baseUrl ?: "", thumbnailUrl ?: "", extension
                    ?: "", mimeType ?: "", width ?: 0, height ?: 0)
        }
    }
}
