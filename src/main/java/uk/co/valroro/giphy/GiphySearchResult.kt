package uk.co.valroro.giphy

/**
 * A page of Giphy search or trending results. Parsed with plain Gson, so the field names are
 * Giphy's own.
 */
class GiphySearchResult(val data: List<GifResult>) {

  /**
   * Number of gifs on this page.
   */
  val size: Int
    get() = data.size
}
