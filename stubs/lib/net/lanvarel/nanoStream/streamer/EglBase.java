// Stand-in for EglBase of the nanoStream SDK (net.lanvarel.nanoStream.streamer): the class is the
// SDK's EGL wrapper in its binary part, which is not to be had here. It keeps what VideoComposer asks
// of an EGL surface without drawing through EGL: the target it was made for (a Surface, a
// SurfaceHolder, a SurfaceTexture, or none for the base context), its render context, whether it is
// current, how many frames were swapped onto it, and whether it was released.
package net.lanvarel.nanoStream.streamer;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import net.lanvarel.nanoStream.streamer.util.RenderContext;

public class EglBase {

    public final Object target;
    public RenderContext renderContext;
    public boolean current;
    public long swappedFrames;
    public boolean released;

    private EglBase(Object target) {
        this.target = target;
    }

    public static EglBase create(Surface surface) {
        return new EglBase(surface);
    }

    public static EglBase create(SurfaceHolder holder) {
        return new EglBase(holder);
    }

    public static EglBase create(SurfaceTexture surfaceTexture) {
        return new EglBase(surfaceTexture);
    }

    public void makeCurrent(boolean bind) {
        current = bind && !released;
    }

    public void setRenderContext(RenderContext renderContext) {
        this.renderContext = renderContext;
    }

    public RenderContext getRenderContext() {
        return renderContext;
    }

    public void swapBuffers() {
        if (!released) {
            swappedFrames++;
        }
    }

    public void release() {
        current = false;
        released = true;
    }
}
