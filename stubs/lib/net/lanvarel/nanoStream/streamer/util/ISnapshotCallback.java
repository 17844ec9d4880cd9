// Stand-in for ISnapshotCallback of the nanoStream SDK (net.lanvarel.nanoStream.streamer.util): the
// interface belongs to the SDK's binary part, which is not to be had here. It receives the picture
// that a snapshot of the rendered video gives.
package net.lanvarel.nanoStream.streamer.util;

import android.graphics.Bitmap;

public interface ISnapshotCallback {

    void onSnapshot(Bitmap snapshot);
}
