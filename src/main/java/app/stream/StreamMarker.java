/*
 * Marker interface in the stream package; it declares no members.
 */
package app.stream;

public interface StreamMarker{}
