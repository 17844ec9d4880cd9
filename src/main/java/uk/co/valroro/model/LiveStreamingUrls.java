/*
 * Holds the HD stream URL template, read from the JSON key HD.
 */
package uk.co.valroro.model;

import com.google.gson.annotations.SerializedName;

public class LiveStreamingUrls {
    @SerializedName("HD")
    public String hd;

    public String getHdForId(String id) {
        // String.replace swaps every :id; for example, live/:id with 7 gives live/7.
        return hd == null ? null : hd.replace(":id", id);
    }


    @Override
    public String toString() {
        return "LiveStreamingUrls{" +
                "HD='" + hd + '\'' +
                '}';
    }
}
