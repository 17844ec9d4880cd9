/*
 * Converts friend-account transfer objects into the app's UserProfile, ImageFromApi, CustomValue
 * and CustomUserField models. mapFriendAccount is the entry point. It copies the scalar fields,
 * hands the avatar to mapAvatar, and passes each custom value to mapCustomValue. mapAvatar
 * converts every version entry through mapImageVersionEntry. mapCustomField and mapChoice convert
 * field definitions and their choices in the same way. Where these mappers fill gaps, missing
 * strings become empty and missing sizes become 0, while a missing account or avatar id makes that
 * result null.
 */
package app.friendaccount.mapper

import app.kernel.value.UserProfile
import uk.co.valroro.disciple.core.kernel.model.entity.Choice
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.kernel.model.value.UrlType
import uk.co.valroro.disciple.core.kernel.model.value.ValueType
import uk.co.valroro.disciple.core.service.friendaccount.dto.AccountAvatarDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.AccountImageVersionDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.ChoiceDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomFieldDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomValueDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.FriendAccountDto

object FriendAccountMapper {

  /**
   * Returns null when the account has no id, so callers must be ready to drop that entry.
   */
  fun mapFriendAccount(dto: FriendAccountDto): UserProfile? {
    val id = dto.id ?: return null
    val displayName = dto.displayName.orEmpty()
    // A missing relationship is looked up under the name "no_relation" rather than left null.
    val relationship = Relationship.getByName(dto.relationship ?: "no_relation")
    val acceptsFriendRequests = dto.acceptsFriendRequests
    val verified = dto.verified
    val avatar = mapAvatar(dto.avatar)
    val friendsCount = dto.friendsCount
    val postsCount = dto.postsCount
    val followed = dto.followed
    val followable = dto.followable
    // Each custom value maps one-to-one, and the original order is kept.
    val customValues = dto.customUserValues.map { mapCustomValue(it) }
    return UserProfile(
      id.toString(), displayName, relationship, acceptsFriendRequests,
      verified, avatar, friendsCount, postsCount, followed, followable,
      ArrayList(customValues)
    )
  }

  /**
   * Null when either the avatar or its id is missing. Each version stays under the key the
   * response gave it, so an entry named "thumb" is still found under "thumb" afterwards.
   */
  fun mapAvatar(dto: AccountAvatarDto?): ImageFromApi? {
    val id = dto?.id ?: return null
    val versions = dto.versions.entries.associateTo(mutableMapOf()) { mapImageVersionEntry(it) }
    return ImageFromApi(id.toString(), ImageVersions2(versions))
  }

  fun mapImageVersionEntry(
    mapEntry: Map.Entry<String, AccountImageVersionDto>
  ): Pair<String, ImageVersion2> {
    // A version with no width or height comes out as 0 by 0, and a missing URL, extension or mime
    // type comes out as an empty string, so consumers cannot tell absent from empty.
    return mapEntry.key to ImageVersion2(
      mapEntry.value.baseUrl.orEmpty(),
      mapEntry.value.thumbnailUrl.orEmpty(),
      mapEntry.value.extension.orEmpty(),
      mapEntry.value.mimeType.orEmpty(),
      mapEntry.value.width ?: 0,
      mapEntry.value.height ?: 0
    )
  }

  /**
   * A null urlType becomes an empty string before the UrlType lookup, so getByName never receives
   * null.
   */
  fun mapCustomValue(dto: CustomValueDto): CustomValue = CustomValue(
    dto.fieldId, dto.value,
    UrlType.getByName(dto.urlType.orEmpty())
  )

  /**
   * Choices keep their order and are copied into a new ArrayList.
   */
  fun mapCustomField(dto: CustomFieldDto): CustomUserField = CustomUserField(
    dto.id,
    dto.title,
    ValueType.getByName(dto.valueType),
    dto.mandatory, dto.showOnOnboarding,
    dto.public,
    ArrayList(dto.choices.map { mapChoice(it) })
  )

  fun mapChoice(dto: ChoiceDto): Choice = Choice(dto.id, dto.label)
}
