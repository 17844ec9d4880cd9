/*
 * Callback receiving tags as a string array, or an error through onError.
 */
package net.lanvarel.bintu.bintusdk.handler;

public interface TagsResponseHandler extends ErrorHandler {
    void handle(String[] tags);
}
