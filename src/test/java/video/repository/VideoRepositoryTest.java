/*
 * Checks the video repository's parts through direct calls. It covers the rule that maps a URL to
 * a format, the zipper that joins a video result and an ad result into one chain, and
 * VideoRepositoryImpl run against a hand-written VideoAdService whose ad call fails with an
 * exception. Results come back as Either values, so each test casts to Right or EitherLeft to read
 * them.
 */
package video.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.video.VideoAdService;
import either.Either;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import uk.co.valroro.disciple.core.kernel.model.value.BasicError;
import uk.co.valroro.disciple.core.repository.video.model.entity.AdVideo;
import uk.co.valroro.disciple.core.repository.video.model.entity.UrlVideo;
import uk.co.valroro.disciple.core.repository.video.model.entity.Video;
import uk.co.valroro.disciple.core.repository.video.model.entity.VideoChain;
import uk.co.valroro.disciple.core.repository.video.model.value.VideoFormat;
import uk.co.valroro.disciple.core.service.video.dto.VideoAdResponseDto;

/** Which videos a chain plays, in which order, and how failures of the video and its ad travel. */
@RunWith(RobolectricTestRunner.class)
public class VideoRepositoryTest {

    /**
     * Walks the chain in its iteration order, so the list of ids holds the play order that the
     * assertions compare.
     */
    private static List<String> ids(VideoChain chain) {
        List<String> ids = new ArrayList<>();
        for (Video video : chain) {
            ids.add(video.getId());
        }
        return ids;
    }

    @Test
    public void formatIsTakenFromTheUrl() {
        // The query holds .mp4, yet the result is HLS, so the .m3u8 playlist extension decides the
        // format here.
        assertEquals(VideoFormat.RemoteHls, Video.Companion.getVideoFormat("https://cdn.example/v/playlist.m3u8?x.mp4"));
        assertEquals(VideoFormat.RemoteMp4, Video.Companion.getVideoFormat("http://cdn.example/v/clip.mp4"));
        assertEquals(VideoFormat.LocalMp4, Video.Companion.getVideoFormat("/sdcard/clip.mp4"));
        // An uppercase extension gives Unknown, so the match is case-sensitive. The next line
        // shows that a query after a local path also gives Unknown.
        assertEquals(VideoFormat.Unknown, Video.Companion.getVideoFormat("/sdcard/clip.MP4"));
        assertEquals(VideoFormat.Unknown, Video.Companion.getVideoFormat("/sdcard/clip.mp4?x=1"));
    }

    @Test
    public void zipperPutsTheAdFirstAndReportsTheVideoErrorFirst() {
        UrlVideo video = new UrlVideo(7, "http://cdn.example/v.mp4");
        AdVideo ad = new AdVideo(3, "http://cdn.example/ad.mp4");

        Either<? extends BasicError, VideoChain> both =
                VideoChainZipper.INSTANCE.apply(new Either.Right<>(video), new Either.Right<>(ad));
        // Ad id 3 comes before video id 7 in the chain.
        assertEquals(java.util.Arrays.asList("3", "7"), ids(((Either.Right<VideoChain>) both).getB()));

        BasicError videoError = new BasicError(404, "video", null);
        BasicError adError = new BasicError(500, "ad", null);
        Either<? extends BasicError, VideoChain> failed =
                VideoChainZipper.INSTANCE.apply(new Either.Left<>(videoError), new Either.Left<>(adError));
        // When both sides fail, the video's error is the one kept, and it is the same object.
        assertSame(videoError, ((Either.EitherLeft<?>) failed).getA());

        Either<? extends BasicError, VideoChain> adFailed =
                VideoChainZipper.INSTANCE.apply(new Either.Right<>(video), new Either.Left<>(adError));
        // A failed ad alone fails the whole zip, and the video is not returned on its own.
        assertSame(adError, ((Either.EitherLeft<?>) adFailed).getA());
    }

    @Test
    public void aFailedAdFetchStillEmitsAndLeavesTheVideoOutOfTheChain() {
        final RuntimeException adFailure = new RuntimeException("no ad");
        VideoAdService service = new VideoAdService() {
            @Override
            public Observable<Either<BasicError, VideoAdResponseDto>> getVideoAd(long id) {
                // Fails as a stream error rather than as a Left, to check that the repository
                // turns a thrown failure into a value.
                return Observable.error(adFailure);
            }

            @Override
            public Observable<Either<BasicError, String>> getVideoUrl(long id) {
                return Observable.<Either<BasicError, String>>just(new Either.Right<>("http://cdn.example/" + id + ".mp4"));
            }
        };
        VideoRepositoryImpl repository = new VideoRepositoryImpl(service);

        // blockingFirst would throw if the stream ended or errored without an item, so reaching
        // the asserts shows that the error was caught and emitted as a Left.
        Either<BasicError, VideoChain> withAd = repository.loadVideos(9, true).blockingFirst();
        assertTrue(withAd.isLeft());
        assertSame(adFailure, ((Either.EitherLeft<BasicError>) withAd).getA().getException());

        Either<BasicError, VideoChain> withoutAd = repository.loadVideos(9, false).blockingFirst();
        VideoChain chain = ((Either.Right<VideoChain>) withoutAd).getB();
        // Without an ad, the chain holds only the requested video, with id 9 and the URL that
        // getVideoUrl built.
        assertEquals(java.util.Collections.singletonList("9"), ids(chain));
        assertEquals("http://cdn.example/9.mp4", chain.getVideos().get(0).getUri().toString());

        // Null gives an empty chain rather than a failure. A local path gives one video whose id
        // is 0.
        assertFalse(repository.videosFromUrl(null).iterator().hasNext());
        assertEquals(java.util.Collections.singletonList("0"), ids(repository.videosFromUrl("/sdcard/a.mp4")));
    }
}
