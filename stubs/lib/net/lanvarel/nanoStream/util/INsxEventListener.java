// Stand-in for INsxEventListener of the nanoStream SDK (net.lanvarel.nanoStream.util): the interface
// belongs to the SDK's binary part, which is not to be had here. It receives the events of a stream
// (RTMPStream, RTMPSource, NanoStream and the app's StreamPublisher).
package net.lanvarel.nanoStream.util;

public interface INsxEventListener {

    void onNanostreamEvent(NsxEvent event);
}
