/*
 * Single-method contract for objects that can be told to release.
 */
package app.callback;

public interface Releasable {
    void release();
}
