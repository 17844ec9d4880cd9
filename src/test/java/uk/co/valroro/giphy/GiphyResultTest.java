/*
 * Parses a two-gif page in Giphy's JSON shape with a plain Gson, then maps it through
 * GifSetKt.listOf into one GifSet per gif. The first gif has all three renditions and the second
 * only the downsampled one. That shows how each size is picked and what a missing size becomes. A
 * second test writes a GifSet to an Android Parcel and reads it back through CREATOR.
 */
package uk.co.valroro.giphy;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;

import java.util.List;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a Giphy page, as Giphy sends it, becomes the gif sets the picker shows. */
@RunWith(RobolectricTestRunner.class)
public class GiphyResultTest {

    /**
     * Widths arrive as strings. The still rendition gives a url while the other two give a webp,
     * and gif b2 has only fixed_height_downsampled.
     */
    private static final String PAGE = "{\"data\":["
            + "{\"id\":\"a1\",\"images\":{"
            + "\"fixed_height_small_still\":{\"url\":\"https://g/a1_s.gif\",\"width\":\"150\"},"
            + "\"fixed_height_downsampled\":{\"webp\":\"https://g/a1_d.webp\",\"width\":\"200\"},"
            + "\"original\":{\"webp\":\"https://g/a1.webp\",\"width\":\"480\"}}},"
            + "{\"id\":\"b2\",\"images\":{\"fixed_height_downsampled\":{\"webp\":\"https://g/b2_d.webp\",\"width\":\"100\"}}}"
            + "],\"pagination\":{\"count\":2,\"offset\":0}}";

    @Test
    public void eachSizeTakesItsOwnRenditionAndMissingOnesAreEmpty() {
        GiphySearchResult result = new Gson().fromJson(PAGE, GiphySearchResult.class);
        List<GifSet> sets = GifSetKt.listOf(result);

        // getSize reports the two gifs in data.
        assertEquals(2, result.getSize());
        GifSet first = sets.get(0);
        assertEquals("a1", first.getId());
        // The low-res still takes the url field of fixed_height_small_still, while low res and
        // high res take the webp field of fixed_height_downsampled and original.
        assertEquals("https://g/a1_s.gif", first.getLoResStill().getUrl());
        // The width string 150 comes back as the number 150.
        assertEquals(150, first.getLoResStill().getWidth());
        assertEquals("https://g/a1_d.webp", first.getLoRes().getUrl());
        assertEquals(200, first.getLoRes().getWidth());
        assertEquals("https://g/a1.webp", first.getHiRes().getUrl());
        assertEquals(480, first.getHiRes().getWidth());

        GifSet second = sets.get(1);
        // A rendition missing from the JSON gives an empty url and width 0, not null.
        assertEquals("", second.getLoResStill().getUrl());
        assertEquals(0, second.getLoResStill().getWidth());
        assertEquals("", second.getHiRes().getUrl());
        assertEquals(100, second.getLoRes().getWidth());

        // 200 and 100 share 1080 pixels two to one.
        assertEquals(new Pair<>(720, 360), GifSetKt.proportionalWidths(first, second, 1080));
    }

    @Test
    public void aGifSetSurvivesTheParcelWithAllItsSizes() {
        // Each size gets a distinct url and width, so any mix-up between sizes on the way through
        // the parcel would fail a check.
        GifSet set = new GifSet("x", new ImageInfo("s", 1), new ImageInfo("l", 2), new ImageInfo("h", 3));
        Parcel parcel = Parcel.obtain();
        set.writeToParcel(parcel, 0);
        // The read position must go back to 0 after writing, or createFromParcel would start
        // reading past the written data.
        parcel.setDataPosition(0);
        GifSet copy = GifSet.CREATOR.createFromParcel(parcel);
        // The copy is fully read before the parcel is recycled.
        parcel.recycle();

        assertEquals("x", copy.getId());
        assertEquals("s", copy.getLoResStill().getUrl());
        assertEquals(1, copy.getLoResStill().getWidth());
        assertEquals("l", copy.getLoRes().getUrl());
        assertEquals(2, copy.getLoRes().getWidth());
        assertEquals("h", copy.getHiRes().getUrl());
        assertEquals(3, copy.getHiRes().getWidth());
    }
}
