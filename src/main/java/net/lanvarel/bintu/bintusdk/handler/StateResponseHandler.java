/*
 * Callback receiving a stream State, or an error through onError.
 */
package net.lanvarel.bintu.bintusdk.handler;

import net.lanvarel.bintu.bintusdk.stream.State;

public interface StateResponseHandler extends ErrorHandler {
    void handle(State streamState);
}
