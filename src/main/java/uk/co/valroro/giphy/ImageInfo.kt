/*
 * The Parcel constructor reads url and then width, in the order writeToParcel writes them. The url
 * written is never null, so its !! holds for these parcels.
 */
package uk.co.valroro.giphy

import android.os.Parcel

/**
 * One Giphy rendition of a gif: where to load it and how wide it is. It is written into its
 * GifSet's parcel, so the read order matches writeToParcel.
 */
class ImageInfo(val url: String, val width: Int) {

  constructor(source: Parcel) : this(
      source.readString()!!,
      source.readInt())

  fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(url)
    dest.writeInt(width)
  }
}
