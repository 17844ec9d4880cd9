/*
 * Callback receiving a single StreamInfo, or an error through onError.
 */
package net.lanvarel.bintu.bintusdk.handler;

import net.lanvarel.bintu.bintusdk.stream.StreamInfo;

public interface StreamInfoResponseHandler extends ErrorHandler {
    void handle(StreamInfo s);
}
