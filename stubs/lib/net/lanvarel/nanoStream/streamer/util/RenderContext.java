// Stand-in for RenderContext of the nanoStream SDK (net.lanvarel.nanoStream.streamer.util): the
// class belongs to the SDK's binary part (its GL renderer), which is not to be had here. It holds
// the size of the surface that a frame is rendered to, as VideoComposer sets it.
package net.lanvarel.nanoStream.streamer.util;

public class RenderContext {

    public int width;
    public int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
