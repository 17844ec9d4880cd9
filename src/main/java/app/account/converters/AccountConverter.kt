/*
 * Maps account API transfer objects onto kernel and repository entities, turning nullable DTO
 * fields into defaults or null results and resolving name strings to types through their getByName
 * and parse helpers. toAccount is the main entry and calls toImage, toImageVersionEntry,
 * toCustomValue and toAgreedLegal for its nested parts, while toMailingItems and toCustomUserField
 * handle the mailing list and custom field responses.
 */
package app.account.converters

import java.util.LinkedHashMap
import uk.co.valroro.disciple.core.kernel.model.entity.Choice
import uk.co.valroro.disciple.core.kernel.model.entity.CustomUserField
import uk.co.valroro.disciple.core.kernel.model.entity.CustomValue
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.kernel.model.value.UrlType
import uk.co.valroro.disciple.core.kernel.model.value.ValueType
import uk.co.valroro.disciple.core.repository.account.model.entity.Account
import uk.co.valroro.disciple.core.repository.account.model.entity.AgreedLegal
import uk.co.valroro.disciple.core.repository.account.model.entity.MailingItem
import uk.co.valroro.disciple.core.repository.account.model.value.RoleType
import uk.co.valroro.disciple.core.repository.account.model.value.SubscriptionStatus
import uk.co.valroro.disciple.core.service.account.dto.AccountAvatarDto
import uk.co.valroro.disciple.core.service.account.dto.AccountDto
import uk.co.valroro.disciple.core.service.account.dto.AccountImageVersionDto
import uk.co.valroro.disciple.core.service.account.dto.AgreedLegalDto
import uk.co.valroro.disciple.core.service.account.dto.ChoiceDto
import uk.co.valroro.disciple.core.service.account.dto.CustomFieldDto
import uk.co.valroro.disciple.core.service.account.dto.CustomValueDto
import uk.co.valroro.disciple.core.service.account.dto.MailingItemDto
import uk.co.valroro.disciple.core.service.account.dto.MailingResponseDto

class AccountConverter {
    companion object {

        /**
         * Keeps the order of the response's mailingLists; an empty list gives an empty result.
         */
        fun toMailingItems(dto: MailingResponseDto): List<MailingItem> =
            dto.mailingLists.map {
                toMailingItem(it)
            }

        fun toMailingItem(dto: MailingItemDto) = MailingItem(dto.id, dto.name, dto.optOut)

        /**
         * A null email becomes an empty string, a null relationship is resolved as no_relation,
         * and null accessibleWalls or customUserValues become empty lists, so the Account never
         * receives those nulls; the numeric id is stored as its string form.
         */
        fun toAccount(dto: AccountDto) =
            Account(
                dto.id.toString(),
                dto.email ?: "",
                dto.displayName,
                toImage(dto.avatar),
                Relationship.getByName(dto.relationship ?: "no_relation"),
                dto.bornAt,
                dto.sex,
                dto.acceptsFriendRequests,
                dto.facebookUid,
                dto.canPush,
                dto.accessibleWalls ?: arrayListOf(),
                RoleType.getByName(dto.role),
                dto.verified,
                dto.emailConfirmationRequired,
                dto.emailConfirmed,
                dto.followed,
                dto.followable,
                dto.friendsCount,
                dto.postsCount,
                ArrayList(dto.customUserValues?.map {
                    toCustomValue(it)
                } ?: emptyList()),
                dto.trialTaken,
                toAgreedLegal(dto.agreedLegal),
                dto.onboardingCompleted,
                SubscriptionStatus.parse(dto.subscriptionStatus)
            )

        fun toImage(dto: AccountAvatarDto?): ImageFromApi? {
            // Both the DTO and its id must be non-null, and the return inside run exits toImage,
            // so reaching the final return means one of them was null.
            dto?.id?.run {
                // Collecting into a LinkedHashMap keeps the versions in the DTO map's iteration
                // order.
                return ImageFromApi(dto.id.toString(), ImageVersions2(dto.versions.map {
                    toImageVersionEntry(it)
                }.toMap(LinkedHashMap<String, ImageVersion2>())))
            }

            return null
        }

        /**
         * Each missing string becomes an empty string and each missing size becomes 0, so a
         * version with width 320 and no thumbnailUrl maps to width 320 and an empty thumbnailUrl.
         */
        fun toImageVersionEntry(entry: Map.Entry<String, AccountImageVersionDto>) =
            Pair<String, ImageVersion2>(entry.key, entry.value.run {
                ImageVersion2(
                    baseUrl ?: "",
                    thumbnailUrl ?: "",
                    extension ?: "",
                    mimeType ?: "",
                    width ?: 0,
                    height ?: 0
                )
            })

        /**
         * A null urlType is passed to getByName as an empty string.
         */
        fun toCustomValue(entry: CustomValueDto) =
            CustomValue(entry.fieldId, entry.value, UrlType.getByName(entry.urlType ?: ""))

        /**
         * Returns null for a null DTO; otherwise the return inside run leaves the function with
         * the two legal versions.
         */
        fun toAgreedLegal(dto: AgreedLegalDto?): AgreedLegal? =
            dto?.run {
                return AgreedLegal(privacyPolicyVersion, termsConditionsVersion)
            }

        /**
         * Choices are converted one by one in the order they were received.
         */
        fun toCustomUserField(entry: CustomFieldDto): CustomUserField {
            return CustomUserField(
                id = entry.id,
                title = entry.title,
                valueType = ValueType.getByName(entry.valueType),
                mandatory = entry.mandatory,
                showOnOnboarding = entry.showOnOnboarding,
                public = entry.public,
                choices = entry.choices.map { item -> toChoice(item) }
            )
        }

        fun toChoice(choice: ChoiceDto) =
            Choice(
                id = choice.id,
                label = choice.label
            )

    }

}
