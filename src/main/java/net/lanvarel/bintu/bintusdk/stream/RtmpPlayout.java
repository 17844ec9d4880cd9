/*
 * Extends the RTMP url and stream-name parsing with a playout Type read from the type key.
 */
package net.lanvarel.bintu.bintusdk.stream;

import org.json.JSONException;
import org.json.JSONObject;

public class RtmpPlayout extends RtmpIngest {

    public Type type;

    public RtmpPlayout(JSONObject p) {
        super(p);
        try {
            if(p.has("type")) {
                // Matching ignores case against the enum's toString, so "LIVE" or "Vod" match; any
                // other present value leaves type null rather than UNKNOWN.
                if (p.getString("type").equalsIgnoreCase(Type.LIVE.toString())) {
                    this.type = Type.LIVE;
                }
                else if (p.getString("type").equalsIgnoreCase(Type.VOD.toString())) {
                    this.type = Type.VOD;
                }
            } else {
                this.type = Type.UNKNOWN;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Type getType() {
        return type;
    }
}
