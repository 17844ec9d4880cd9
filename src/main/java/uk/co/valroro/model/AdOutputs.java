/*
 * A Gson model holding one ad rendition per JSON key. @SerializedName maps the keys 240p, 360p,
 * 480p, 720p and low_bitrate to these fields, since most of those keys can't be Java names. A
 * rendition absent from the JSON leaves its field null, and the getters and setters only pass
 * values through.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public class AdOutputs {

    @SerializedName("240p")
    public AdInnerData ad240p;
    @SerializedName("360p")
    public AdInnerData ad360p;
    @SerializedName("480p")
    public AdInnerData ad480p;
    @SerializedName("720p")
    public AdInnerData ad720p;
    @SerializedName("low_bitrate")
    public AdInnerData adLowBitrate;

    public AdInnerData getAd240p() {
        return ad240p;
    }

    public void setAd240p(AdInnerData ad240p) {
        this.ad240p = ad240p;
    }

    public AdInnerData getAd360p() {
        return ad360p;
    }

    public void setAd360p(AdInnerData ad360p) {
        this.ad360p = ad360p;
    }

    public AdInnerData getAd480p() {
        return ad480p;
    }

    public void setAd480p(AdInnerData ad480p) {
        this.ad480p = ad480p;
    }

    public AdInnerData getAd720p() {
        return ad720p;
    }

    public void setAd720p(AdInnerData ad720p) {
        this.ad720p = ad720p;
    }

    public AdInnerData getAdLowBitrate() {
        return adLowBitrate;
    }

    public void setAdLowBitrate(AdInnerData adLowBitrate) {
        this.adLowBitrate = adLowBitrate;
    }
}
