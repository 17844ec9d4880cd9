/*
 * Builds the video sources described by the settings and routes one of them at a time into a
 * VideoComposer, which feeds the preview surface and the encoder output. The constructor runs
 * initVideoSources, which, only when the settings contain video, creates the composer, attaches
 * the preview surface, creates optional screen and file sources plus a camera source, then calls
 * startPipeline to start the composer and the configured source. Switching follows the order stop
 * current source, activateSource, start new source, and activateSource keeps videoSource and
 * videoSourceType in step.
 */
package net.lanvarel.nanoStream.streamer.util;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.settings.NsxSettings;
import net.lanvarel.nanoStream.streamer.INanoStream;
import net.lanvarel.nanoStream.streamer.VideoComposer;
import net.lanvarel.nanoStream.streamer.videoSource.CameraVideoSource;
import net.lanvarel.nanoStream.streamer.videoSource.FileVideoSource;
import net.lanvarel.nanoStream.streamer.videoSource.INsxVideoSource;
import net.lanvarel.nanoStream.streamer.videoSource.ScreenVideoSource;
import net.lanvarel.nanoStream.util.NsxException;
import net.lanvarel.nanoStream.util.NsxResults;

public class NsxMediaController implements INsxMediaController {
    /**
     * The source currently wired into the composer; it is one of the three concrete sources below
     * and stays null when the settings have no video.
     */
    public INsxVideoSource videoSource = null;
    public FileVideoSource fileSource = null;
    public ScreenVideoSource screenSource = null;
    public CameraVideoSource cameraSource = null;

    public VideoComposer videoComposer = null;

    public MediaProjection mediaProjection = null;
    public boolean screenCaptureEnabled = false;

    public NsxSettings settings = null;

    public boolean fileSourceEnabled = false;
    public List<Uri> videoUris = null;
    public int loopCount = 0;

    public Resolution inputResolution = null;
    public int frameRate = 0;
    public Context context = null;

    /**
     * Replaced by the configured type in initVideoSources; after that it names the source last
     * passed to activateSource.
     */
    public INanoStream.VideoSourceType videoSourceType = INanoStream.VideoSourceType.INTERNAL_BACK;

    public boolean previewStarted = false;
    public boolean outputStarted = false;

    public SurfaceHolder surfaceHolder = null;
    public TextureView textureView = null;

    public Rotation rotation = Rotation.ROTATION_0;


    /**
     * With settings that have no video, no composer or sources are created, and startPreview,
     * startOutput, takeSnapshot and the switch methods dereference videoComposer or videoSource,
     * so they need video-enabled settings.
     */
    public NsxMediaController(NsxSettings settings, Context context) throws NsxException {
        this.settings = settings;
        this.context = context;

        initVideoSources();
        initPlaceholder();
    }


    private void initPlaceholder() {
    }

    /**
     * The preview surface is held as an Object; only a TextureView or a SurfaceHolder is attached,
     * and any other type leaves the composer without a preview target.
     */
    private void initVideoSources() throws NsxException {
        Object previewSurface = settings.getPreviewSurface();

        if (settings.isHaveVideo()) {
            this.inputResolution = settings.getVideoSettings().getInputResolution();
            this.frameRate = settings.getVideoSettings().getFrameRate();


            // set current video source type
            this.videoSourceType = settings.getVideoSettings().getVideoSourceType();


            // create video composer and attach the preview surface
            videoComposer = new VideoComposer(settings);
            if (videoComposer != null && previewSurface != null) {
                if (previewSurface instanceof TextureView) {
                    textureView = (TextureView) previewSurface;
                    videoComposer.setPreviewSurfaceTexture(textureView);
                } else if (previewSurface instanceof SurfaceHolder) {
                    surfaceHolder = (SurfaceHolder) previewSurface;
                    videoComposer.setPreviewSurfaceHolder(surfaceHolder);
                }
            }


            // check if screen projection is available => enable screen capture
            if (settings.getVideoSettings().hasScreenCaptureSettings()) {
                screenCaptureEnabled = true;
                mediaProjection = settings.getVideoSettings().getScreenCaptureSettings().getMediaProjection();
                screenSource = new ScreenVideoSource(context, inputResolution);
                screenSource.setMediaProjection(mediaProjection);
            }


            // check if file player is available => enable file player
            if (settings.getVideoSettings().hasFileSource()) {
                fileSourceEnabled = true;
                videoUris = settings.getVideoSettings().getFileSourceSettings().getVideoUriList();
                loopCount = settings.getVideoSettings().getFileSourceSettings().getLoopCount();
                // The file source starts on the first URI, so the list must hold at least one
                // entry; later files are selected by switchFileInput.
                fileSource = new FileVideoSource(context, videoUris.get(0), loopCount);
            }


            // create camera source
            cameraSource = new CameraVideoSource(INanoStream.VideoSourceType.INTERNAL_BACK, inputResolution.w, inputResolution.h, frameRate, null,
                    settings.getVideoSettings().isUseAutoFocus(), settings.getVideoSettings().isUseTorch());

            // The camera source is always created facing back; if the configured type is
            // INTERNAL_FRONT, activateSource inside startPipeline switches it before it starts.
            startPipeline();
        }
    }


    /** Starts the video pipeline. */
    private void startPipeline() throws NsxException {
        // start video composer
        videoComposer.start();

        if (outputStarted == true)
            startOutput();


        // An NsxException from activateSource, such as code 25 for screen capture without a
        // MediaProjection, propagates out of the constructor after the composer has already been
        // started.
        activateSource(videoSourceType);
        startCurrentSource();
    }


    /** Stops the current video source. */
    private void stopCurrentSource() {
        // Stops first, then detaches the sink for sources that have one; needs videoSource to be
        // non-null, which holds once activateSource has run.
        videoSource.stopVideoSource();

        // remove surface texture sink
        if (videoSource instanceof INsxVideoSource.ISurfaceTextureSource) {
            ((INsxVideoSource.ISurfaceTextureSource) videoSource).removeSurfaceTextureSink();
        }
    }


    /** Starts the current video source. */
    private void startCurrentSource() throws NsxException {
        videoSource.startVideoSource();
    }


    public List<Integer> getCameraFramerate() {
        if (cameraSource != null)
            return cameraSource.getSupportedFramerates();
        return new ArrayList<>();
    }


    public INsxVideoSource getCurrentVideoSource() {
        return videoSource;
    }


    public INanoStream.VideoSourceType getCurrentVsType() {
        return  videoSourceType;
    }


    /**
     * Without a camera source, for instance after release, returns one 0x0 entry rather than an
     * empty array, so callers see length 1.
     */
    public Resolution[] getCameraResolutions() {
        if (cameraSource != null)
            return cameraSource.getSupportedResolutions();
        Resolution[] noResolutions = {new Resolution(0,0)};
        return noResolutions;
    }


    public VideoComposer getVideoComposer() {
        return videoComposer;
    }


    /**
     * Each source is detached from its sink, stopped and released, then the composer's output and
     * preview are deactivated before it is stopped and released. Fields are set to null, so a
     * second call skips what is already released and the camera getters fall back to their empty
     * results.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.removeSurfaceTextureSink();
            cameraSource.stopVideoSource();
            cameraSource.release();
            cameraSource = null;
        }

        if (screenSource != null) {
            screenSource.removeSurfaceTextureSink();
            screenSource.stopVideoSource();
            screenSource.release();
            screenSource = null;
        }

        if (fileSource != null) {
            fileSource.removeSurfaceTextureSink();
            fileSource.stopVideoSource();
            fileSource.release();
            fileSource = null;
        }

        if (videoComposer != null) {
            videoComposer.setOutputActive(false);
            videoComposer.setPreviewActive(false);
            videoComposer.removePreviewSurfaceHolder();

            videoComposer.stop();
            videoComposer.release();
            videoComposer = null;
        }
    }


    public void startOutput() {
        videoComposer.setOutputActive(true);
        outputStarted = true;
    }


    /**
     * Starts the composer on every call, then enables the preview sink.
     */
    public void startPreview() {
        videoComposer.start();

        videoComposer.setPreviewActive(true);
        previewStarted = true;
    }


    public void stopOutput() {
        videoComposer.setOutputActive(false);
        outputStarted = false;
    }


    /**
     * The composer keeps running while output is active, so stopping the preview does not
     * interrupt streaming.
     */
    public void stopPreview() {
        if (!outputStarted)
            videoComposer.stop();

        videoComposer.setPreviewActive(false);
        previewStarted = false;
    }


    /**
     * Only the upper bound is checked, so index must be non-negative and a file source must be
     * configured; with two URIs, index 1 switches to the second file while index 2 returns false
     * and leaves the current source running.
     */
    public boolean switchFileInput(int index) throws NsxException {
        if (videoUris.size() > index) {
            stopCurrentSource();
            fileSource.setUri(videoUris.get(index));
            activateSource(INanoStream.VideoSourceType.FILE);
            startCurrentSource();
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Returns false only when the requested type is already active; an unavailable source also
     * returns true with the current source left running, so true does not prove a switch happened.
     */
    public boolean switchInput(INanoStream.VideoSourceType videoSourceType) throws NsxException {
        if (this.videoSourceType == videoSourceType)
            return false;

        if (isSourceAvailable(videoSourceType)) {
            stopCurrentSource();
            activateSource(videoSourceType);
            startCurrentSource();
        }
        return true;
    }


    public void takeSnapshot(ISnapshotCallback snapshotCallback, Resolution resolution) {
        videoComposer.takeCapture(snapshotCallback, resolution);
    }


    /**
     * Cameras always count as available; FILE needs a configured URI list and SCREEN_CAPTURE a
     * MediaProjection, and any other type is unavailable.
     */
    private boolean isSourceAvailable(INanoStream.VideoSourceType videoSourceType) {
        switch (videoSourceType) {
            case INTERNAL_BACK: {
                return true;
            }
            case INTERNAL_FRONT: {
                return true;
            }
            case FILE: {
                if (videoUris != null)
                    return true;
                break;
            }
            case SCREEN_CAPTURE: {
                if (mediaProjection != null)
                    return true;
                break;
            }
            default: {
                return false;
            }
        }
        return false;
    }

    /**
     * Points both the composer and videoSource at the chosen source without starting it, so
     * callers follow with startCurrentSource; videoSourceType is updated in every branch,
     * including the default one, which changes nothing else.
     */
    private void activateSource(INanoStream.VideoSourceType videoSourceType) throws NsxException {
        switch (videoSourceType) {
            case INTERNAL_BACK: {
                // switch the camera unless the back camera (0) is active
                if (cameraSource.getCameraFacing() != 0)
                    cameraSource.switchCamera();

                // change video source in video composer
                videoComposer.setVideoSource(cameraSource);
                videoSource = cameraSource;
                break;
            }
            case INTERNAL_FRONT: {
                // switch the camera unless the front camera (1) is active
                if (cameraSource.getCameraFacing() != 1)
                    cameraSource.switchCamera();

                // change video source in video composer
                videoComposer.setVideoSource(cameraSource);
                videoSource = cameraSource;
                break;
            }
            case FILE: {
                // change video source in video composer
                videoComposer.setVideoSource(fileSource);
                videoSource = fileSource;
                break;
            }
            case SCREEN_CAPTURE: {
                // The only branch that refuses a source, throwing NsxException with code 25 and
                // its description from NsxResults.
                if (mediaProjection == null)
                    throw new NsxException(25, NsxResults.GetDescription(25));

                videoComposer.setVideoSource(screenSource);
                videoSource = screenSource;
                break;
            }
            default: {
                break;
            }
        }
        this.videoSourceType = videoSourceType;
    }
}
