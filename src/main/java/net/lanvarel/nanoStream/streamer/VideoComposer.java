/*
 * Renders frames from a video source into a preview window and into any number of texture frame
 * sinks. The constructor builds a base EGL context and a RenderStage; a source that implements
 * ISurfaceTextureSource is given this composer as its sink and can then obtain the stage's
 * SurfaceTexture. A background thread started by start() updates the frame each pass, drawing it
 * to the preview EGL surface while preview is active and to every registered sink while output is
 * active. The preview surface is created from SurfaceHolder or TextureView callbacks and swapped
 * out under the composer's monitor, which the render loop also holds while drawing the preview.
 * stop() ends the loop, and release() additionally waits for the thread and frees all EGL objects.
 */
package net.lanvarel.nanoStream.streamer;

import static net.lanvarel.nanoStream.streamer.Logging.LogLevel.DEBUG;
import static net.lanvarel.nanoStream.streamer.Logging.LogLevel.ERROR;
import static net.lanvarel.nanoStream.streamer.Logging.LogLevel.INFO;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

import net.lanvarel.nanoStream.settings.NsxSettings;
import net.lanvarel.nanoStream.streamer.util.ISnapshotCallback;
import net.lanvarel.nanoStream.streamer.util.MultiSurfaceTextureListener;
import net.lanvarel.nanoStream.streamer.util.RenderContext;
import net.lanvarel.nanoStream.streamer.util.Resolution;
import net.lanvarel.nanoStream.streamer.videoSource.INsxVideoSource;

/**
 * Class VideoComposer
 */
public class VideoComposer implements INsxVideoSource.ISurfaceTextureSink, INsxVideoSource.ITextureFrameSource {

    /**
     * Read on every render pass for the resize mode, so it must be non-null whenever the loop
     * draws.
     */
    public NsxSettings settings = null;
    public SurfaceHolder previewHolder = null;
    public PreviewSurfaceCallback holderCallback = null;
    public TextureView textureView = null;
    public SurfaceTextureCallback textureListener = null;
    /**
     * Shared by preview and sink drawing; created in init while baseSurface is current, and null
     * if base creation failed or after cleanup.
     */
    public RenderPipeline.RenderStage renderer = null;
    /**
     * Preview EGL target; null means the render loop skips the preview step. Set by
     * createOutputSurface and cleared by releaseOutputSurface.
     */
    public EglBase outputSurface = null;
    /**
     * Created without a Surface; used to hold a current context while the RenderStage is built.
     */
    public EglBase baseSurface = null;
    public RenderRunnable renderRunnable = null;
    /**
     * Drawn in insertion order on each pass while output is active. A sink added twice is drawn
     * twice per pass, and removeTextureFrameSink removes only one occurrence.
     */
    public List<INsxVideoSource.ITextureFrameSink> textureFrameSinks = null;
    public boolean previewActive = false;
    public boolean outputActive = false;
    public INsxVideoSource videoSource = null;
    /**
     * Last non-null format reported by the source; it keeps its old value when the source returns
     * null and after the source is removed.
     */
    public INsxVideoSource.VideoFormat videoFormat = null;
    /**
     * Kept separately from renderRunnable so release can still join the thread after
     * stopRenderRunnable has cleared the runnable.
     */
    private Thread renderThread = null;

    /**
     * VideoComposer
     *
     * @param settings Internal settings
     */
    public VideoComposer(NsxSettings settings) {
        textureFrameSinks = new ArrayList<>();
        // One callback instance is reused so removePreviewSurfaceHolder can pass the same object
        // to removeCallback.
        holderCallback = new PreviewSurfaceCallback();
        textureListener = new SurfaceTextureCallback();
        this.settings = settings;
        init();
    }

    /**
     * init
     */
    private void init() {
        Logging.log(DEBUG, "VideoComposer", "Init Renderer");
        // Guards make init idempotent: an existing base or renderer is not recreated.
        if (baseSurface == null) {
            baseSurface = EglBase.create((Surface) null);
        }
        if (baseSurface != null && renderer == null) {
            // The finally block unbinds the context even if RenderStage construction throws, so
            // this thread is not left holding it.
            baseSurface.makeCurrent(true);
            try {
                renderer = new RenderPipeline.RenderStage();
            } finally {
                baseSurface.makeCurrent(false);
            }
        }
    }

    /**
     * isOutputActive
     *
     * @return output active
     */
    public boolean isOutputActive() {
        return outputActive;
    }

    /**
     * release
     */
    public void release() {
        Logging.log(DEBUG, "VideoComposer", "Release");
        // The render thread is told to stop first so it no longer uses the renderer or surfaces
        // that cleanup then releases. release waits for the thread to finish before cleanup.
        final Thread thread = renderThread;
        // stop only sets a flag; the thread finishes its current pass before leaving the loop.
        stop();
        // Joining from the render thread itself would never return, so that case skips the wait.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and cleanup still runs, without waiting further
                // for the thread.
                Thread.currentThread().interrupt();
            }
        }
        cleanup();
    }

    /**
     * cleanup
     */
    private void cleanup() {
        // Each stage has its own try so one failing release does not keep the others from running;
        // the field is nulled either way.
        if (renderer != null) {
            try {
                renderer.release();
            } catch (Exception e) {
                Logging.log(ERROR, "VideoComposer", "Error during cleanup at stage 1: ", e);
            }
            renderer = null;
        }
        if (baseSurface != null) {
            try {
                baseSurface.release();
            } catch (Exception e) {
                Logging.log(ERROR, "VideoComposer", "Error during cleanup at stage 2: ", e);
            }
            baseSurface = null;
        }
        if (null != outputSurface) {
            try {
                outputSurface.release();
            } catch (Exception e) {
                Logging.log(ERROR, "VideoComposer", "Error during cleanup at stage 3: ", e);
            }
            outputSurface = null;
        }
        // Detaches the holder callback so a later surfaceCreated on that holder no longer builds
        // an output surface.
        removePreviewSurfaceHolder();
    }

    /**
     * setOutputActive
     *
     * @param active Active state
     */
    public void setOutputActive(boolean active) {
        Logging.log(DEBUG, "VideoComposer", "set Output Active : " + active);
        // Not acted on here; the render loop reads the flag at the start of its sink step on the
        // next pass.
        outputActive = active;
    }

    /**
     * setPreviewActive
     *
     * @param active Active state
     */
    public void setPreviewActive(boolean active) {
        Logging.log(DEBUG, "VideoComposer", "set Preview Active : " + active);
        previewActive = active;
        // Switching on while the holder's surface is already valid creates the output surface now,
        // since its surfaceCreated may have fired earlier. Switching off leaves outputSurface in
        // place and the loop simply skips it.
        initPreviewSurface();
    }

    /**
     * isPreviewActive
     *
     * @return preview active state
     */
    public boolean isPreviewActive() {
        return previewActive;
    }

    /**
     * setPreviewSurfaceTexture
     *
     * @param view TextureView
     */
    public void setPreviewSurfaceTexture(TextureView view) {
        Logging.log(DEBUG, "VideoComposer", "Set Preview Surface Texture");
        textureView = view;
        if (view != null && textureView != null) {
            if (textureListener == null) {
                textureListener = new SurfaceTextureCallback();
            }
            // If the view already has a listener of another type, it is left in place and this
            // composer's listener is not attached to that view.
            if (textureView.getSurfaceTextureListener() != null) {
                if (textureView.getSurfaceTextureListener() instanceof MultiSurfaceTextureListener) {
                    ((MultiSurfaceTextureListener) textureView.getSurfaceTextureListener()).addListener(textureListener);
                }
            } else {
                // With no listener present, a MultiSurfaceTextureListener is installed first so
                // other listeners can be added next to this one.
                textureView.setSurfaceTextureListener(new MultiSurfaceTextureListener());
                if (textureView.getSurfaceTextureListener() instanceof MultiSurfaceTextureListener) {
                    ((MultiSurfaceTextureListener) textureView.getSurfaceTextureListener()).addListener(textureListener);
                }
            }
        }
    }

    /**
     * setPreviewSurfaceHolder
     *
     * @param holder SurfaceHolder
     */
    public void setPreviewSurfaceHolder(SurfaceHolder holder) {
        Logging.log(DEBUG, "VideoComposer", "Set Preview Surface Holder");
        previewHolder = holder;
        if (previewHolder != null) {
            // initPreviewSurface covers the case of a surface that already exists when preview is
            // switched on.
            previewHolder.addCallback(holderCallback);
        }
    }

    /**
     * removePreviewSurfaceHolder
     */
    public void removePreviewSurfaceHolder() {
        Logging.log(DEBUG, "VideoComposer", "Remove Preview Surface Holder");
        if (previewHolder != null && holderCallback != null) {
            previewHolder.removeCallback(holderCallback);
        }
        previewHolder = null;
    }

    /**
     * start
     */
    public void start() {
        startRenderRunnable(false);
    }

    /**
     * startRenderRunnable
     *
     * @param restart restart
     */
    private void startRenderRunnable(boolean restart) {
        Logging.log(DEBUG, "VideoComposer", "startRenderRunnable (restart) : " + restart);
        // start passes false, so repeated start calls do nothing while a runnable exists; only the
        // restart path replaces it.
        if (restart) {
            stopRenderRunnable();
        }
        if (renderRunnable == null) {
            renderRunnable = new RenderRunnable();
            renderThread = new Thread(renderRunnable);
            renderThread.start();
        }
    }

    /**
     * stop
     */
    public void stop() {
        Logging.log(DEBUG, "VideoComposer", "stop");
        stopRenderRunnable();
    }

    /**
     * stopRenderRunnable
     */
    private void stopRenderRunnable() {
        Logging.log(DEBUG, "VideoComposer", "stopRenderRunnable");
        if (renderRunnable != null) {
            renderRunnable.stop();
            // Clearing the reference lets a later start create a fresh thread while the old one
            // may still be finishing its last pass.
            renderRunnable = null;
        }
    }

    /**
     * setVideoSource
     *
     * @param source Source
     */
    public void setVideoSource(INsxVideoSource source) {
        try {
            removeVideoSource();
            // The previous source is already detached at this point, so a null or unsupported
            // source leaves the composer without any source.
            if (source != null && INsxVideoSource.ISurfaceTextureSource.class.isInstance(source)) {
                Logging.log(DEBUG, "VideoComposer", "Setting Video Source");
                videoSource = source;
                ((INsxVideoSource.ISurfaceTextureSource) videoSource).setSurfaceTextureSink(this);
            } else {
                Logging.log(ERROR, "VideoComposer", "Failed to set Video Source");
            }
        } catch (Exception e) {
            Logging.log(ERROR, "VideoComposer", "Failed to set Video Source", e);
        }
    }

    /**
     * removeVideoSource
     */
    public void removeVideoSource() {
        // Exceptions while detaching are swallowed and videoSource is cleared regardless;
        // videoFormat keeps its last value.
        try {
            if (videoSource != null && INsxVideoSource.ISurfaceTextureSource.class.isInstance(videoSource)) {
                Logging.log(DEBUG, "VideoComposer", "Removing Video Source");
                ((INsxVideoSource.ISurfaceTextureSource) videoSource).removeSurfaceTextureSink();
            }
        } catch (Exception ignored) {
            // currently nothing to do in here
        }
        videoSource = null;
    }

    /**
     * addTextureFrameSink
     *
     * @param sink Sink
     */
    @Override
    public void addTextureFrameSink(INsxVideoSource.ITextureFrameSink sink) {
        Logging.log(DEBUG, "VideoComposer", "Adding ITextureFrameSink");
        try {
            textureFrameSinks.add(sink);
        } catch (IllegalArgumentException e) {
            Logging.log(ERROR, "VideoComposer", "Failed to add ITextureFrameSink", e);
        }
    }

    /**
     * getSurfaceTexture
     *
     * @return SurfaceTexture
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        Logging.log(DEBUG, "VideoComposer", "get Surface Texture");
        // Null before init succeeds and after cleanup.
        return (renderer != null) ? renderer.getSurfaceTexture() : null;
    }

    /**
     * removeTextureFrameSink
     *
     * @param sink Sink
     */
    @Override
    public void removeTextureFrameSink(INsxVideoSource.ITextureFrameSink sink) {
        if (textureFrameSinks.remove(sink)) {
            Logging.log(DEBUG, "VideoComposer", "Removing ITextureFrameSink");
        }
    }

    /**
     * takeCapture
     *
     * @param snapshotCallback ISnapshotCallback
     * @param resolution       Resolution
     */
    public void takeCapture(ISnapshotCallback snapshotCallback, Resolution resolution) {
        renderer.takeSnapshot(snapshotCallback, resolution);
    }

    /**
     * PreviewSurfaceCallback
     */
    public class PreviewSurfaceCallback implements SurfaceHolder.Callback {

        private PreviewSurfaceCallback() {
        }

        /**
         * surfaceCreated
         *
         * @param holder SurfaceHolder
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logging.log(INFO, "VideoComposer", "surfaceCreated");
            // The EGL surface is built whether or not preview is active; it is only drawn to while
            // previewActive is true.
            createOutputSurface(holder);
        }

        /**
         * surfaceDestroyed
         *
         * @param holder SurfaceHolder
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logging.log(INFO, "VideoComposer", "surfaceDestroyed");
            // The EGL surface is released once the render loop is not drawing to it, and the
            // render loop skips the preview once it sees null.
            releaseOutputSurface();
        }

        /**
         * surfaceChanged
         *
         * @param holder SurfaceHolder
         * @param format PixelFormat
         * @param width  int width
         * @param height int height
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    /**
     * SurfaceTextureCallback
     */
    public class SurfaceTextureCallback implements TextureView.SurfaceTextureListener {

        private SurfaceTextureCallback() {
        }

        /**
         * onSurfaceTextureAvailable
         *
         * @param surface SurfaceTexture
         * @param width   width
         * @param height  height
         */
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logging.log(INFO, "VideoComposer", "surfaceCreated");
            // Same path as the SurfaceHolder callback, using the TextureView's SurfaceTexture as
            // the EGL window.
            createOutputSurface(surface);
        }

        /**
         * onSurfaceTextureSizeChanged
         *
         * @param surface SurfaceTexture
         * @param width   width
         * @param height  height
         */
        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logging.log(INFO, "VideoComposer", "surfaceChanged");
        }

        /**
         * onSurfaceTextureDestroyed
         *
         * @param surface SurfaceTexture
         * @return boolean
         */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logging.log(INFO, "VideoComposer", "surfaceDestroyed");
            releaseOutputSurface();
            // Returning true tells the TextureView it may release the SurfaceTexture itself once
            // this callback returns.
            return true;
        }

        /**
         * onSurfaceTextureUpdated
         *
         * @param surface SurfaceTexture
         */
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            Logging.log(INFO, "VideoComposer", "surfaceChanged");
        }
    }

    /**
     * RenderRunnable
     */
    public class RenderRunnable implements Runnable {

        /**
         * Written from the controlling thread and read by the render thread on each pass.
         */
        public volatile Boolean stopRequested = false;

        private RenderRunnable() {
        }

        /**
         * stop
         */
        public void stop() {
            stopRequested = true;
        }

        /**
         * isStopRequested
         *
         * @return stop requested
         */
        public Boolean isStopRequested() {
            return stopRequested;
        }

        /**
         * run
         */
        @Override
        public void run() {
            try {
                // Waits one second before the first pass; an interrupt here is only printed and
                // the loop still starts.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // contexts are made current again on every pass
            boolean bindContexts = true;
            // Once set by a successful updateFrame it stays true for the thread's lifetime, so
            // later passes still draw even when updateFrame throws.
            boolean baseInitialized = false;
            // stopRequested is volatile, so a stop() from another thread is seen on the next
            // pass; the loop has no sleep and spins at full speed while nothing is active.
            while (!isStopRequested()) {
                // Reset per pass so the frame is updated at most once per pass. Example: preview
                // active with two sinks gives one updateFrame in the preview step and both sinks
                // draw that frame; with preview off, the first sink updates and the second reuses
                // it. If updateFrame throws, each sink retries.
                boolean outputInitialized = false;
                try {
                    // Holding the monitor through draw and swap makes releaseOutputSurface wait
                    // until the preview frame is finished.
                    synchronized (VideoComposer.this) {
                        if (isPreviewActive() && outputSurface != null) {
                            if (bindContexts) {
                                outputSurface.makeCurrent(true);
                            }
                            try {
                                renderer.updateFrame(66);
                                baseInitialized = true;
                                try {
                                    // A failing format query is ignored and the previous
                                    // videoFormat stays in use.
                                    updateVideoFormat();
                                } catch (Exception ignored) {
                                }
                                outputInitialized = true;
                            } catch (Exception ignored) {
                            }
                            // outputSurface is checked again before it is used for drawing.
                            if (baseInitialized && outputSurface != null) {
                                RenderContext context = outputSurface.getRenderContext();
                                // The draw size follows the source format, not the surface size;
                                // until a format arrives the context keeps the size it was created
                                // with.
                                if(videoFormat != null) {
                                    context.setWidth(videoFormat.getWidth());
                                    context.setHeight(videoFormat.getHeight());
                                }
                                // The resize mode is re-read on each pass, so settings changes
                                // apply to the next frame.
                                renderer.render(context, true, settings.getVideoSettings().getResizeMode());
                                outputSurface.swapBuffers();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logging.log(ERROR, "VideoComposer", "ERROR", e);
                }
                try {
                    // The sink step runs outside the monitor, and any exception skips the
                    // remaining sinks for this pass.
                    if (isOutputActive()) {
                        for (INsxVideoSource.ITextureFrameSink frameSink : textureFrameSinks) {
                            if (bindContexts) {
                                frameSink.makeCurrent(true);
                            }
                            if (!outputInitialized) {
                                try {
                                    renderer.updateFrame(66);
                                    baseInitialized = true;
                                    try {
                                        updateVideoFormat();
                                    } catch (Exception ignored) {
                                    }
                                    outputInitialized = true;
                                } catch (Exception ignored) {
                                }
                            }
                            if (baseInitialized) {
                                RenderContext context = frameSink.getRenderContext();
                                if (videoFormat != null) {
                                    context.setWidth(videoFormat.getWidth());
                                    context.setHeight(videoFormat.getHeight());
                                }
                                renderer.render(context, true, settings.getVideoSettings().getResizeMode());
                                // Each sink is stamped right after its own draw, so sinks in one
                                // pass get slightly different times.
                                frameSink.setPresentationTime(System.nanoTime());
                                frameSink.swapBuffers();
                            }
                        }
                    }
                } catch (Exception e) {
                    Logging.log(ERROR, "VideoComposer", "ERROR", e);
                }
            }
            // After the loop ends, the preview and sink contexts are unbound on this thread; a
            // failing sink aborts unbinding of the sinks after it.
            try {
                if (outputSurface != null) {
                    outputSurface.makeCurrent(false);
                }
            } catch (Exception e) {
                Logging.log(ERROR, "VideoComposer", "ERROR", e);
            }
            try {
                for (INsxVideoSource.ITextureFrameSink frameSink : textureFrameSinks) {
                    frameSink.makeCurrent(false);
                }
            } catch (Exception e) {
                Logging.log(ERROR, "VideoComposer", "ERROR", e);
            }
        }
    }

    /**
     * initPreviewSurface
     */
    private void initPreviewSurface() {
        try {
            // Creates the preview surface only when a holder is set, preview is active, none
            // exists yet and the holder's surface is valid.
            if (previewHolder != null && isPreviewActive()) {
                if (outputSurface == null) {
                    if (previewHolder.getSurface() != null && previewHolder.getSurface().isValid()) {
                        createOutputSurface(previewHolder);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * createOutputSurface
     *
     * @param surface SurfaceHolder
     */
    private void createOutputSurface(SurfaceHolder surface) {
        if (surface != null) {
            EglBase eglBase = EglBase.create(surface);
            if (eglBase != null) {
                // Each EGL surface gets its own RenderContext, whose width and height the render
                // loop overwrites from videoFormat.
                eglBase.setRenderContext(new RenderContext());
                outputSurface = eglBase;
            }
        }
    }

    /**
     * updateVideoFormat
     */
    private void updateVideoFormat() {
        // A null format from the source is ignored so drawing keeps the last known size.
        if (videoSource != null) {
            INsxVideoSource.VideoFormat videoFormat = videoSource.getVideoFormat();
            if (videoFormat != null) {
                this.videoFormat = videoFormat;
            }
        }
    }

    /**
     * createOutputSurface
     *
     * @param surface SurfaceTexture
     */
    private void createOutputSurface(SurfaceTexture surface) {
        if (surface != null) {
            EglBase eglBase = EglBase.create(surface);
            if (eglBase != null) {
                eglBase.setRenderContext(new RenderContext());
                outputSurface = eglBase;
            }
        }
    }

    /**
     * releaseOutputSurface
     */
    private void releaseOutputSurface() {
        EglBase surface;
        // The field is cleared under the monitor so the render loop sees null on its next pass;
        // the release itself runs after the monitor is dropped.
        synchronized (this) {
            surface = outputSurface;
            outputSurface = null;
        }
        if (surface != null) {
            surface.release();
        }
    }
}
