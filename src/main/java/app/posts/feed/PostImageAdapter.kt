/*
 * Pager adapter that shows a post's media as swipeable pages. setData flattens images, then gifs,
 * then videos into drawables, so page positions follow that order, and it also fixes the page
 * width and height. instantiateItem inflates one page per position and picks the image, video or
 * gif path. When cantSee is set, each path shows a blurred version with the premium label. Taps on
 * a page go to pageClickListener with that page's position.
 */
package app.posts.feed

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.image.GlideImageDisplayer
import app.kernel.value.ImageRecord
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.omd.R
import uk.co.valroro.view.AspectRatioImageView

class PostImageAdapter(val context: Context) : PagerAdapter() {

    /**
     * Pages in display order, where the list index is the pager position.
     */
    var drawables: MutableList<PostImageAdapterData> = mutableListOf()

    var pageClickListener: OnPageClickListener? = null

    /**
     * These pixel sizes are used only for plain images and are set by calculateDimensions.
     */
    var width: Int = 0
    var height: Int = 0

    /**
     * The cantSee flag and the sizes set here are read later, when pages are built. Every entry
     * gets aspect 1.0, so the computed height equals the screen width before the cap.
     */
    fun setData(cantSee: Boolean, images: List<ImageFromApi>, gifs: List<ImageFromApi>, videos: List<ImageRecord>) {
        drawables.clear()
        this.cantSee = cantSee

        for (image in images) {
            this.drawables.add(PostImageAdapterData(aspect = 1.0f, versions = image.versions))
        }

        for (gif in gifs) {
            this.drawables.add(PostImageAdapterData(aspect = 1.0f, gif = true, versions = gif.versions))
        }

        for (video in videos) {
            this.drawables.add(PostImageAdapterData(aspect = 1.0f, video = video))
        }

        calculateDimensions()
    }

    var cantSee: Boolean = false

    /**
     * Gif pages ignore width and height and load at full width. The play icon stays hidden for
     * them.
     */
    fun showGif(image: AspectRatioImageView, position: Int, premiumContent: TextView) {
        if (!cantSee) {
            GlideImageDisplayer.displayImageFullWidth(drawables[position].versions!!, image)
        } else {
            GlideImageDisplayer.displayBlurryImage(drawables[position].versions!!, image)
            premiumContent.visibility = View.VISIBLE
        }
    }

    /**
     * The play icon shows only for visible videos. A blurred video shows the premium label
     * instead.
     */
    fun showVideo(image: AspectRatioImageView, position: Int, playImage: View, premiumContent: TextView) {
        if (!cantSee) {
            GlideImageDisplayer.displayWallVideoImage(drawables[position].video!!, image)
            playImage.visibility = View.VISIBLE
        } else {
            GlideImageDisplayer.displayBlurryWallVideoImage(drawables[position].video!!, image)
            premiumContent.visibility = View.VISIBLE
            playImage.visibility = View.GONE
        }
    }

    /**
     * Only plain images load at the computed width and height. When the image is visible, the
     * premium label is set to INVISIBLE, which keeps its space, rather than GONE.
     */
    fun showImage(image: AspectRatioImageView, position: Int, premiumContent: TextView) {
        if (!cantSee) {
            GlideImageDisplayer.displayWallImageSized(drawables[position].versions!!, image, width, height)
            premiumContent.visibility = View.INVISIBLE
        } else {
            GlideImageDisplayer.displayBlurryWallImage(drawables[position].versions!!, image)
            premiumContent.visibility = View.VISIBLE
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater: LayoutInflater = LayoutInflater.from(container.context)
        // The view is inflated with attachToRoot false and added to the container below, so the
        // page is added exactly once.
        val itemView: View = inflater.inflate(R.layout.fragment_post_image, container, false)

        val wrap: View = itemView.findViewById(R.id.fragment_post_wrap)
        wrap.setOnClickListener {
            // Each page captures its own position. Because getItemPosition returns POSITION_NONE,
            // pages are rebuilt when the data changes, so the captured position stays current.
            pageClickListener?.onPageClick(position)
        }

        val playImage : View = itemView.findViewById(R.id.play_image)
        // Both overlays start hidden. Each show method then makes visible only what its case
        // needs.
        playImage.visibility = View.GONE

        val premiumContent:TextView = itemView.findViewById(R.id.premium_content)
        val image : AspectRatioImageView = itemView.findViewById(R.id.content_image)
        premiumContent.visibility = View.GONE

        // A page counts as a plain image only when it is neither a gif nor a video. A video takes
        // priority over the gif flag, so an entry with both is shown as a video.
        if (!drawables[position].gif && drawables[position].video == null) {
            showImage(image, position, premiumContent)
        } else if(drawables[position].video!=null){
            showVideo(image, position, playImage, premiumContent)
        } else {
            showGif(image, position, premiumContent)
        }

        container.addView(itemView)

        // The returned view itself is the page key, and isViewFromObject compares against it.
        return itemView
    }

    override fun getCount(): Int {
        return drawables.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The image view is cleared through the displayer before the page view is removed from the
        // container.
        val image : AspectRatioImageView = (obj as View).findViewById(R.id.content_image)
        GlideImageDisplayer.clear(image)
        container.removeView(obj)
    }

    // Recreate all pages when the data set changes
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    fun dpToPx(dp: Int): Float {
        // Converts density-independent pixels to pixels using the screen's display metrics. For
        // example, 300dp at density 3.0 gives 900.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
    }

    // Height fits the tallest item at screen width, capped at 300dp
    fun calculateDimensions() {
        width = context.resources.displayMetrics.widthPixels

        drawables.forEach {
            var height: Int = Math.round(width / it.aspect)
            this.height = Math.max(this.height, height)
        }

        // Example: on a 1080px-wide screen with aspect 1.0, the item height is 1080. At density
        // 3.0 the 300dp cap is 900, so height becomes 900.
        height = Math.min(dpToPx(300).toInt(), height)
    }
}
