/*
 * Callback receiving a list of StreamInfo objects, or an error through onError.
 */
package net.lanvarel.bintu.bintusdk.handler;

import java.util.List;

import net.lanvarel.bintu.bintusdk.stream.StreamInfo;

public interface StreamInfoListResponseHandler extends ErrorHandler {
    void handle(List<StreamInfo> sl);
}
