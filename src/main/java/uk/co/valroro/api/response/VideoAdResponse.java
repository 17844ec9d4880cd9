/*
 * Holds one VideoAdData value behind a getter and setter, with no other logic.
 */
package uk.co.valroro.api.response;

import uk.co.valroro.model.VideoAdData;

public class VideoAdResponse {
    public VideoAdData videoAd;

    public VideoAdData getVideoAd() {
        return videoAd;
    }

    public void setVideoAd(VideoAdData videoAd) {
        this.videoAd = videoAd;
    }
}
