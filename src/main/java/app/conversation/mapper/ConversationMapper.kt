/*
 * Turns conversation, message, membership and friend DTOs from the API into the app's model
 * objects. List and response methods pass each element through mapConversation or mapMessage. Both
 * of those route users through mapFriend, which uses mapAvatar and mapImageVersion for the profile
 * image. The object keeps no state, so its methods do not depend on call order.
 */
package app.conversation.mapper

import app.kernel.value.UserProfile
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.repository.conversation.model.Conversation
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMembership
import uk.co.valroro.disciple.core.repository.conversation.model.ConversationMessage
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationDto
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.ConversationsDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendAvatarDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendsImageVersionDto
import uk.co.valroro.disciple.core.service.conversation.dto.FriendsListResponseDto
import uk.co.valroro.disciple.core.service.conversation.dto.MembershipDto
import uk.co.valroro.disciple.core.service.conversation.dto.MessageDto
import uk.co.valroro.disciple.core.service.conversation.dto.MessagesResponseDto

object ConversationMapper {
    /**
     * Keeps the order of the DTO's conversations, one model per entry.
     */
    fun mapConversations(dto: ConversationsDto): List<Conversation> =
            dto.conversations.map(ConversationMapper::mapConversation)

    fun mapConversationResponse(dto: ConversationResponseDto): Conversation =
            mapConversation(dto.conversation)

    /**
     * Memberships are mapped eagerly; a missing last message stays null instead of being mapped.
     */
    fun mapConversation(dto: ConversationDto): Conversation {
        return Conversation(
                dto.id,
                mapMemberships(dto.memberships),
                dto.lastMessage?.let {
                    ConversationMapper.mapMessage(it)
                },
                dto.leavable
        )
    }

    /**
     * Always returns an instance, so the membership array holds no nulls.
     */
    fun mapMembership(dto: MembershipDto): ConversationMembership {
        return ConversationMembership(
                dto.lastReadMessageId,
                ConversationMapper.mapFriend(dto.user)
        )
    }

    fun mapMessage(dto: MessageDto): ConversationMessage {
        return ConversationMessage(
                dto.id,
                dto.content,
                dto.sentAt,
                ConversationMapper.mapFriend(dto.author)
        )
    }

    /**
     * Keeps message order as received, one model per entry.
     */
    fun mapMessages(dto: MessagesResponseDto): List<ConversationMessage> =
            dto.messages.map(ConversationMapper::mapMessage)


    /**
     * Unwraps each friendship to its friend, so the result has one profile per entry in page
     * order, with duplicates kept.
     */
    fun mapFriends(dto: FriendsListResponseDto): List<UserProfile> {
        return dto.friendships.map(ConversationMapper::mapFriendResponse)
    }

    fun mapFriendResponse(dto: FriendResponseDto): UserProfile {
        return ConversationMapper.mapFriend(dto.friend)
    }

    /**
     * Fills gaps with defaults: a null display name becomes an empty string, and a null
     * relationship is looked up by the name no_relation. The numeric id is turned into a string.
     */
    fun mapFriend(dto: FriendDto): UserProfile {
        return UserProfile(
                dto.id.toString(),
                dto.displayName ?: "",
                Relationship.getByName(dto.relationship ?: "no_relation"),
                dto.acceptsFriendsRequests,
                dto.verified,
                ConversationMapper.mapAvatar(dto.avatar),
                dto.friendsCount,
                dto.postsCount
        )
    }

    /**
     * Returns null when either the avatar DTO or its id is null. Otherwise each version keeps its
     * key, and LinkedHashMap keeps the order in which the DTO's map iterates.
     */
    fun mapAvatar(dto: FriendAvatarDto?): ImageFromApi? {
        return dto?.let {
            dto.id?.let {
                ImageFromApi(
                        dto.id.toString(),
                        ImageVersions2(
                                dto.versions.entries.associateTo(LinkedHashMap()) { version ->
                                    ConversationMapper.mapImageVersion(version)
                                }
                        )
                )
            }
        }
    }

    /**
     * Each missing field falls back to an empty string or 0. A version with no data therefore
     * yields blank URLs, extension and mime type, with width 0 and height 0, rather than nulls.
     */
    fun mapImageVersion(entry: Map.Entry<String, FriendsImageVersionDto>): Pair<String, ImageVersion2> {
        val imageVersionDto = entry.value
        return entry.key to ImageVersion2(
                baseUrl = imageVersionDto.baseUrl ?: "",
                thumbnailUrl = imageVersionDto.thumbnailUrl ?: "",
                extension = imageVersionDto.extension ?: "",
                mimeType = imageVersionDto.mimeType ?: "",
                width = imageVersionDto.width ?: 0,
                height = imageVersionDto.height ?: 0
        )
    }

    /**
     * Maps through a List and copies it into an array of the same length and order; an empty input
     * gives an empty array.
     */
    fun mapMemberships(dto: Array<MembershipDto>): Array<ConversationMembership> {
        return dto.map(ConversationMapper::mapMembership).toTypedArray()
    }
}
