/*
 * Builds server comment DTOs with small helpers and feeds them through CommentMapper's two entry
 * points: one for a page of replies under an owner comment, one for a page of top-level comments.
 * The checks read back ids turned into strings, the reply flag, the pagination cursor, and the
 * defaults for missing author fields and media types.
 */
package app.comments.mapper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.co.valroro.disciple.core.kernel.model.value.MediaType
import uk.co.valroro.disciple.core.kernel.model.value.Relationship
import uk.co.valroro.disciple.core.service.comments.dto.CommentAuthorDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentRepliesResponseDto
import uk.co.valroro.disciple.core.service.comments.dto.CommentsResponseDto
import uk.co.valroro.disciple.core.service.common.MetaPaginationDto

/** How comments and replies from the server become app comments. */
class CommentMapperTest {

    /**
     * Every author gets id 7, so the mapped id can be checked as the string "7". Only the name and
     * relationship vary, and either may be null to reach the fallbacks.
     */
    private fun author(displayName: String?, relationship: String?) =
            CommentAuthorDto(7, displayName, relationship, true, false, null)

    /**
     * Only the id, media type and author change between comments; the other arguments are fixed
     * filler.
     */
    private fun comment(id: Long, mediaType: String?, author: CommentAuthorDto = author("Ann", "friend")) =
            CommentDto(id, null, 2, author, "hi", null, false, 3, mediaType = mediaType, aspectRatio = null, edited = null)

    @Test
    fun repliesAreMarkedAsRepliesOfTheOwnerAndKeepTheCursor() {
        // The second argument is the owner comment id that every reply in the page is tied to.
        val page = CommentMapper.toRepliesResponse(
                CommentRepliesResponseDto(listOf(comment(1, "photo"), comment(2, null)), MetaPaginationDto("next-url")),
                "99")

        assertEquals(listOf("1", "2"), page.replies.map { it.id })
        assertTrue(page.replies.all { it.isReply && it.ownerCommentId == "99" })
        assertEquals("next-url", page.next)
        // A non-null cursor in the meta is what makes hasNext true here.
        assertTrue(page.hasNext())
        // The media type is read by its server name; a missing one is plain text.
        assertEquals(listOf(MediaType.IMAGE, MediaType.TEXT), page.replies.map { it.mediaType })
    }

    @Test
    fun topLevelCommentsAreNotRepliesAndMissingAuthorPartsGetDefaults() {
        val page = CommentMapper.toCommentsPage(CommentsResponseDto(
                listOf(comment(5, "video", author(null, null)), comment(6, "gif")), MetaPaginationDto(null)))

        assertFalse(page.comments.any { it.isReply })
        // A null next in the meta leaves the page with no cursor.
        assertEquals(null, page.next)
        val anonymous = page.comments[0].author
        assertEquals("", anonymous.displayName)
        assertEquals(Relationship.NO_RELATION, anonymous.relationship)
        assertEquals(Relationship.FRIEND, page.comments[1].author.relationship)
        assertEquals("7", anonymous.id)
    }
}
