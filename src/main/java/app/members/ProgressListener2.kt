/*
 * Callback that receives progress reports as a Double value.
 */
package app.members

interface ProgressListener2 {
  fun onProgress(progress: Double)
}
