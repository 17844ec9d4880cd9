// Stand-in for CameraVideoSource of the nanoStream SDK (net.lanvarel.nanoStream.streamer.videoSource):
// the class is the SDK's camera input in its binary part, and there is no camera to be had here (it
// needs a device). It keeps what NsxMediaController asks of it: the facing in use (0 back, 1 front,
// switched by switchCamera), the size, frame rate, auto focus and torch it was made with, the surface
// texture sink and whether it runs. It opens no camera, so no frames reach the sink; while it runs,
// its video format is the size and frame rate it was made with, and those are all it offers.
package net.lanvarel.nanoStream.streamer.videoSource;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.streamer.INanoStream;
import net.lanvarel.nanoStream.streamer.util.Resolution;

public class CameraVideoSource implements INsxVideoSource, INsxVideoSource.ISurfaceTextureSource {

    public int cameraFacing;
    public final int width;
    public final int height;
    public final int framerate;
    public final boolean useAutoFocus;
    public final boolean useTorch;
    public ISurfaceTextureSink surfaceTextureSink = null;
    public boolean running = false;

    public CameraVideoSource(INanoStream.VideoSourceType videoSourceType, int width, int height, int framerate,
                             Context context, boolean useAutoFocus, boolean useTorch) {
        this.cameraFacing = videoSourceType == INanoStream.VideoSourceType.INTERNAL_FRONT ? 1 : 0;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.useAutoFocus = useAutoFocus;
        this.useTorch = useTorch;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    public void switchCamera() {
        cameraFacing = cameraFacing == 0 ? 1 : 0;
    }

    @Override
    public void setSurfaceTextureSink(ISurfaceTextureSink surfaceTextureSink) {
        this.surfaceTextureSink = surfaceTextureSink;
    }

    @Override
    public void removeSurfaceTextureSink() {
        surfaceTextureSink = null;
    }

    @Override
    public void startVideoSource() {
        running = true;
    }

    @Override
    public void stopVideoSource() {
        running = false;
    }

    @Override
    public void release() {
        running = false;
        surfaceTextureSink = null;
    }

    @Override
    public VideoFormat getVideoFormat() {
        return running ? new VideoFormat(VideoEncoding.VIDEO_ENCODING_SURFACE, width, height, framerate) : null;
    }

    @Override
    public Resolution[] getSupportedResolutions() {
        return new Resolution[] { new Resolution(width, height) };
    }

    @Override
    public List<Integer> getSupportedFramerates() {
        List<Integer> framerates = new ArrayList<>();
        framerates.add(framerate);
        return framerates;
    }
}
