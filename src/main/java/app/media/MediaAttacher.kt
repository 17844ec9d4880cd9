/*
 * Receives media URLs by kind; only addMedia accepts a null URL.
 */
package app.media

interface MediaAttacher {

  fun addImage(url: String)
  fun addVideo(url: String)
  fun addGiphyGif(url: String)
  fun addMedia(url: String?)

}
