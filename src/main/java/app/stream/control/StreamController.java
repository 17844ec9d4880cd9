/*
 * Turns stream lifecycle callbacks into control messages and sends each one twice over the
 * LiveStreamCapacitor: as a plain string on CONTROL and as a serialized ControlChannelDto on
 * CONTROL_V2. Prepare repeats PreparingStream every 5 seconds. Begin stops that and, 10 seconds
 * later unless cancelled, sends BeginStreaming and switches to repeating Streaming|streamId. End
 * and finish stop the repeats and send one final state. Ticks run on the inherited handler and the
 * begin timeout on handler2, so each must be cleared on its own.
 */
package app.stream.control;

import android.os.Handler;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.disciple.core.service.messaging.dto.ChannelDto;
import uk.co.valroro.disciple.core.service.messaging.dto.ControlChannelDto;

import w.a.b.l.d.b.logging.PaperTrailLogger;
import app.livestream.listener.LiveStreamCapacitor;
import app.log2.DebugLog;

public class StreamController extends RepeatingTask {

    /**
     * Set by member injection; every sendRawMessage logs to it, so it must be non-null before any
     * callback.
     */
    public PaperTrailLogger reporter;
    /**
     * streamId and channelName are set only by onStreamPrepare, and every later message carries
     * them.
     */
    public String streamId;
    public String channelName;
    public Handler handler2 = new Handler();
    public LiveStreamCapacitor channel;
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {

            final String message = "BeginStreaming";

            sendRawMessage(message);
						sendControlDto(ControlChannelDto.Companion.beginStream(channelName, streamId));



            startStreaming();
        }
    };

    public StreamController(DiscipleApplication application, LiveStreamCapacitor channel) {

        DiscipleApplication.getComponent().inject(StreamController.this);
        StreamController.this.channel = channel;
    }


    @Override
    public void onStreamEnd() {
        stopTicking();

        final String message = "EndStream";
        sendRawMessage(message);
        sendControlDto(ControlChannelDto.Companion.endStream(channelName, streamId));
    }


    @Override
    public void onStreamFinish() {
        stopTicking();
        // The begin timeout is on handler2, which stopTicking does not touch.
        handler2.removeCallbacks(StreamController.this.timeoutRunnable);

				sendControlDto(ControlChannelDto.Companion.finishedStream(channelName, streamId));
				sendRawMessage("FinishedStreaming");
        reporter.logLiveStream(streamId, "FinishedStreaming", true);
    }


    @Override
    public void onStreamBegin() {
        DebugLog.tagCount("BeginStreaming");
        reporter.logLiveStream(streamId, "BeginStreaming", true);
        handler2.removeCallbacks(timeoutRunnable);
        stopTicking();


        handler2.postDelayed(timeoutRunnable, 10000L);
    }

    @Override
    public void onStreamPrepare(final String channel, final String streamId) {
        StreamController.this.streamId = streamId;
        StreamController.this.channelName = channel;


        start(new Runnable() {
            @Override
            public void run() {

                final String message = "PreparingStream";

                sendRawMessage(message);
                sendControlDto(ControlChannelDto.Companion.preparingStream(channel, streamId));

            }
        });
    }


    public final void sendRawMessage(String message) {
        DebugLog.tagCount(message);

        final String escapedMessage = message;
        // Any sent message cancels a pending begin timeout, so sending anything, for example
        // through onStreamEnd, within 10 seconds of onStreamBegin keeps BeginStreaming from going
        // out.
        handler2.removeCallbacks(timeoutRunnable);
        // Logged in quotes, for example pn-c-message="EndStream".
        reporter.logLiveStream(streamId, "pn-c-message=\"" + escapedMessage + "\"", true);
        channel.connect(ChannelDto.CONTROL, message);
    }

    public final void sendControlDto(ControlChannelDto controlDto) {
      final String message = controlDto.serialize();
			DebugLog.tagCount(message);

      handler2.removeCallbacks(timeoutRunnable);
      channel.connect(ChannelDto.CONTROL_V2, message);
    }


    public final void startStreaming() {

        start(new Runnable() {
            @Override
            public void run() {

                // With streamId "abc", each tick sends "Streaming|abc".
                final String message = "Streaming|" + streamId;

                sendRawMessage(message);

                sendControlDto(ControlChannelDto.Companion.streamingStream(channelName, streamId));
            }
        });
    }
}
