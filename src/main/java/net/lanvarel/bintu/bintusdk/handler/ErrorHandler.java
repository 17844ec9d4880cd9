/*
 * Error callback that every other handler interface shown here extends.
 */
package net.lanvarel.bintu.bintusdk.handler;

public interface ErrorHandler {
    void onError(Throwable e);
}
