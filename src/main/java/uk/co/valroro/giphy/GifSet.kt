/*
 * Bundles a gif's id with three ImageInfo renditions and lets it travel through Android Parcels.
 * The parcel constructor reads fields in the same order that writeToParcel writes them: id, still,
 * low-res, then high-res. listOf turns a search result into one set per gif. proportionalWidths
 * divides a width using the low-res widths.
 */
package uk.co.valroro.giphy

import android.os.Parcel
import android.os.Parcelable

open class GifSet(val id: String,
             val loResStill: ImageInfo,
             val loRes: ImageInfo,
             val hiRes: ImageInfo): Parcelable {

  /**
   * Reads in the same order that writeToParcel writes. Swapping either side would put data into
   * the wrong image fields.
   */
  constructor(source: Parcel) : this(
      source.readString()!!,
      ImageInfo(source),
      ImageInfo(source),
      ImageInfo(source))

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<GifSet> = object : Parcelable.Creator<GifSet> {
      override fun createFromParcel(source: Parcel): GifSet {
        return GifSet(source)
      }

      override fun newArray(size: Int): Array<GifSet?> {
        return arrayOfNulls(size)
      }
    }

    // Each GifSize entry pulls its own image from the result. If that image is missing, it falls
    // back to an empty url and width 0.
    fun create(gif: GifResult): GifSet {
      return GifSet(
          id = gif.id,
          loResStill = GifSize.LO_RES_STILL.create(gif),
          loRes = GifSize.LO_RES.create(gif),
          hiRes = GifSize.HI_RES.create(gif)
      )
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    loResStill.writeToParcel(dest, flags)
    loRes.writeToParcel(dest, flags)
    hiRes.writeToParcel(dest, flags)
  }

}

fun listOf(searchResult: GiphySearchResult): List<GifSet> =
    searchResult.data.map {
      GifSet.create(it)
    }

// Splits the screen width between two gifs in proportion to their widths
fun proportionalWidths(first: GifSet, second: GifSet, screenWidth: Int): Pair<Int, Int> {
  val imageW1 = first.loRes.width
  val imageW2 = second.loRes.width

  // Clamping to 1 avoids dividing by zero when both widths are 0, which makes both results 0. For
  // example, widths 100 and 200 on a 1000-pixel screen give 333 and 666. Integer division can
  // leave the sum a pixel short.
  val divisor = Math.max(imageW1 + imageW2, 1)

  val width1 = screenWidth * imageW1 / divisor
  val width2 = screenWidth * imageW2 / divisor

  return Pair(width1, width2)
}
