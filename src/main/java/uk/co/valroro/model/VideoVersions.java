/*
 * Groups the low, medium and high renditions of a video. fromCore fills every slot from a non-null
 * core value and leaves all three null otherwise, which decides what hasContent reports.
 */
package uk.co.valroro.model;

public class VideoVersions {

    public VideoVersion lowQuality;
    public VideoVersion mediumQuality;
    public VideoVersion highQuality;

    /**
     * VideoVersion.fromCore never returns null, so for a non-null input all three slots are set
     * and hasContent is true.
     */
    public static VideoVersions fromCore(app.kernel.value.VideoVersions videoVersions) {
        final VideoVersions result = new VideoVersions();
        if(videoVersions != null) {
            result.lowQuality = VideoVersion.fromCore(videoVersions.getLarge());
            result.mediumQuality = VideoVersion.fromCore(videoVersions.getMedium());
            result.highQuality = VideoVersion.fromCore(videoVersions.getSmall());
        }
        return result;
    }

    public VideoVersion getHighQuality() {
        return highQuality;
    }

    public VideoVersion getLowQuality() {
        return lowQuality;
    }

    public VideoVersion getMediumQuality() {
        return mediumQuality;
    }

    public boolean hasContent() {
        return lowQuality != null
                || mediumQuality != null
                || highQuality != null;
    }

    /**
     * Needs all three slots non-null, as they are after fromCore with a non-null input.
     */
    public app.kernel.value.VideoVersions toCore() {
        return new app.kernel.value.VideoVersions(
                lowQuality.toCore(),
                mediumQuality.toCore(),
                highQuality.toCore());
    }

}
