/*
 * Asks GlideImageDisplayer2.INSTANCE.getPreferredVersion which version of an image suits a wanted
 * height. It runs under Robolectric with a fixed screen, so the screen-based fallback has known
 * numbers. The helpers build versions with 3:2 sizes and read back the chosen height.
 */
package app.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2;
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2;

/** Which rendition of an image is loaded for a wanted height. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
public class PreferredImageVersionTest {

    /**
     * Each height h gets the key "v"+h and a width of h*3/2, so a version 100 high is 150 wide.
     */
    private static ImageVersions2 versions(int... heights) {
        Map<String, ImageVersion2> map = new LinkedHashMap<>();
        // Stored out of order: the versions are ranked by height, not by the server's order.
        for (int i = heights.length - 1; i >= 0; i--) {
            int height = heights[i];
            map.put("v" + height, new ImageVersion2("https://img/" + height, "https://thumb/" + height,
                    "jpg", "image/jpeg", height * 3 / 2, height));
        }
        return new ImageVersions2(map);
    }

    /**
     * Returns the chosen version's height, so the cases compare as plain numbers.
     */
    private static int pick(ImageVersions2 versions, float height) {
        Context context = RuntimeEnvironment.getApplication();
        return GlideImageDisplayer2.INSTANCE.getPreferredVersion(context, versions, height).getHeight();
    }

    @Test
    public void theFirstTallEnoughVersionAfterTheSmallestIsPicked() {
        ImageVersions2 versions = versions(100, 300, 800);
        // For 250 wanted, 100 is skipped and 300 is the first version at or above it.
        assertEquals(300, pick(versions, 250f));
        assertEquals(300, pick(versions, 300f));
        // The smallest version is passed over even when it is tall enough.
        assertEquals(300, pick(versions, 50f));
        // Nothing tall enough: the tallest one.
        assertEquals(800, pick(versions, 900f));
        // With no versions at all there is nothing to pick, so the result is null.
        assertNull(GlideImageDisplayer2.INSTANCE.getPreferredVersion(RuntimeEnvironment.getApplication(),
                new ImageVersions2(new LinkedHashMap<String, ImageVersion2>()), 250f));
    }

    @Test
    public void anUnknownHeightAimsAtHalfTheHeightAtScreenWidth() {
        // 320 px wide screen, ratio 1.5: 213 px high at full width, so versions are matched
        // against 106.
        ImageVersions2 versions = versions(100, 150, 300);
        // A wanted height of 0 counts as unknown. 100 falls short of 106, and 150 is the first
        // version at or above it.
        assertEquals(150, pick(versions, 0f));
    }
}
