/*
 * Lets a possibly null ImageVersions call the loader directly, handing itself and the arguments on
 * to ImageLoader.loadVersionForWidth.
 */
package app.image

import android.widget.ImageView
import uk.co.valroro.model.ImageVersions

/**
 * Loads the version picked for the width into the view; null versions leave the view unchanged.
 */
fun ImageVersions?.loadVersionForWidth(imageView: ImageView, scaleType: ImageScaleType, width: Int) {
    ImageLoader.loadVersionForWidth(this, imageView, scaleType, width)
}
