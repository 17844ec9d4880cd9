/*
 * Fans out every TextureView surface callback to a list of registered listeners, called in the
 * order they were added, so several components can observe one TextureView, which holds only a
 * single listener itself.
 */
package net.lanvarel.nanoStream.streamer.util;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class MultiSurfaceTextureListener implements TextureView.SurfaceTextureListener, IMultiSurfaceTextureListener {

    public List<TextureView.SurfaceTextureListener> listeners = new ArrayList<>();


    public MultiSurfaceTextureListener() {
    }


    /**
     * Null listeners are ignored but duplicates are not, so a listener added twice is called twice
     * per event.
     */
    public void addListener(TextureView.SurfaceTextureListener listener) {
        if (listeners != null && listener != null)
            listeners.add(listener);
    }


    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        for (TextureView.SurfaceTextureListener listener : listeners) {
            listener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }
    }

    /**
     * The listeners' return values are ignored; returning true tells the TextureView to release
     * the SurfaceTexture itself after this call.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        for (TextureView.SurfaceTextureListener listener : listeners) {
            listener.onSurfaceTextureDestroyed(surfaceTexture);
        }
        return true;
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        for (TextureView.SurfaceTextureListener listener : listeners) {
            listener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        for (TextureView.SurfaceTextureListener listener : listeners) {
            listener.onSurfaceTextureUpdated(surfaceTexture);
        }
    }


    /**
     * ArrayList.remove drops only the first matching entry, so a listener added twice must be
     * removed twice.
     */
    public void removeListener(TextureView.SurfaceTextureListener listener) {
        if (listeners != null && listener != null)
            listeners.remove(listener);
    }
}
