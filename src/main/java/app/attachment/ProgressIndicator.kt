/*
 * Receives upload progress as a percentage and the uploading on/off state.
 */
package app.attachment

public interface ProgressIndicator {
    public fun setProgress(value: Int)
    public fun setUploading(uploading: Boolean)
}
