// Stand-in for NanoStream of the nanoStream SDK (net.lanvarel.nanoStream.streamer): the class is the
// SDK's live encoder and RTMP sender in its binary and native parts (camera, codecs, libRTMPStream),
// which are not to be had here. It encodes and sends nothing. It keeps the state its callers ask
// for, in the steps of the SDK's EncoderState: CREATED, INITIALIZED by init, RUNNING by start,
// STOPPED by stop and VOID by release; a step out of order is refused as AudioEncoder refuses it.
// Through the settings' event listener it reports the stream as started (type 0, code 0) on start
// and as stopped (type 0, code 1) on stop, the status events the app waits for. Its media controller
// switches the video input among those the settings make available. The log settings of the last
// stream made are the ones getLogSettings gives, and they set Logging's level as NsxPlayer does.
package net.lanvarel.nanoStream.streamer;

import net.lanvarel.nanoStream.settings.NsxSettings;
import net.lanvarel.nanoStream.settings.VideoSettings;
import net.lanvarel.nanoStream.streamer.util.EncoderState;
import net.lanvarel.nanoStream.streamer.util.INsxMediaController;
import net.lanvarel.nanoStream.streamer.util.Rotation;
import net.lanvarel.nanoStream.util.INsxEventListener;
import net.lanvarel.nanoStream.util.NsxEvent;

public class NanoStream implements INanoStream {

    private static Logging.LogSettings logSettings = new Logging.LogSettings();

    public final NsxSettings settings;
    public EncoderState state = EncoderState.CREATED;
    public Rotation previewRotation = Rotation.ROTATION_0;
    public MediaController mediaController = null;

    public NanoStream(NsxSettings settings) {
        this.settings = settings;
        if (settings.getLogSettings() != null) {
            logSettings = settings.getLogSettings();
            Logging.setApplicationLogLevel(logSettings.getLogLevel());
            Logging.enableLog(logSettings.getLogEnabled());
        }
    }

    public static Logging.LogSettings getLogSettings() {
        return logSettings;
    }

    public void setPreviewRotation(Rotation rotation) {
        previewRotation = rotation;
    }

    public void init() {
        if (state == EncoderState.INITIALIZED || state == EncoderState.RUNNING) {
            throw new IllegalStateException("NanoStream is already initialized.");
        }
        if (state == EncoderState.VOID) {
            throw new IllegalStateException("NanoStream is released.");
        }
        if (settings.isHaveVideo()) {
            mediaController = new MediaController(settings.getVideoSettings());
        }
        state = EncoderState.INITIALIZED;
        Logging.log(Logging.LogLevel.DEBUG, "NanoStream", "State: " + state);
    }

    public void start() {
        if (state != EncoderState.INITIALIZED) {
            throw new IllegalStateException("Initialize NanoStream before starting.");
        }
        state = EncoderState.RUNNING;
        Logging.log(Logging.LogLevel.DEBUG, "NanoStream", "State: " + state);
        report(new NsxEvent(0, 0));
    }

    public void stop() {
        if (state != EncoderState.RUNNING) {
            throw new IllegalStateException("NanoStream is not started.");
        }
        state = EncoderState.STOPPED;
        Logging.log(Logging.LogLevel.DEBUG, "NanoStream", "State: " + state);
        report(new NsxEvent(0, 1));
    }

    public void release() {
        if (state == EncoderState.RUNNING) {
            stop();
        }
        mediaController = null;
        state = EncoderState.VOID;
        Logging.log(Logging.LogLevel.DEBUG, "NanoStream", "State: " + state);
    }

    public boolean hasState(EncoderState encoderState) {
        return state == encoderState;
    }

    public INsxMediaController getNsxMediaController() {
        return mediaController;
    }

    private void report(NsxEvent event) {
        INsxEventListener listener = settings.getEventListener();
        if (listener != null) {
            listener.onNanostreamEvent(event);
        }
    }

    /** Switches the video input as NsxMediaController does, to one the settings make available. */
    public static class MediaController implements INsxMediaController {

        public final VideoSettings videoSettings;
        public VideoSourceType videoSourceType;

        MediaController(VideoSettings videoSettings) {
            this.videoSettings = videoSettings;
            this.videoSourceType = videoSettings.getVideoSourceType();
        }

        @Override
        public boolean switchInput(VideoSourceType videoSourceType) {
            if (this.videoSourceType == videoSourceType) {
                return false;
            }
            if (isSourceAvailable(videoSourceType)) {
                this.videoSourceType = videoSourceType;
            }
            return true;
        }

        private boolean isSourceAvailable(VideoSourceType videoSourceType) {
            switch (videoSourceType) {
                case INTERNAL_BACK:
                case INTERNAL_FRONT:
                    return true;
                case FILE:
                    return videoSettings.hasFileSource();
                case SCREEN_CAPTURE:
                    return videoSettings.hasScreenCaptureSettings();
                default:
                    return false;
            }
        }
    }
}
