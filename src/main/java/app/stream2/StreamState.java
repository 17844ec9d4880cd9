/*
 * Five plain constants; ordinal() follows the order they are declared in, from 0 to 4.
 */
package app.stream2;

public enum StreamState {
    notAllowedFreeUser,
    full,
    allowed,
    connecting,
    connectionError
}
