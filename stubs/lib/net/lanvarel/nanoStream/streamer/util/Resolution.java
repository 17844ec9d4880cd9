// Stand-in for Resolution of the nanoStream SDK (net.lanvarel.nanoStream.streamer.util): the class
// was not shipped with the vendored SDK sources (it lives in the SDK's binary part, which is not to
// be had here). A value class: a width and a height in pixels, as the SDK's sources and the app
// read them (w, h).
package net.lanvarel.nanoStream.streamer.util;

public class Resolution {

    public int w;
    public int h;

    public Resolution(int w, int h) {
        this.w = w;
        this.h = h;
    }
}
