/*
 * Calls FriendAccountMapper's single-part mappers directly with server DTOs: custom fields, custom
 * values and avatars. They check that type and link-kind strings become enum constants, with
 * fallbacks for unknown or null names. They also check that an avatar keeps its version keys,
 * orders its images by size, and fills in missing version fields.
 */
package app.friendaccount.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.co.valroro.disciple.core.kernel.model.value.UrlType
import uk.co.valroro.disciple.core.kernel.model.value.ValueType
import uk.co.valroro.disciple.core.service.friendaccount.dto.AccountAvatarDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.AccountImageVersionDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.ChoiceDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomFieldDto
import uk.co.valroro.disciple.core.service.friendaccount.dto.CustomValueDto

/** How a friend's profile parts from the server become kernel values. */
class FriendAccountMapperTest {

    @Test
    fun fieldTypesAndLinkKindsAreReadByTheirServerNames() {
        // The value type string "url" gives ValueType.URL, and the choices keep their order.
        val site = FriendAccountMapper.mapCustomField(
                CustomFieldDto(5, "Site", "url", true, false, true, listOf(ChoiceDto(1, "a"), ChoiceDto(2, "b"))))
        assertEquals(ValueType.URL, site.valueType)
        assertEquals(listOf("a", "b"), site.choices.map { it.label })
        assertEquals(ValueType.MULTIPLE, FriendAccountMapper.mapCustomField(
                CustomFieldDto(6, "Pick", "multiple_choice", false, false, true)).valueType)
        // Unknown or missing types are read as a line of text.
        assertEquals(ValueType.SHORT, FriendAccountMapper.mapCustomField(
                CustomFieldDto(7, "Odd", "weird", false, false, true)).valueType)
        assertEquals(ValueType.SHORT, FriendAccountMapper.mapCustomField(
                CustomFieldDto(8, "None", null, false, false, true)).valueType)

        // A known link-kind string becomes its UrlType constant, and a null one becomes
        // UrlType.NONE.
        assertEquals(UrlType.INSTAGRAM, FriendAccountMapper.mapCustomValue(CustomValueDto(5, "me", "instagram")).urlType)
        assertEquals(UrlType.NONE, FriendAccountMapper.mapCustomValue(CustomValueDto(5, "me", null)).urlType)
    }

    @Test
    fun avatarVersionsKeepTheirKeysAndComeSmallestFirst() {
        // The map lists large before small, yet images lists small first, so the order comes from
        // size, not insertion. The small version has no width, extension or mime type.
        val avatar = FriendAccountMapper.mapAvatar(AccountAvatarDto(9, linkedMapOf(
                "large" to AccountImageVersionDto("http://l", null, "jpg", "image/jpeg", 800, 800),
                "small" to AccountImageVersionDto("http://s", "http://t", null, null, null, 100))))!!
        assertEquals("9", avatar.id)
        assertEquals(setOf("large", "small"), avatar.versions.versions.keys)
        assertEquals(listOf("http://s", "http://l"), avatar.versions.images.map { it.baseUrl })
        val small = avatar.versions.versions.getValue("small")
        // The missing extension becomes "" and the missing width becomes 0.
        assertEquals("", small.extension)
        assertEquals(0, small.width)
        // An avatar with no id maps to null.
        assertNull(FriendAccountMapper.mapAvatar(AccountAvatarDto(null)))
    }
}
