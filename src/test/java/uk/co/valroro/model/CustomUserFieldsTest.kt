/*
 * Joins a list of custom fields to a list of values through populate. It then checks the value
 * each field holds, and the title and type each value takes from its field.
 */
package uk.co.valroro.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** How the server's custom fields and a user's values are joined for the profile. */
class CustomUserFieldsTest {

    @Test
    fun valuesAreLinkedToTheirFieldsByIdAndTakeTheFieldsTitleAndType() {
        val bio = CustomUserField(1, "Bio", ValueType.long_text)
        val born = CustomUserField(2, "Born", null)
        val site = CustomUserField(3, "Site", ValueType.url)
        val first = CustomValue(1, "old")
        val last = CustomValue(1, "Hello")
        val date = CustomValue(2, "2020-03-15", ValueType.date)

        // Two values share id 1, and the later one ends up on Bio. Value id 9 matches no field and
        // is dropped without error.
        CustomUserFields(listOf(bio, born, site)).populate(listOf(first, last, date, CustomValue(9, "orphan")))

        assertSame(last, bio.customValue)
        assertEquals("Bio", last.title)
        // The value is multi-line because Bio's long_text type was passed on to it.
        assertEquals(true, last.isMultiLine())
        assertSame(date, born.customValue)
        // A field without a type turns its value's type to unknown, so the date shows as stored.
        assertEquals(ValueType.unknown, date.valueType)
        assertEquals("2020-03-15", date.getPrettyString())
        // No value has id 3, so Site's customValue stays null.
        assertNull(site.customValue)
    }
}
