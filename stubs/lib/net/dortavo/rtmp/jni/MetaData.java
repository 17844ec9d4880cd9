// Stand-in for MetaData of the nanoStream RTMP library (net.dortavo.rtmp.jni): the class belongs to
// the SDK's native part (libRTMPStream), which is not to be had here. It holds the last metadata of
// a stream as RTMPSource.GetMetaData fills it: the text and its timestamp.
package net.dortavo.rtmp.jni;

public class MetaData {

    public String metaData = "";
    public long pts;
}
