/*
 * Holds the named renditions of one image and picks which rendition to load for a target size. The
 * versions are sorted by ascending height into a list that is built on first use. That list drives
 * both the aspect ratio and the selection. The screen size is read once from the default display
 * into a static point that every instance shares. The map converts both ways with the core
 * ImageVersions2 type and is written to an Android Parcel as a count followed by key and value
 * pairs.
 */
package uk.co.valroro.model;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.internal.bind.DateTypeAdapter;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2;
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2;

import app.log2.DebugLog;

public class ImageVersions implements Parcelable {

    /**
     * Keyed by version name. Gson's LinkedTreeMap iterates in insertion order, unless a
     * constructor or setVersions supplies a different map.
     */
    public Map<String, ImageVersion> versions = new LinkedTreeMap<>();

    public Map<String, ImageVersion> getVersions() {
        return versions;
    }

    public boolean isEmpty() {
        return getImages().isEmpty();
    }

    public void setVersions(Map<String, ImageVersion> versions) {
        this.versions = versions;
    }

    public ImageVersion get(String key) {
        // Returns null both for an absent key and for a key mapped to null.
        return versions.containsKey(key) ? versions.get(key) : null;
    }

    public int getWidth() {
        // Divides the display height by the shortest version's aspect ratio and truncates the
        // result; for example, 1920 / 0.8 gives 2400.
        int h = (int) (getDisplayHeight() / getAspectRatio());
        DebugLog.logEvent(h);
        return h;
    }

    public int getHeight(Context context) {
        // Passes forceRefresh as false, so a size that is already cached is reused rather than
        // re-read through this context; for example, a width of 1080 and a ratio of 0.75 give
        // 1440.
        int h = (int) (getDisplayWidth(context, false) / getAspectRatio());
        DebugLog.logEvent(h);
        return h;
    }

    public int getHeight() {
        int h = (int) (getDisplayWidth() / getAspectRatio());
        DebugLog.logEvent(h);
        return h;
    }

    /**
     * Versions sorted by ascending height, built on the first call to getImages. Being transient,
     * it is skipped by Gson and never written to a Parcel. It is not rebuilt when versions is
     * replaced.
     */
    public transient List<ImageVersion> imageVersionList;

    /**
     * Process-wide cache of the display size, where x is the width and y is the height.
     */
    public static Point size;
    public static void getDisplaySize(Context c, boolean forceRefresh) {
        // Re-queries the display only when nothing is cached or a refresh is requested; otherwise
        // the earlier size stands even if the display size has since changed.
        if (size == null || forceRefresh) {
            Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            size = new Point();
            display.getSize(size);
        }
    }
    public static void getDisplaySize(Context c) {
        // Fills the cache on the first call only; later calls return at once.
        if (size == null) {
            Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            size = new Point();
            display.getSize(size);
        }
    }
    public static int getDisplayHeight() {
        getDisplaySize(DiscipleApplication.getInstance());
        return size.y;
    }
    public static int getDisplayWidth(Context c, boolean forceRefresh) {
        getDisplaySize(c, forceRefresh);
        return size.x;
    }
    public static int getDisplayWidth() {
        getDisplaySize(DiscipleApplication.getInstance());
        return size.x;
    }
    public static final float MAX_ZOOM = 1.33f;

    public String getPreferredVersionUrl(Context context) {
        return getPreferredVersionUrl(getHeight());
    }

    public ImageVersion getPreferredVersion(Context context) {
        return getPreferredVersion(getHeight());
    }

    public ImageVersion getPreferredVersion(float preferredHeight) {
        // A zero target falls back to half the computed height, halved in integer arithmetic
        // before it widens to float; for example, 1441 becomes 720.
        if (preferredHeight == 0) {
            preferredHeight = getHeight() /2 ;
        }
        List<ImageVersion> sorted = getImages();
        if (sorted.isEmpty()) return null;
        // The list is ascending, so the first version at least as tall as the target is the
        // smallest one that covers it; with heights 160 and 320, a target of 200 picks the 320
        // version and a target of 100 picks the 160 version.
        for (ImageVersion iv: sorted) {
            if (iv.getHeight() >= preferredHeight) {
                DebugLog.logEvent(preferredHeight, iv.getHeight());
                return iv;
            }
        }
        // No version is tall enough, so the tallest one is returned; a target of 400 also yields
        // the 320 version.
        return sorted.get(sorted.size() - 1);
    }
    public String getPreferredVersionUrl(float preferredHeight) {
        ImageVersion pref = getPreferredVersion(preferredHeight);
        return pref == null ? null : pref.getUrl();
    }

    public ImageVersion getPreferredVersion(float preferredHeight, float preferredWidth) {
        // A zero in either dimension is replaced by the computed full-screen value for that
        // dimension.
        if (preferredHeight == 0) {
            preferredHeight = getHeight();
        }
        if (preferredWidth == 0) {
            preferredWidth = getWidth();
        }
        List<ImageVersion> sorted = getImages();
        if (sorted.isEmpty()) return null;

        // pick the smallest version that covers the larger requested dimension
        if (preferredHeight > preferredWidth) {
            for (ImageVersion iv: sorted) {
                if (iv.getHeight() >= preferredHeight) {
                    return iv;
                }
            }
        } else if (preferredHeight < preferredWidth) {
            // The list is ordered by height, not width, so this returns the first width match in
            // height order; with widths 127 and 254, a width of 200 picks the 254-wide version.
            for (ImageVersion iv: sorted) {
                if (iv.getWidth() >= preferredWidth) {
                    return iv;
                }
            }
        }

        // Reached when no version covers the target, or when height equals width so that neither
        // loop runs; in both cases the tallest version is returned.
        return sorted.get(sorted.size() - 1);
    }

    public float getAspectRatio() {
        List<ImageVersion> list = getImages();
        // An empty set counts as ratio 1, so the size getters return the display dimension
        // unchanged; otherwise the ratio comes from the shortest version only.
        if (list.isEmpty()) return 1.0f;
        return list.get(0).getAspectRatio();
    }

    public static ImageVersions fromCore(ImageVersions2 core) {
        Map<String, ImageVersion2> coreVersionMap = core.getVersions();
        // A HashMap gives the result no defined iteration order.
        Map<String, ImageVersion> newVersionMap = new HashMap<>();

        for (String key : coreVersionMap.keySet()) {
            newVersionMap.put(key, ImageVersion.fromCore(coreVersionMap.get(key)));
        }

        return new ImageVersions(newVersionMap);
    }

    public ImageVersions(Map<String, ImageVersion> versions) {
        this.versions = versions;
    }

    public ImageVersions() {
    }

    private ImageVersions(Parcel p) {
        // This is an unchecked cast, since the map holds whatever Parcelables the stream
        // contained; the sorted list is rebuilt lazily afterwards.
        versions = (Map<String, ImageVersion>) readMapFromParcel(p);
    }

    public List<ImageVersion> getImages() {
        // Builds the list once; when versions is null and no list exists yet, it returns null.
        if (imageVersionList == null && versions != null) {
            imageVersionList = new ArrayList<>(versions.values());
            // Collections.sort is stable, so versions of equal height keep their map iteration
            // order.
            Collections.sort(imageVersionList, new ImageVersionHeightComparator());
        }

        return imageVersionList;
    }

    public static class ImageVersionHeightComparator implements Comparator<ImageVersion> {
        private ImageVersionHeightComparator() {
        }

        public static int compareTo(ImageVersion pi1, ImageVersion pi2) {
            int h1 = pi1.getHeight(), h2 = pi2.getHeight();
            return h1 < h2 ? -1 : (h1 == h2 ? 0 : 1);
        }

        @Override
        public int compare(ImageVersion pi1, ImageVersion pi2) {
            return compareTo(pi1, pi2);
        }
    }

    public ImageVersion getPortrait_h1920() {
        return this.versions.get("portrait_h1920");
    }

    public ImageVersions2 toCore() {
        // LinkedTreeMap keeps insertion order, so the keys follow the iteration order of versions;
        // every value must be non-null because toCore is called on it.
        Map<String, ImageVersion2> coreMap = new LinkedTreeMap<>();
        for (String key : versions.keySet()) {
            coreMap.put(key, versions.get(key).toCore());
        }

        ImageVersions2 coreImageVersions = new ImageVersions2();
        coreImageVersions.setVersions(coreMap);

        return coreImageVersions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entry count, then each key and version in map order; readMapFromParcel reads
        // them back in the same sequence.
        writeMapToParcel(dest, versions, flags);
    }

    public static final Parcelable.Creator<ImageVersions> CREATOR =
            new Parcelable.Creator<ImageVersions>() {
                public ImageVersions createFromParcel(Parcel in) {
                    return new ImageVersions(in);
                }

                public ImageVersions[] newArray(int size) {
                    return new ImageVersions[size];
                }
            };

    public static Map<String, ? extends Parcelable> readMapFromParcel(Parcel in) {
        final Map<String, Parcelable> ret = new HashMap<String, Parcelable>();
        final int size = in.readInt();
        for (int i = 0; i < size; i++) {
            // ImageVersion's class loader is passed so that the Parcel can find the Parcelable
            // creator for each value.
            ret.put(in.readString(), in.readParcelable(ImageVersion.class.getClassLoader()));
        }
        return ret;
    }

    public static void writeMapToParcel(
            Parcel out, Map<String, ? extends Parcelable> map, int flags) {
        out.writeInt(map.size());
        for (final Map.Entry<String, ? extends Parcelable> entry : map.entrySet()) {
            out.writeString(entry.getKey());
            out.writeParcelable(entry.getValue(), flags);
        }
    }

    @Override
    public String toString() {
        return "ImageVersions{" +
                "versions=" + versions +
                ", imageVersionList=" + imageVersionList +
                '}';
    }

    public static void main(String[] args) {
        String json = "{\"height_160\":{\"base_url\":\"https://media-processing.example/processing/image/f9ca518d-38cd-4902-aaa0-1d2ce60d8c1c.jpeg?X-Amz-Algorithm=AWS4-HMAC-SHA256\\u0026X-Amz-Credential=AWS_ACCESS_KEY_ID%2F20150323%2Feu-west-1%2Fs3%2Faws4_request\\u0026X-Amz-Date=20150323T122105Z\\u0026X-Amz-Expires=900\\u0026X-Amz-SignedHeaders=host\\u0026X-Amz-Signature=AWS_SIGNATURE\",\"extension\":\"jpeg\",\"mime_type\":\"image/jpeg\",\"width\":127,\"height\":160},\"height_320\":{\"base_url\":\"https://media-processing.example/processing/image/4bd7042b-44da-4cc2-85a3-7bb050e4a8c3.jpeg?X-Amz-Algorithm=AWS4-HMAC-SHA256\\u0026X-Amz-Credential=AWS_ACCESS_KEY_ID%2F20150323%2Feu-west-1%2Fs3%2Faws4_request\\u0026X-Amz-Date=20150323T122105Z\\u0026X-Amz-Expires=900\\u0026X-Amz-SignedHeaders=host\\u0026X-Amz-Signature=AWS_SIGNATURE\",\"extension\":\"jpeg\",\"mime_type\":\"image/jpeg\",\"width\":254,\"height\":320}}";
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        Gson gson = gsonBuilder.create();
        // Parsing into a raw map leaves each entry as a nested map rather than an ImageVersion, so
        // the naming policy and the date adapter have nothing to bind.
        Map m = gson.fromJson(json, new HashMap().getClass());
        System.out.println(m);
        System.out.println(m.get("height_160"));
    }
}
