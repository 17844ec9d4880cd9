/*
 * Preloads and displays post images through Glide at the size of the version chosen by
 * getPreferredVersion. Both paths use that version, so a prefetched image and its later display
 * ask for the same URL and dimensions. Prefetching records each base URL in list once the resource
 * is ready, and displayImage logs whether its URL is there. onImageClick moves the vertical post
 * list on by one item, or hands over to the swipe listener at the end.
 */
package app.feed.immersive

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import app.comment.ui.SwipeRightListener
import app.image.GlideImageDisplayer
import app.log2.DebugLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2

// Base URLs of images that finished preloading
val list: ArrayList<String> = ArrayList()

/**
 * Disk caching is off here and in displayImage, so a preload can only be reused from Glide's
 * memory cache.
 */
fun prefetchImage(image: ImageFromApi, context: Context) {
    val version = image.getPreferredVersion(context) ?: return

    DebugLog.pairCount(VerticalPostContentAdapter::class.java.name, "Prefetching Image: ${version}")
    val requestManager = Glide.with(context)

    // An image with no version that matches the display is not prefetched.
    val requestBuilder = requestManager.load(version.baseUrl).diskCacheStrategy(DiskCacheStrategy.NONE)

    // Both callbacks return false so Glide goes on with its normal handling; only success records
    // the URL, and a URL prefetched twice is listed twice.
    requestBuilder.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            DebugLog.pairCount(VerticalPostContentAdapter::class.java.name, "image preloaded")
            list.add(version.baseUrl)
            return false
        }
    })

    requestBuilder.preload(version.width, version.height)
}

/**
 * A null image returns before the loading view is touched. Otherwise the loading view is shown
 * before the request and hidden in both callbacks, so it clears on failure as well as on success.
 */
fun displayImage(postImage: ImageFromApi?, imageView: ImageView, loadingView: View) {
    postImage ?: return
    val version = postImage.getPreferredVersion(imageView.context)
    DebugLog.pairCount(VerticalPostContentAdapter::class.java.name, "displaying image $version was preloaded ${list.contains(version?.baseUrl)}")
    loadingView.visibility = View.VISIBLE
    // When no version matches, the request carries a null URL and falls back to
    // Target.SIZE_ORIGINAL for both dimensions.
    Glide.with(imageView.context).load(version?.baseUrl)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    loadingView.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    loadingView.visibility = View.GONE
                    DebugLog.pairCount(VerticalPostContentAdapter::class.java.name, "image loaded")
                    return false
                }
            })
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(version?.width ?: Target.SIZE_ORIGINAL, version?.height ?: Target.SIZE_ORIGINAL)
            .into(imageView)

}

fun onImageClick(listSizeV: Int,
                 layoutManagerV: LinearLayoutManager,
                 context: Context,
                 swipeRightListener: SwipeRightListener?) {
    // With an empty list this is RecyclerView.NO_POSITION (-1), and listSizeV 0 gives -1 >= -1, so
    // the swipe listener is called.
    val position: Int = layoutManagerV.findFirstVisibleItemPosition()

    // At the last post the listener moves on to the next post instead of scrolling; with 5 posts,
    // position 4 or beyond moves on, and position 2 scrolls to 3.
    if (position >= listSizeV - 1) {
        swipeRightListener?.onSwipeRight()
    } else {
        val nextPostIndex = position + 1
        val smoothScroller = LinearSmoothScroller(context)
        smoothScroller.targetPosition = nextPostIndex
        layoutManagerV.startSmoothScroll(smoothScroller)
    }
}


/**
 * Passes the display height along with the image's versions; the result may be null.
 */
fun ImageFromApi.getPreferredVersion(context: Context): ImageVersion2? {
    return GlideImageDisplayer.selectVersion(context, versions, GlideImageDisplayer.getDisplayHeight(context))
}
