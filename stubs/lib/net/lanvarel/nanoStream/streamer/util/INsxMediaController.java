// Stand-in for INsxMediaController of the nanoStream SDK (net.lanvarel.nanoStream.streamer.util):
// the interface belongs to the SDK's binary part, which is not to be had here. It switches the video
// input of a running stream (NsxMediaController implements it; the app calls switchInput).
package net.lanvarel.nanoStream.streamer.util;

import net.lanvarel.nanoStream.streamer.INanoStream;
import net.lanvarel.nanoStream.util.NsxException;

public interface INsxMediaController {

    boolean switchInput(INanoStream.VideoSourceType videoSourceType) throws NsxException;
}
