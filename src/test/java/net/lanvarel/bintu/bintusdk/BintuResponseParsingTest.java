/*
 * Feeds JSON answers to the SDK's parsers. StreamInfo reads a stream object into its id, state,
 * tags, ingest and playout lists, and JsonParser turns a failed request into a call to an
 * ErrorHandler. Together the tests cover well-formed fields, missing or odd values, and each kind
 * of failure input.
 */
package net.lanvarel.bintu.bintusdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.lanvarel.bintu.bintusdk.exceptions.BintuError;
import net.lanvarel.bintu.bintusdk.handler.ErrorHandler;
import net.lanvarel.bintu.bintusdk.stream.State;
import net.lanvarel.bintu.bintusdk.stream.StreamInfo;
import net.lanvarel.bintu.bintusdk.stream.Type;
import net.lanvarel.bintu.bintusdk.util.JsonParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the bintu SDK reads the streaming server's answers: a stream and an error. */
@RunWith(RobolectricTestRunner.class)
public class BintuResponseParsingTest {

    @Test
    public void streamAnswerGivesIngestPlayoutsAndState() throws Exception {
        // The answer has one ingest, two RTMP playouts and two HLS playouts; one playout is
        // missing its type and one HLS URL is malformed.
        StreamInfo info = new StreamInfo(new JSONObject("{"
                + "\"id\":\"s-1\",\"state\":\"live\",\"tags\":[\"title:Gig\",5],"
                + "\"ingest\":{\"rtmp\":{\"url\":\"rtmp://in.example.org/live\",\"streamname\":\"abc\"}},"
                + "\"playout\":{"
                + "\"rtmp\":[{\"url\":\"rtmp://out.example.org/live\",\"streamname\":\"abc\",\"type\":\"LIVE\"},"
                + "{\"url\":\"rtmp://out.example.org/vod\",\"streamname\":\"abc\"}],"
                + "\"hls\":[{\"url\":\"not a url\",\"type\":\"live\"},{\"url\":\"https://cdn.example.org/abc.m3u8\",\"type\":\"vod\"}]}"
                + "}"));

        assertEquals("s-1", info.getStreamID());
        assertEquals(State.LIVE, info.getState());
        // Tags are read as strings, so the number 5 becomes "5".
        assertArrayEquals(new String[] {"title:Gig", "5"}, info.getTags());
        assertEquals("rtmp://in.example.org/live", info.getIngest().getUrl());
        assertEquals("abc", info.getIngest().getStreamName());
        assertEquals(2, info.getRtmpPlayouts().size());
        assertEquals(Type.LIVE, info.getRtmpPlayouts().get(0).getType());
        // Type names match whatever their case, so LIVE and vod both match; a missing type gives
        // UNKNOWN.
        assertEquals(Type.UNKNOWN, info.getRtmpPlayouts().get(1).getType());
        // the entry with a malformed URL is dropped
        assertEquals(1, info.getHlsPlayouts().size());
        assertEquals("https://cdn.example.org/abc.m3u8", info.getHlsPlayouts().get(0).getPlayoutUrl().toString());
        assertEquals(Type.VOD, info.getHlsPlayouts().get(0).getType());

        // The test expects EXTERNAL for the state paused.
        assertEquals(State.EXTERNAL, new StreamInfo(new JSONObject("{\"state\":\"paused\"}")).getState());
    }

    @Test
    public void errorAnswerBecomesBintuErrorWithStatusCodeAndMessage() throws Exception {
        // A one-element array lets the anonymous handler store the reported error in a final
        // local.
        final Throwable[] reported = new Throwable[1];
        ErrorHandler handler = new ErrorHandler() {
            @Override
            public void onError(Throwable e) {
                reported[0] = e;
            }
        };

        // With a body, the HTTP status and the body's error code and message form a BintuError,
        // and the exception passed in is not reported.
        JsonParser.parseFailureJsonRespone(404,
                new JSONObject("{\"error\":{\"code\":4040,\"message\":\"stream not found\"}}"), handler,
                new RuntimeException("transport"));
        BintuError error = (BintuError) reported[0];
        assertEquals(404, error.getHttpCode());
        assertEquals(4040, error.getErrorCode());
        assertEquals("stream not found", error.getMessage());

        RuntimeException transport = new RuntimeException("transport");
        JsonParser.parseFailureJsonRespone(500, null, handler, transport);
        // Without a body, the given exception is handed on unchanged, as the same instance.
        assertTrue(reported[0] == transport);

        JsonParser.parseFailureJsonRespone(401, new JSONObject("{}"), handler, null);
        // An empty body still gives a BintuError, with code 0 and no message.
        assertEquals(0, ((BintuError) reported[0]).getErrorCode());
        assertNull(reported[0].getMessage());
    }
}
