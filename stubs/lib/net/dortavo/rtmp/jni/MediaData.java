// Stand-in for MediaData of the nanoStream RTMP library (net.dortavo.rtmp.jni): the class belongs to
// the SDK's native part (libRTMPStream), which is not to be had here. It holds one media sample as
// RTMPSource fills it and NsxPlayer reads it: the data in a buffer, its size, its timestamps in
// milliseconds, whether it is codec configuration, and its frame type.
package net.dortavo.rtmp.jni;

import java.nio.ByteBuffer;

import net.lanvarel.nanoStream.player.FrameType;

public class MediaData {

    public ByteBuffer buffer;
    public int datasize;
    public long pts;
    public long dts;
    public boolean config;
    public FrameType frameType = FrameType.FRAME_NONE;

    /** Makes the buffer that samples are written into, with room for capacity bytes. */
    public void init(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
        datasize = 0;
    }
}
