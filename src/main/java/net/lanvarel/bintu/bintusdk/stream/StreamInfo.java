/*
 * Builds a stream description from a JSON object: its id, its state, tags, one RTMP ingest and
 * lists of RTMP, HLS and web playouts. The constructor hands the object to parseJson, which fills
 * each field only when its key is present and not null, otherwise leaving the declared default of
 * null or an empty list or array. Any JSONException stops parsing and is only logged, so fields
 * handled after the failing key keep their defaults. The getters return the field objects
 * themselves, so callers share the lists with this instance.
 */
package net.lanvarel.bintu.bintusdk.stream;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamInfo {

    public String streamID = null;
    /**
     * Stays null when the JSON has no usable state key.
     */
    public State state = null;
    public RtmpIngest ingest = null;
    public List<RtmpPlayout> rtmpPlayouts = new ArrayList<RtmpPlayout>();
    public List<Playout> hlsPlayouts = new ArrayList<Playout>();
    public List<Playout> webPlayouts = new ArrayList<Playout>();
    /**
     * Empty rather than null when the JSON has no tags.
     */
    public String tags[] = new String[0];

    public StreamInfo(JSONObject streaminfo) {
        parseJson(streaminfo);
    }

    /**
     * Keys are read in the order id, state, tags, ingest, playout inside one try, so a
     * JSONException at one key skips every later key.
     */
    private void parseJson(JSONObject streamInfo) {

        try {
            if (streamInfo.has("id") && !streamInfo.isNull("id")) {
                streamID = streamInfo.getString("id");
            }

            if (streamInfo.has("state") && !streamInfo.isNull("state")) {
                // Unrecognised state strings fall back to EXTERNAL, e.g. "paused" becomes
                // EXTERNAL; matching here is case-sensitive, unlike playout types.
                switch (streamInfo.getString("state")) {
                    case "created":
                        state = State.CREATED;
                        break;
                    case "live":
                        state = State.LIVE;
                        break;
                    case "ended":
                        state = State.ENDED;
                        break;
                    case "external":
                        state = State.EXTERNAL;
                        break;
                    default:
                        state = State.EXTERNAL;
                }
            }

            if (streamInfo.has("tags") && !streamInfo.isNull("tags")) {
                JSONArray tagsList = streamInfo.getJSONArray("tags");

                this.tags = new String[tagsList.length()];

                for (int i = 0; i < tagsList.length(); ++i) {
                    // Each element is stored via toString, so numbers become text, e.g. [1, "a"]
                    // gives {"1", "a"}.
                    this.tags[i] = tagsList.get(i).toString();
                }
            }

            if (streamInfo.has("ingest") && !streamInfo.isNull("ingest")) {
                JSONObject ingestObj = streamInfo.getJSONObject("ingest");
                // Only the rtmp entry is read; unlike the other keys, a JSON null here is not
                // filtered out, so getJSONObject throws and ends parsing.
                if (ingestObj.has("rtmp")) {
                    ingest = new RtmpIngest(ingestObj.getJSONObject("rtmp"));
                }


            }

            if (streamInfo.has("playout") && !streamInfo.isNull("playout")) {
                JSONObject playoutObj = streamInfo.getJSONObject("playout");

                // Each array element becomes an RtmpPlayout; a non-object element throws and ends
                // parsing.
                if (playoutObj.has("rtmp") && !playoutObj.isNull("rtmp")) {
                    JSONArray playouts = playoutObj.getJSONArray("rtmp");

                    for (int i = 0; i < playouts.length(); ++i) {
                        rtmpPlayouts.add(new RtmpPlayout(playouts.getJSONObject(i)));
                    }
                }

                if (playoutObj.has("hls") && !playoutObj.isNull("hls")) {
                    JSONArray playouts = playoutObj.getJSONArray("hls");

                    for (int i = 0; i < playouts.length(); ++i) {
                        JSONObject p = playouts.getJSONObject(i);

                        // url and t stay null when their keys are missing, and Playout stores
                        // those nulls.
                        URL url = null;
                        Type t = null;

                        if (p.has("url") && !p.isNull("url")) {
                            try {
                                url = new URL(p.getString("url"));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                // continue skips only this entry, so a malformed URL drops one
                                // playout while the others are still added.
                                continue;
                            }
                        }

                        // An unmatched type, e.g. "dash", leaves t null, not UNKNOWN.
                        if (p.has("type") && !p.isNull("type")) {
                            if (p.getString("type").equalsIgnoreCase(Type.LIVE.toString())) {
                                t = Type.LIVE;
                            } else if (p.getString("type").equalsIgnoreCase(Type.VOD.toString())) {
                                t = Type.VOD;
                            }
                        }

                        hlsPlayouts.add(new Playout(url, t));

                    }
                }

                // Same per-entry rules as the HLS loop: a bad URL skips the entry, missing values
                // stay null.
                if (playoutObj.has("web") && !playoutObj.isNull("web")) {
                    JSONArray playouts = playoutObj.getJSONArray("web");

                    for (int i = 0; i < playouts.length(); ++i) {
                        JSONObject p = playouts.getJSONObject(i);

                        URL url = null;
                        Type t = null;

                        if (p.has("url") && !p.isNull("url")) {
                            try {
                                url = new URL(p.getString("url"));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                continue;
                            }
                        }

                        if (p.has("type") && !p.isNull("type")) {
                            if (p.getString("type").equalsIgnoreCase(Type.LIVE.toString())) {
                                t = Type.LIVE;
                            } else if (p.getString("type").equalsIgnoreCase(Type.VOD.toString())) {
                                t = Type.VOD;
                            }
                        }

                        webPlayouts.add(new Playout(url, t));

                    }


                }
            }
        } catch (JSONException e) {
            // Logged and not rethrown, so construction succeeds with the fields parsed so far.
            e.printStackTrace();
        }
    }

    public List<Playout> getHlsPlayouts() {
        return hlsPlayouts;
    }

    public RtmpIngest getIngest() {
        return ingest;
    }

    public List<RtmpPlayout> getRtmpPlayouts() {
        return rtmpPlayouts;
    }

    public State getState() {
        return state;
    }

    public String getStreamID() {
        return streamID;
    }

    public String[] getTags() {
        return tags;
    }

    public List<Playout> getWebPlayouts() {
        return webPlayouts;
    }

    @Override
    public String toString() {
        // Returns null when the JSON had no id.
        return this.streamID;
    }
}
