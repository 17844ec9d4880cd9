/*
 * Captures the device screen through a MediaProjection virtual display that renders straight into
 * the surface of a surface-texture sink. setMediaProjection and setSurfaceTextureSink must both be
 * called before startVideoSource, which otherwise returns without doing anything. The capture size
 * follows the current display metrics, not the Resolution given to the constructor. Each
 * getVideoFormat call checks whether the screen size changed and, if so, recreates the virtual
 * display.
 */
package net.lanvarel.nanoStream.streamer.videoSource;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.streamer.Logging;
import net.lanvarel.nanoStream.streamer.util.Resolution;

@TargetApi(21)
public class ScreenVideoSource implements INsxVideoSource, INsxVideoSource.ISurfaceTextureSource {
    // internal
    ISurfaceTextureSink surfaceTextureSink = null;
    private Surface surface;
    private MediaProjection mediaProjection;

    private int width = 640;
    private int height = 480;
    private VideoFormat videoFormat = null;
    private Context context = null;
    private VirtualDisplay virtualDisplay = null;

    // construction
    public ScreenVideoSource(Context context, Resolution resolution){
        this.context = context;
        // Hold only until startVideoSource replaces them with the screen size.
        this.width = resolution.w;
        this.height = resolution.h;
    }

    public void setMediaProjection(MediaProjection mediaProjection){
        this.mediaProjection = mediaProjection;
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#getSupportedFramerates()
     */
    @Override
    public List<Integer> getSupportedFramerates() {
        // Empty list; the format built by startVideoSource always states 30 fps.
        return new ArrayList<>();
    }


    /* (non-Javadoc)
     * @see INsxVideoSource#getSupportedResolutions()
     */
    @Override
    public Resolution[] getSupportedResolutions() {
        Resolution[] list;

        list = new Resolution[] { new Resolution(320, 240),
                new Resolution(240, 320),
                new Resolution(640, 480),
                new Resolution(480, 640),
                new Resolution(1280, 720),
                new Resolution(720, 1280),
                new Resolution(1920, 1080),
                new Resolution(1080, 1920)
        };

        return list;
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#getVideoFormat()
     */
    @Override
    public VideoFormat getVideoFormat() {
        // May stop and restart the display first, so the returned format matches the current
        // screen size; null when not started.
        restartIfResized();
        return videoFormat;
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#release()
     */
    @Override
    public void release() {
        // Afterwards startVideoSource returns early until a new projection and sink are set.
        if(surface != null){
            surface.release();
            surface = null;
        }

        if(mediaProjection != null){
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /* (non-Javadoc)
     * @see INsxVideoSource.ISurfaceTextureSource#removeSurfaceTextureSink()
     */
    @Override
    public void removeSurfaceTextureSink() {
        surfaceTextureSink = null;
        surface = null;
    }

    /* (non-Javadoc)
     * @see INsxVideoSource.ISurfaceTextureSource#setSurfaceTextureSink(INsxVideoSource.ISurfaceTextureSink)
     */
    @Override
    public void setSurfaceTextureSink(ISurfaceTextureSink surfaceTextureSink) {
        this.surfaceTextureSink = surfaceTextureSink;
        this.surface = new Surface(surfaceTextureSink.getSurfaceTexture());
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#startVideoSource()
     */
    @Override
    public void startVideoSource() {
        if(mediaProjection == null) return;
        if(surface == null) return;
        // Starting while a display exists is a no-op, which is why restartIfResized calls
        // stopVideoSource before starting again.
        if(virtualDisplay != null) return;

        DisplayMetrics dmRealMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = dmRealMetrics.widthPixels;
        int screenHeight = dmRealMetrics.heightPixels;
        int screenDensity = dmRealMetrics.densityDpi;

        // Kept so restartIfResized can compare against the size this display was created with.
        width = screenWidth;
        height = screenHeight;

        // match the surface buffer size to the screen
        if (surfaceTextureSink != null) {
            SurfaceTexture surfaceTexture = surfaceTextureSink.getSurfaceTexture();
            if(surfaceTexture != null)
            {
                // The texture's buffers get the display's size, e.g. 1080x1920 on a portrait
                // screen.
                surfaceTexture.setDefaultBufferSize(screenWidth, screenHeight);
                Logging.log(Logging.LogLevel.INFO, "NsxScreenCapture", "Resolution: " + screenWidth + "x" + screenHeight);
            }
        } else {
            Logging.log(Logging.LogLevel.ERROR, "NsxScreenCapture", "No surfaceTextureSink");
        }

        // Mirrors the screen into surface at full screen size and density; no callback or handler
        // is passed.
        virtualDisplay = mediaProjection.createVirtualDisplay( "Recording Display", screenWidth, screenHeight, screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null );

        videoFormat = new VideoFormat(VideoEncoding.VIDEO_ENCODING_SURFACE, width, height, 30);
        Logging.log(Logging.LogLevel.DEBUG, "NsxScreenCapture", "startVideoSource");
    }

    /* (non-Javadoc)
     * @see INsxVideoSource#stopVideoSource()
     */
    @Override
    public void stopVideoSource() {
        if(virtualDisplay != null){
            virtualDisplay.release();
            virtualDisplay = null;
        }
        videoFormat = null;
    }

    public void restartIfResized() {
        // Acts only on a running capture, and ignores missing or non-positive metrics.
        if(virtualDisplay == null) return;
        if(context == null) return;

        DisplayMetrics dmRealMetrics = context.getResources().getDisplayMetrics();
        if(dmRealMetrics == null) return;

        int screenWidth = dmRealMetrics.widthPixels;
        int screenHeight = dmRealMetrics.heightPixels;
        int screenDensity = dmRealMetrics.densityDpi;

        if(screenWidth <= 0 || screenHeight <= 0 || screenDensity <= 0)
            return;

        // Example: started at 1080x1920, after rotation the metrics read 1920x1080, so the display
        // is released and created again at the new size.
        if (screenWidth != width || screenHeight != height) {
            stopVideoSource();
            startVideoSource();
        }
    }
}
