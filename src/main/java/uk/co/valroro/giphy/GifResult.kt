/*
 * Gson fills these nested classes by field name, so the snake_case names must stay Giphy's keys.
 * Any rendition Giphy leaves out is null.
 */
package uk.co.valroro.giphy

/**
 * One gif of a Giphy result with the renditions the app uses. Giphy sends widths as strings;
 * Gson reads them as numbers.
 */
class GifResult(val id: String, val images: Images?) {

  class Images(
      val fixed_height_small_still: Still?,
      val fixed_height_downsampled: Animated?,
      val original: Animated?)

  class Still(val url: String?, val width: Int?)

  class Animated(val webp: String?, val width: Int?)
}
