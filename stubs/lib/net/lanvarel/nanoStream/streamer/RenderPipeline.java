// Stand-in for RenderPipeline of the nanoStream SDK (net.lanvarel.nanoStream.streamer): the class is
// the SDK's GL renderer in its binary part, which is not to be had here. RenderStage keeps what
// VideoComposer asks of it without GL: a SurfaceTexture in detached mode that video sources write
// into, the frames that arrived on it, the frames taken and rendered and the size and resize mode
// of the last render. Nothing is drawn, so a snapshot is a blank picture of the asked size.
package net.lanvarel.nanoStream.streamer;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import net.lanvarel.nanoStream.settings.VideoSettings;
import net.lanvarel.nanoStream.streamer.util.ISnapshotCallback;
import net.lanvarel.nanoStream.streamer.util.RenderContext;
import net.lanvarel.nanoStream.streamer.util.Resolution;

public class RenderPipeline {

    public static class RenderStage {

        private final Object frameLock = new Object();
        private SurfaceTexture surfaceTexture;
        private int pendingFrames;
        public long takenFrames;
        public long renderedFrames;
        public int renderedWidth;
        public int renderedHeight;
        public VideoSettings.ResizeMode renderedResizeMode;

        public RenderStage() {
            surfaceTexture = new SurfaceTexture(false);
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture texture) {
                    synchronized (frameLock) {
                        pendingFrames++;
                        frameLock.notifyAll();
                    }
                }
            });
        }

        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        /** Takes the frames that arrived, waiting up to timeoutMs for one; fails when none came. */
        public void updateFrame(int timeoutMs) throws InterruptedException {
            synchronized (frameLock) {
                long end = System.currentTimeMillis() + timeoutMs;
                long left = timeoutMs;
                while (pendingFrames == 0 && left > 0) {
                    frameLock.wait(left);
                    left = end - System.currentTimeMillis();
                }
                if (pendingFrames == 0) {
                    throw new IllegalStateException("No frame within " + timeoutMs + " ms");
                }
                pendingFrames = 0;
                takenFrames++;
            }
        }

        public void render(RenderContext context, boolean clear, VideoSettings.ResizeMode resizeMode) {
            renderedWidth = context.width;
            renderedHeight = context.height;
            renderedResizeMode = resizeMode;
            renderedFrames++;
        }

        public void takeSnapshot(ISnapshotCallback snapshotCallback, Resolution resolution) {
            snapshotCallback.onSnapshot(Bitmap.createBitmap(resolution.w, resolution.h, Bitmap.Config.ARGB_8888));
        }

        public void release() {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }
}
