/*
 * Drives ArchiveRepositoryImpl against an in-memory ArchiveService and watches its item and error
 * streams. The first-page calls, getArchiveFiles and archiveSearch, replace the list. getNextPage
 * follows the stored next link and appends, or makes no request once the last page had no link. Rx
 * work is forced onto the test thread, so each state can be read right after the call that caused
 * it.
 */
package app.shared.base.domain.core.repository.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.archive.api.ArchiveService;
import app.list.EndlessList;
import either.Either;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import uk.co.valroro.disciple.core.kernel.model.value.BasicError;
import uk.co.valroro.disciple.core.repository.archive.model.ArchiveItem;
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFilesResponseDto;
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFolderResponseDto;
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveFoldersResponseDto;
import uk.co.valroro.disciple.core.service.archive.dto.ArchiveItemDto;
import uk.co.valroro.disciple.core.service.common.MetaPaginationDto;

/** Paging of the archive list: first pages replace, next pages append, failures reach both streams. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveRepositoryImplTest {

    /**
     * Records every link passed to getNextPage, showing how many next-page requests were made and
     * for which page.
     */
    private final List<String> nextPageUrls = new ArrayList<>();
    /**
     * Each test sets this before calling getNextPage; it is the one answer that every next-page
     * request gets.
     */
    private Either<BasicError, ArchiveFilesResponseDto> nextPageAnswer;

    private static ArchiveItemDto file(long id) {
        return new ArchiveItemDto(id, "f" + id, "Document", null, null, false, false, "list", null, null, null, true, null);
    }

    /**
     * A null next link makes the page the last one.
     */
    private static ArchiveFilesResponseDto page(String next, long... ids) {
        List<ArchiveItemDto> files = new ArrayList<>();
        for (long id : ids) {
            files.add(file(id));
        }
        return new ArchiveFilesResponseDto(files, new MetaPaginationDto(next, 0));
    }

    /**
     * Folder calls throw AssertionError, so the test fails if the repository reaches them.
     * getArchiveFiles always answers items 1 and 2 with a next link, and archiveSearch answers
     * item 9 with none.
     */
    private final ArchiveService service = new ArchiveService() {
        @Override
        public Observable<Either<BasicError, ArchiveFoldersResponseDto>> getArchiveFolders(String folderId) {
            throw new AssertionError();
        }

        @Override
        public Observable<Either<BasicError, ArchiveFolderResponseDto>> getArchiveFolder(String folderId) {
            throw new AssertionError();
        }

        @Override
        public Observable<Either<BasicError, ArchiveFilesResponseDto>> getArchiveFiles(String folderId, String tag) {
            return Observable.<Either<BasicError, ArchiveFilesResponseDto>>just(new Either.Right<>(page("http://api/files?page=2", 1, 2)));
        }

        @Override
        public Observable<Either<BasicError, ArchiveFilesResponseDto>> getNextPage(String url) {
            nextPageUrls.add(url);
            return Observable.just(nextPageAnswer);
        }

        @Override
        public Observable<Either<BasicError, ArchiveFolderResponseDto>> getTaggedArchiveFolder(String tag) {
            throw new AssertionError();
        }

        @Override
        public Observable<Either<BasicError, ArchiveFilesResponseDto>> archiveSearch(String query) {
            return Observable.<Either<BasicError, ArchiveFilesResponseDto>>just(new Either.Right<>(page(null, 9)));
        }
    };

    @Before
    public void runOnTheCallingThread() {
        // Work the repository schedules on the IO scheduler then runs at once on the calling
        // thread, so no waiting is needed before asserting.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void restoreSchedulers() {
        // Puts the default scheduler handlers back so later tests are unaffected.
        RxJavaPlugins.reset();
    }

    private static List<String> ids(EndlessList<ArchiveItem> list) {
        List<String> ids = new ArrayList<>();
        for (ArchiveItem item : list.getList()) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void nextPagesAppendUntilTheLastPageAndAFirstPageReplaces() {
        ArchiveRepositoryImpl repository = new ArchiveRepositoryImpl(service, RuntimeEnvironment.getApplication());
        // Subscribing before any call records every state the repository emits.
        TestObserver<EndlessList<ArchiveItem>> items = repository.getArchiveItems().test();

        repository.getArchiveFiles("folder", null);
        nextPageAnswer = new Either.Right<>(page(null, 3));
        // Follows the link from the first page; the answer holds item 3 and no link, which gives
        // 1, 2, 3.
        repository.getNextPage("folder");
        EndlessList<ArchiveItem> state = last(items);
        assertTrue(state instanceof EndlessList.Ready);
        assertEquals(Arrays.asList("1", "2", "3"), ids(state));

        // With no link left this makes no request, so the recorded links keep only the single
        // first-page one.
        repository.getNextPage("folder");
        assertEquals(Arrays.asList("http://api/files?page=2"), nextPageUrls);

        // A search is a first page: it replaces the three items with item 9.
        repository.archiveSearch("song");
        assertEquals(Arrays.asList("9"), ids(last(items)));
    }

    @Test
    public void aFailedPageKeepsTheItemsAndIsPublishedAsAnError() {
        ArchiveRepositoryImpl repository = new ArchiveRepositoryImpl(service, RuntimeEnvironment.getApplication());
        TestObserver<BasicError> errors = repository.getErrors().test();
        TestObserver<EndlessList<ArchiveItem>> items = repository.getArchiveItems().test();

        repository.getArchiveFiles("folder", "video");
        BasicError failure = new BasicError(503, "down", null);
        nextPageAnswer = new Either.Left<>(failure);
        // The Left answer turns the list into an Error that still holds items 1 and 2, and the
        // failure also goes out on the errors stream.
        repository.getNextPage("folder");

        EndlessList<ArchiveItem> state = last(items);
        assertTrue(state instanceof EndlessList.Error);
        assertEquals(Arrays.asList("1", "2"), ids(state));
        assertEquals("down", ((EndlessList.Error<ArchiveItem>) state).getError().getErrorMessage());
        errors.assertValues(failure);
    }

    /**
     * Returns the latest emitted state; it throws if nothing was emitted.
     */
    private static EndlessList<ArchiveItem> last(TestObserver<EndlessList<ArchiveItem>> items) {
        return items.values().get(items.values().size() - 1);
    }
}
