/*
 * Follows badge counts from two sources into NotificationCountData. The first source is a push
 * payload built by createDeepLinkJson and read by DeepLinkArguments.create. The second is per-wall
 * unread post counts read through the registered UnreadPostCounts adapter. It also checks that
 * findPnObject makes a deep link only for a path under the given prefix.
 */
package uk.co.valroro.disciple.core.deeplink

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.co.valroro.disciple.core.deeplink.stats.NotificationCountData

/** How the counts that a push message and the server send reach the notification badges. */
class PushCountsTest {

    @Test
    fun pushCountsSentAsStringsBecomeBadgeNumbers() {
        // The counts pass through the payload as strings and come back as numbers, 3 pending
        // friend requests and 4 unread messages.
        val push = DeepLinkArguments.create(createDeepLinkJson("hi", 5L, "/posts/42", 9L, 3L, 4L))
        assertEquals("/posts/42", push.path.relativeUrl)
        assertEquals(4, push.deepLinkStatsData.unreadMessages)
        assertEquals(3, push.deepLinkStatsData.pendingFriendRequests)

        val counts = NotificationCountData(push.deepLinkStatsData)
        assertEquals(4, counts.unreadMessages)
        assertEquals(3, counts.getmPendingFriendRequests())

        // A missing payload leaves the counts null in the stats, and NotificationCountData turns
        // that null into 0.
        val noCounts = DeepLinkPushStats.create(null)
        assertNull(noCounts.unreadMessages)
        assertEquals(0, NotificationCountData(noCounts).unreadMessages)
    }

    @Test
    fun unreadPostCountsReadPerWallAndResetOneWall() {
        val gson = GsonBuilder()
                .registerTypeAdapter(UnreadPostCounts::class.java, UnreadPostCounts.Companion.UnreadPostsCountsInOut())
                .create()
        val counts = gson.fromJson("""{"news": 3, "tour": 5}""", UnreadPostCounts::class.java)
        val data = NotificationCountData(1, 0, counts)
        data.resetUnreadPostCountsForWall("news")
        // Resetting a wall the counts do not hold adds no key, so the map keeps only news and
        // tour.
        data.resetUnreadPostCountsForWall("unknown")
        assertEquals(mapOf("news" to 0, "tour" to 5), data.unreadPostsData)
        // NotificationCountData resets the same counts object it was given, so serialising counts
        // shows news at 0, written back as a flat wall-to-count object.
        assertEquals("""{"news":0,"tour":5}""", gson.toJson(counts))
    }

    @Test
    fun linksBecomeDeepLinksOnlyUnderTheirPrefix() {
        val post = findPnObject("/posts", "/posts/42", true)!!
        assertEquals("/posts/42", post.path.relativeUrl)
        assertEquals(true, post.shareable)
        assertNull(findPnObject("/posts", "/events/7", false))
        // A null link gives no deep link at all.
        assertNull(findPnObject(null, false))
    }
}
