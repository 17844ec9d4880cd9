// Stand-in for INanoStream of the nanoStream SDK (net.lanvarel.nanoStream.streamer): the interface
// belongs to the SDK's binary part, which is not to be had here. It holds the kinds of video input
// that the SDK's sources and the app name: the back and front cameras, a file and the screen.
package net.lanvarel.nanoStream.streamer;

public interface INanoStream {

    enum VideoSourceType {
        INTERNAL_BACK,
        INTERNAL_FRONT,
        FILE,
        SCREEN_CAPTURE
    }
}
