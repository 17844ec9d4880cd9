/*
 * Exercises EndlessListStoreImpl directly. List state is held in a BehaviorSubject read through
 * getList, and changes are also sent on a PublishSubject exposed as getPublishList. A next-page
 * cursor is kept beside them. The first test walks through the ways of adding pages and the cursor
 * each one leaves. The second checks that a repeated loading call sends nothing new and that
 * errors keep the items already held.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.kernel.value.Identifiable;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

/** The paging rules of an endless list: where pages go, when nothing is emitted, what errors keep. */
public class EndlessListStateTest {

    /**
     * A minimal item with just an id, enough to meet the store's Identifiable bound.
     */
    static class Item implements Identifiable {
        private final String id;

        Item(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }
    }

    /**
     * The first constructor argument is passed as null. The BehaviorSubject starts as an empty
     * NotReady list, while the PublishSubject has no start value, so an observer sees only later
     * changes.
     */
    private static EndlessListStoreImpl<Item> store() {
        return new EndlessListStoreImpl<>(null, PublishSubject.<EndlessList<Item>>create(),
                BehaviorSubject.<EndlessList<Item>>createDefault(new EndlessList.NotReady<>(Collections.<Item>emptyList())));
    }

    private static List<Item> items(String... ids) {
        List<Item> list = new ArrayList<>();
        for (String id : ids) {
            list.add(new Item(id));
        }
        return list;
    }

    private static List<String> ids(EndlessList<Item> state) {
        List<String> ids = new ArrayList<>();
        for (Item item : state.getList()) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void pagesGoAfterBeforeOrInsideTheHeldItems() {
        EndlessListStoreImpl<Item> store = store();

        store.appendPages(items("a", "b"), "page2");
        assertTrue(store.getList().getValue() instanceof EndlessList.Ready);
        assertEquals(Arrays.asList("a", "b"), ids(store.getList().getValue()));
        // appendPages stores the cursor it is given, and a later call with null clears it.
        assertEquals("page2", store.getNextPage());

        store.appendPages(items("c"), null);
        assertEquals(Arrays.asList("a", "b", "c"), ids(store.getList().getValue()));
        assertNull(store.getNextPage());

        // insertPages puts the items at the given index, here right after "a".
        store.insertPages(1, items("d"));
        assertEquals(Arrays.asList("a", "d", "b", "c"), ids(store.getList().getValue()));

        // appendListBeginning puts the items in front and also replaces the cursor.
        store.appendListBeginning(items("e"), "older");
        assertEquals(Arrays.asList("e", "a", "d", "b", "c"), ids(store.getList().getValue()));
        assertEquals("older", store.getNextPage());

        store.replaceList(items("f"), "page9");
        assertEquals(Collections.singletonList("f"), ids(store.getList().getValue()));

        // reset goes back to an empty NotReady, as at the start.
        store.reset();
        assertTrue(store.getList().getValue() instanceof EndlessList.NotReady);
        assertTrue(store.getList().getValue().getList().isEmpty());
    }

    @Test
    public void repeatedLoadingEmitsOnceAndErrorsKeepTheItems() {
        EndlessListStoreImpl<Item> store = store();
        TestObserver<EndlessList<Item>> published = store.getPublishList().test();

        store.appendPages(items("a"), null);
        store.loading();
        store.loading();
        // There are two values: the Ready from appendPages and one Loading. The second loading
        // call emits nothing while the list is already loading.
        published.assertValueCount(2);
        assertTrue(published.values().get(1) instanceof EndlessList.Loading);

        // With only a throwable, its message is used and the code is -1.
        store.error(null, null, new RuntimeException("boom"));
        EndlessList.Error<Item> error = (EndlessList.Error<Item>) store.getList().getValue();
        assertEquals(Collections.singletonList("a"), ids(error));
        assertEquals("boom", error.getError().getErrorMessage());
        assertEquals(-1, error.getError().getErrorCode());

        // With a code but no message or throwable, the message falls back to "Error".
        store.error(404, null, null);
        error = (EndlessList.Error<Item>) store.getList().getValue();
        assertEquals("Error", error.getError().getErrorMessage());
        assertEquals(404, error.getError().getErrorCode());
        assertEquals(Collections.singletonList("a"), ids(error));
    }
}
