/*
 * Callback that receives a Boolean result, or an error through onError.
 */
package net.lanvarel.bintu.bintusdk.handler;

public interface BooleanResultHandler extends ErrorHandler {
    void handle(Boolean b);
}
