/*
 * Callback receiving a single string result, or an error through onError.
 */
package net.lanvarel.bintu.bintusdk.handler;

public interface StringResponseHandler extends ErrorHandler {
    void handle(String str);
}
