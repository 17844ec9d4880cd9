/*
 * Exercises EndlessListStoreImpl through its public calls and checks both the current value in
 * list and every emission on publishList. Appending, inserting and replacing build the item list
 * and the next-page token. Loading and error change only the state class, and reset empties
 * everything.
 */
package app.list

import app.kernel.value.Identifiable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The paging rules of the endless lists: pages append, errors keep what was loaded, loading emits once. */
class EndlessListStoreTest {

    private data class Item(override val id: String) : Identifiable

    /**
     * Joins the ids with commas so one assertion checks both order and content; an empty list
     * gives an empty string.
     */
    private fun ids(list: EndlessList<Item>) = list.list.joinToString(",") { it.id }

    @Test
    fun pagesAppendAndTheNextPageTokenFollowsTheLastPage() {
        val store = EndlessListStoreImpl<Item>()
        val published = mutableListOf<EndlessList<Item>>()
        store.publishList.subscribe { published.add(it) }

        store.appendPages(listOf(Item("a"), Item("b")), "p2")
        store.loading()
        store.loading()
        // A null token marks the last page, so nextPage reads null afterwards.
        store.appendPages(listOf(Item("c")), null)
        store.insertPages(0, listOf(Item("z")))

        assertEquals("z,a,b,c", ids(store.list.value!!))
        assertTrue(store.list.value is EndlessList.Ready)
        assertNull(store.nextPage)
        // The second loading() emits nothing while already loading.
        assertEquals(listOf("Ready", "Loading", "Ready", "Ready"), published.map { it.javaClass.simpleName })

        // Replacing drops all four loaded items and the old token.
        store.replaceList(listOf(Item("n")), "p9")
        assertEquals("n", ids(store.list.value!!))
        assertEquals("p9", store.nextPage)
    }

    @Test
    fun anErrorKeepsTheLoadedItemsAndCarriesItsCodeAndMessage() {
        val store = EndlessListStoreImpl<Item>()
        store.appendPages(listOf(Item("a")), "p2")
        // With no code or message given, both come from the exception: the code is -1 and the
        // message is the exception's own.
        store.error(null, null, IllegalStateException("offline"))

        val error = store.list.value as EndlessList.Error
        assertEquals("a", ids(error))
        assertEquals(-1, error.error.errorCode)
        assertEquals("offline", error.error.errorMessage)

        store.error(503)
        assertEquals("Error", (store.list.value as EndlessList.Error).error.errorMessage)
        store.reset()
        assertTrue(store.list.value is EndlessList.NotReady)
        assertEquals("", ids(store.list.value!!))
    }
}
