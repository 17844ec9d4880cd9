/*
 * Wraps a live video encoder. startStream tears down any previous encoder and builds fresh
 * settings: 640×480 video at 15 fps and the current bitrate, one audio channel, and frame-drop
 * adaptive bitrate. It then adds a camera preview to the container and creates, initialises and
 * starts a new encoder. Encoder events arrive through eventListener, which republishes them on
 * eventSubject and turns connection events into calls to onStatusChanged and
 * ConnectionManager.setConnected. Status leaves through stateSubject and through watchers on the
 * shared ConnectionManager, which are created with 4000 and 15000 ms delays.
 */
package app.stream;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.log2.DebugLog;
import w.a.b.l.d.b.logging.PaperTrailLogger;

import java.util.concurrent.TimeUnit;

import net.lanvarel.nanoStream.settings.AdaptiveBitrateControlSettings;
import net.lanvarel.nanoStream.settings.AudioSettings;
import net.lanvarel.nanoStream.settings.NsxSettings;
import net.lanvarel.nanoStream.settings.VideoSettings;
import net.lanvarel.nanoStream.streamer.INanoStream;
import net.lanvarel.nanoStream.streamer.NanoStream;
import net.lanvarel.nanoStream.streamer.util.AspectRatio;
import net.lanvarel.nanoStream.streamer.util.EncoderState;
import net.lanvarel.nanoStream.streamer.util.INsxMediaController;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.streamer.util.Rotation;
import net.lanvarel.nanoStream.util.INsxEventListener;
import net.lanvarel.nanoStream.util.NsxEvent;
import net.lanvarel.nanoStream.util.NsxException;

import uk.co.valroro.livebroadcast.StreamPreview;


public class StreamPublisher {

    public NsxSettings settings;
    public PaperTrailLogger logger;
    public NanoStream nanoStream;

    /**
     * The start bitrate is 262144 and the cap 1048576; startStream is the only reader of both, so
     * a change applies at the next start.
     */
    public int bitrate = 256 * 1024;
    public int maxBitrate = 1024 * 1024;

    /**
     * Read by startStream to choose the camera and toggled by switchCamera.
     */
    public boolean useFrontCamera = false;
    public String streamUrl;
    public String streamName;
    /**
     * Every raw encoder event is pushed here, and the latest one is replayed to new subscribers.
     */
    public rx.subjects.Subject<NsxEvent, NsxEvent> eventSubject = rx.subjects.BehaviorSubject.create();
    public RelativeLayout previewContainer;

    /**
     * Receives every status passed to onStatusChanged and replays the latest one.
     */
    public rx.subjects.Subject<Boolean, Boolean> stateSubject = rx.subjects.BehaviorSubject.create();
    public final ConnectionManager connectionManager = new ConnectionManager();
    public boolean stopped;
    public VideoSettings videoSettings;
    public AdaptiveBitrateControlSettings abcSettings;
    /**
     * Injected. onStatusChanged posts 1 to it on each disconnect, so it must be set before any
     * encoder event arrives.
     */
    public RollingAverage bitrateAverage;

    public StreamPublisher() {
        new Handler();
    }


    public final void removePreview() {
        // Posted to the main looper so that the view change runs on the UI thread whichever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each startStream adds its preview at index 0, pushing earlier children up. When
                // there is more than one child, the one at index 1 is removed and the newest
                // preview stays.
                if (previewContainer.getChildCount() > 1) {
                    previewContainer.removeViewAt(1);
                }
            }
        });
    }


    public INsxEventListener eventListener = new INsxEventListener() {

            @Override
            public void onNanostreamEvent(NsxEvent event) {
                DebugLog.logEvent(event.GetDescription(), event
                                                                  .GetParam1(), event.GetParam2(), event.GetParam3(), event.GetParam4());
                eventSubject.onNext(event);

                // Type 0: code 0 reports connected, codes 2 and 3 disconnected
                if (event.GetType() == 0) {
                    switch (event.GetCode()) {
                        case 0:
                            onStatusChanged(true);
                            removePreview();
                            break;
                        case 2:
                        case 3:
                            onStatusChanged(false);
                            break;
                    }
                }

                // Type 2: connected while param1 is non-zero and param3 exceeds 50000
                if (event.GetType() == 2) {
                    long param = event.GetParam1();
                    // E.g. param1 of 5 with param3 of 60000 counts as connected, while a param3 of
                    // exactly 50000 does not.
                    boolean connected = param != 0 && event.GetParam3() > 50000;
                    // The connection manager hears this even after stopStream; only the outward
                    // status is held back while stopped is set.
                    connectionManager.setConnected(connected);
                    if (!stopped) {
                        onStatusChanged(connected);
                    }
                }
            }
        };


    public rx.Observable<NsxEvent> observeEvents() {
        // Events are throttled to one per second and delivered on the main thread.
        return eventSubject.throttleLast(1L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    public rx.Observable<Boolean> observeReconnect() {
        // Each call adds a new watcher with a 15000 ms delay, delivered on the main thread.
        return connectionManager.createWatcher(15000).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void stopStream() {
        DebugLog.logEvent();
        // stopped is set before the teardown, so type 2 events that arrive during shutdown no
        // longer change the outward status.
        stopped = true;
        NanoStream stream = nanoStream;
        if (stream != null) {
            // stop is tried only while the encoder reports RUNNING, but release is tried in every
            // case. Each step's exceptions are printed and swallowed, so the teardown always
            // reaches the null assignment.
            if (stream.hasState(EncoderState.RUNNING)) {
                try {
                    DebugLog.logEvent("stopping...");
                    nanoStream.stop();
                    DebugLog.logEvent("stopped");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            try {
                DebugLog.logEvent("releasing...");
                nanoStream.release();
                DebugLog.logEvent("released");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field makes a second stopStream do nothing.
            nanoStream = null;
        }
        DebugLog.logEvent("done");
    }

    public void resetStream() {
        DebugLog.logEvent();
        // Restarts with an empty URL and name; startStream skips its opening log for an empty URL.
        startStream("", "");
    }

    public void switchCamera() {
        // The flag is flipped first so the switch targets the other camera, and flipped back if
        // the encoder rejects the switch, so it keeps matching the active camera. An encoder must
        // already exist, since nanoStream is used without a check.
        useFrontCamera = !useFrontCamera;
        INsxMediaController nsxMediaController = nanoStream.getNsxMediaController();
        if (nsxMediaController != null) {
            try {
                nsxMediaController
                        .switchInput(useFrontCamera ? INanoStream.VideoSourceType.INTERNAL_FRONT : INanoStream.VideoSourceType.INTERNAL_BACK);
            } catch (NsxException e) {
                useFrontCamera = !useFrontCamera;
                DebugLog.logObject(e);
            }
        }
    }


    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setPreviewContainer(RelativeLayout previewContainer) {
        this.previewContainer = previewContainer;
    }

    public String getStreamName() {
        return streamName;
    }

    public final void onStatusChanged(boolean status) {
        DebugLog.logEvent(status);
        // The connection manager is updated first. On a disconnect the average then gets a sample,
        // and the status is published last.
        connectionManager.setConnected(status);
        if (!status) {
            // A disconnect feeds 1 into the rolling average and pulls it toward zero. E.g. with
            // ten samples of 1000 in the window, one such post gives (9 × 1000 + 1) / 10 = 900.
            bitrateAverage.post(1L);
        }
        stateSubject.onNext(status);
    }

    public rx.Observable<Boolean> observeStatus() {
        // Each call adds a new watcher with a 4000 ms delay, delivered on the main thread.
        return connectionManager.createWatcher(4000).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }


    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    /**
     * Synchronized so that two starts cannot interleave while one encoder is torn down and another
     * is built.
     */
    public synchronized void startStream(String streamUrl, String streamName) {
        DebugLog.logEvent("", streamUrl, streamName);
        stopped = false;
        // Only a non-empty URL is logged, so the empty restart from resetStream writes nothing
        // here.
        if (!TextUtils.isEmpty(streamUrl)) {
            logger.logLiveStream(streamName, "opening " + streamUrl + "/" + streamName, true);
        }
        this.streamUrl = streamUrl;
        this.streamName = streamName;

        stopStream();
        // stopStream sets stopped again while it tears down the old encoder, so the flag is
        // cleared a second time here.
        stopped = false;

        settings = new NsxSettings();
        settings.setStreamUrl(streamUrl);
        settings.setStreamName(streamName);

        // Set video settings and set resolution
        videoSettings = new VideoSettings();
        // The resolution is fixed, and the aspect ratio follows the camera input.
        videoSettings.setStreamResolution(new Resolution(640, 480));
        videoSettings.setAspectRatio(AspectRatio.RATIO_KEEP_INPUT);
        videoSettings.setBitrate(bitrate);
        videoSettings.setFrameRate(15);

        settings.setVideoSettings(videoSettings);

        // Set audio settings
        AudioSettings audioSettings = new AudioSettings();
        audioSettings.setBitrate(44100);
        audioSettings.setChannels(1);

        settings.setAudioSettings(audioSettings);
        // Frame-drop adaptive mode. After these settings are attached, SetMaximumBitrate applies
        // maxBitrate to the same object.
        abcSettings = new AdaptiveBitrateControlSettings(
                AdaptiveBitrateControlSettings.AdaptiveBitrateControlMode.FRAME_DROP,
                50 * 1000, 2000 * 1000, 50, 5);
        settings.setAbcSettings(abcSettings);

        abcSettings.SetMaximumBitrate(maxBitrate);

        settings.setLicense("YOUR_NANOSTREAM_LICENSE");

        // Without a container no preview surface is set. Each start inserts a new full-size
        // preview at index 0, and removePreview later clears the older one.
        if (previewContainer != null) {
            SurfaceView preview = new StreamPreview(previewContainer.getContext());
            preview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            previewContainer.addView(preview, 0);
            settings.setPreviewSurface(preview.getHolder());
        }

        settings.setAuthUser("");
        settings.setAuthPassword("");
        videoSettings.setKeyFrameInterval(60);
        settings.setEventListener(eventListener);

        videoSettings.setVideoSourceType(
                useFrontCamera
                        ? INanoStream.VideoSourceType.INTERNAL_FRONT
                        : INanoStream.VideoSourceType.INTERNAL_BACK
        );
        videoSettings.setKeyFrameInterval(60);
        try
        {

            nanoStream = new NanoStream(settings);
            // The front camera gets an explicit 0° preview rotation, while the back camera keeps
            // the encoder's default.
            if (useFrontCamera) {
                nanoStream.setPreviewRotation(Rotation.ROTATION_0);
            }
            // init must run before start; the log between them records the bitrate the settings
            // carry.
            nanoStream.init();
            DebugLog.logEvent(settings.getVideoSettings().getBitrate());
            nanoStream.start();

        } catch(Exception e) {
            try {
            if (!TextUtils.isEmpty(streamUrl)){
                DebugLog.logObject(e);
                logger.logLiveStream(streamName, e.getMessage(), true);
                e.printStackTrace();
            }
            } catch (Exception e1) {
            }
        }

    }

}
