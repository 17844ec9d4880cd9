/*
 * Builds an ImageInfo for each of three Giphy renditions, with each entry supplying its own
 * create. A missing image or field gives an empty url and width 0 instead of failing.
 */
package uk.co.valroro.giphy

enum class GifSize  {
  LO_RES_STILL {
    override fun create(gif: GifResult):ImageInfo {
      return ImageInfo(
          url = gif.images?.fixed_height_small_still?.url?: "",
          width = gif.images?.fixed_height_small_still?.width?: 0
      )
    }
  },
  /**
   * The moving renditions take the webp url. The still takes the plain url.
   */
  LO_RES {
    override fun create(gif: GifResult):ImageInfo {
      return ImageInfo(
          url = gif.images?.fixed_height_downsampled?.webp?: "",
          width = gif.images?.fixed_height_downsampled?.width?: 0
      )
    }
  },
  HI_RES {
    override fun create(gif: GifResult):ImageInfo {
      return ImageInfo(
          url = gif.images?.original?.webp?: "",
          width = gif.images?.original?.width?: 0
      )
    }
  };

  abstract fun create(gif: GifResult):ImageInfo
}
