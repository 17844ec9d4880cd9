/*
 * Reads the url and streamname keys of a JSON object into fields, leaving a field null when its
 * key is absent.
 */
package net.lanvarel.bintu.bintusdk.stream;

import org.json.JSONException;
import org.json.JSONObject;

public class RtmpIngest {

    public String streamName;
    public String url;

    public RtmpIngest(JSONObject json) {
        try {
            if(json.has("url")) {
                this.url = json.getString("url");
            }
            if(json.has("streamname")) {
                this.streamName = json.getString("streamname");
            }
        }
        catch (JSONException e) {
            // Parse errors are only logged, so the object may come back partly filled.
            e.printStackTrace();
        }
    }

    public String getStreamName() {
        return streamName;
    }

    public String getUrl() {
        return url;
    }
}
