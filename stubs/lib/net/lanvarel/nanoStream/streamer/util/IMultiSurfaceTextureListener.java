// Stand-in for IMultiSurfaceTextureListener of the nanoStream SDK
// (net.lanvarel.nanoStream.streamer.util): the interface belongs to the SDK's binary part, which is
// not to be had here. It is what MultiSurfaceTextureListener offers: listeners added to and removed
// from one TextureView listener.
package net.lanvarel.nanoStream.streamer.util;

import android.view.TextureView;

public interface IMultiSurfaceTextureListener {

    void addListener(TextureView.SurfaceTextureListener listener);

    void removeListener(TextureView.SurfaceTextureListener listener);
}
