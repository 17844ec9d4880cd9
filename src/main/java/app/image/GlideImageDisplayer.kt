/*
 * Loads the server's images into views with Glide. Most entry points pick one ImageVersion2 with
 * selectVersion, which takes the first version tall enough for a target height and otherwise a
 * height derived from the screen. They then load its baseUrl with a crossfade, adding a circle
 * crop for ROUNDED_AVATAR. Wall variants set an AspectRatioImageView's ratio before loading, and
 * blurry variants load a 32-pixel blurred copy. One locally picked avatar bitmap, held in this
 * object, takes the place of the server image for its user.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.view.WindowManager
import android.widget.ImageView
import app.kernel.value.ImageRecord
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import android.graphics.drawable.Drawable
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.omd.R
import uk.co.valroro.view.AspectRatioImageView

/**
 * Shows the server's images with Glide: picks the version that fits the view or the screen, crops
 * avatars to a circle, and blurs what the user may not see.
 */
object GlideImageDisplayer {
    /**
     * Only one avatar is held: a later setLocalBitmap replaces both the bitmap and the user it
     * belongs to.
     */
    private var localUserId: Long = 0
    /**
     * Stays null until an avatar is picked, so the default user id 0 never matches on its own.
     */
    private var localBitmap: Bitmap? = null

    /**
     * Keeps the user's freshly picked avatar, already rounded, so displayAvatar shows it for that
     * user at once instead of the server's older image.
     */
    @JvmStatic
    fun setLocalBitmap(context: Context, bitmap: Bitmap, userId: Long) {
        // The bitmap is rounded once here rather than on every display.
        localBitmap = roundBitmap(context, bitmap)
        localUserId = userId
    }

    @JvmStatic
    fun displayAvatar(image: ImageFromApi?, imageView: ImageView, userId: Long, height: Float) {
        val bitmap = localBitmap
        // The local bitmap wins over the server image. It is read into a local first so the null
        // check and the use see the same value.
        if (userId == localUserId && bitmap != null) {
            imageView.setImageBitmap(bitmap)
            return
        }
        if (image == null) {
            imageView.setImageResource(R.drawable.icon_user_avatar_default)
            return
        }
        // The default avatar also serves as the placeholder while the server version loads.
        displayImageWithPlaceholder(image.versions, imageView, ImageScaleType.ROUNDED_AVATAR, height, R.drawable.icon_user_avatar_default)
    }

    /**
     * The version is picked for the view's measured height, or for the screen before layout.
     */
    @JvmStatic
    fun displayImage(image: ImageFromApi?, imageView: ImageView, scaleType: ImageScaleType) {
        image ?: return
        // measuredHeight is 0 before layout, which makes selectVersion fall back to a height based
        // on the screen.
        displayImageWithPlaceholder(image.versions, imageView, scaleType, imageView.measuredHeight.toFloat())
    }

    /**
     * A placeholder of 0 shows nothing while loading.
     */
    @JvmStatic
    @JvmOverloads
    fun displayImageUrl(url: String?, imageView: ImageView, scaleType: ImageScaleType, placeholder: Int = 0) {
        // Only ROUNDED_AVATAR changes the request here; other scale types load with Glide's
        // defaults for the view.
        styled(Glide.with(imageView.context).load(url), scaleType)
            .placeholder(placeholder)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    /**
     * Loads the image as a bitmap and hands it to the listener first; a listener that returns
     * true sets the view itself.
     */
    @JvmStatic
    fun displayImageUrl(url: String?, imageView: ImageView, scaleType: ImageScaleType, placeholder: Int, listener: RequestListener<Bitmap>) {
        val request = Glide.with(imageView.context).asBitmap().load(url)
        // styled takes a Drawable request, so the circle crop is applied directly to this Bitmap
        // request.
        val styled = if (scaleType == ImageScaleType.ROUNDED_AVATAR) request.apply(RequestOptions.circleCropTransform()) else request
        // This overload has no crossfade, unlike the Drawable one.
        styled.placeholder(placeholder)
            .listener(listener)
            .into(imageView)
    }

    @JvmStatic
    fun displayResource(resource: Int, imageView: ImageView, scaleType: ImageScaleType) {
        styled(Glide.with(imageView.context).load(resource), scaleType)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    /**
     * Null versions leave the view as it is.
     */
    @JvmStatic
    @JvmOverloads
    fun displayImageWithPlaceholder(
        imageVersions: ImageVersions2?,
        imageView: ImageView,
        scaleType: ImageScaleType,
        height: Float,
        placeholder: Int = R.drawable.default_placeholder
    ) {
        imageVersions ?: return
        // When no version exists nothing is loaded, and no placeholder is set.
        val version = selectVersion(imageView.context, imageVersions, height.toInt()) ?: return
        displayImageUrl(version.baseUrl, imageView, scaleType, placeholder)
    }

    /**
     * Sizes the view to the full screen width and the height the image has at that width, then
     * loads the version for that height.
     */
    @JvmStatic
    fun displayImageFullWidth(imageVersions: ImageVersions2, imageView: ImageView) {
        val version = selectVersionForScreen(imageView.context, imageVersions) ?: return
        // Example: a 1080-pixel-wide screen and a ratio of 1.5 give a view of 1080 by 720.
        val width = getDisplayWidth(imageView.context)
        imageView.layoutParams.width = width
        imageView.layoutParams.height = (width / version.aspectRatio).toInt()
        if (imageView is AspectRatioImageView) {
            imageView.aspectRatio = version.aspectRatio
        }
        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk, so
        // showing the image again can skip the network.
        Glide.with(imageView.context)
            .load(version.baseUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    @JvmStatic
    fun displayWallImage(imageVersions: ImageVersions2, image: AspectRatioImageView) {
        val version = selectVersionForScreen(image.context, imageVersions) ?: return
        // The ratio is set first so the view takes its final shape before the crossfade.
        image.aspectRatio = version.aspectRatio
        Glide.with(image.context)
            .load(version.baseUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(image)
    }

    @JvmStatic
    fun displayWallImageSized(imageVersions: ImageVersions2, image: AspectRatioImageView, width: Int, height: Int) {
        // Here the version follows the caller's height rather than the screen, and override
        // decodes at exactly width by height.
        val version = selectVersion(image.context, imageVersions, height) ?: return
        image.aspectRatio = version.aspectRatio
        Glide.with(image.context)
            .load(version.baseUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .override(width, height)
            .into(image)
    }

    /**
     * The view keeps the given height; the version is picked for it. Null versions leave the view
     * as it is.
     */
    @JvmStatic
    fun displayWallImageFixedSize(imageVersions: ImageVersions2?, imageView: ImageView, scaleType: ImageScaleType, height: Float) {
        imageVersions ?: return
        val version = selectVersion(imageView.context, imageVersions, height.toInt()) ?: return
        // The height is fixed before loading, so the view's size does not depend on the image.
        imageView.layoutParams.height = height.toInt()
        styled(Glide.with(imageView.context).load(version.baseUrl), scaleType)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(imageView)
    }

    /**
     * The smallest version, shrunk to 32 by 32 and blurred: enough to hint at the picture without
     * showing it.
     */
    @JvmStatic
    fun displayBlurryImage(imageVersions: ImageVersions2, imageView: ImageView) {
        // Versions are ordered smallest first, the same order selectVersion's search relies on, so
        // this is the cheapest download.
        val version = imageVersions.images.firstOrNull() ?: return
        if (imageView is AspectRatioImageView) {
            imageView.aspectRatio = version.aspectRatio
        }
        blurred(imageView, version.baseUrl)
    }

    @JvmStatic
    fun displayBlurryWallImage(imageVersions: ImageVersions2, image: AspectRatioImageView) =
        displayBlurryImage(imageVersions, image)

    /**
     * The ratio comes from the video's versions, the picture from the video's own image.
     */
    @JvmStatic
    fun displayWallVideoImage(video: ImageRecord, image: AspectRatioImageView) {
        // The ratio is known before the download, so the view keeps its shape while the picture
        // loads.
        image.aspectRatio = video.versions.aspectRatio
        Glide.with(image.context)
            .load(video.imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(image)
    }

    @JvmStatic
    fun displayBlurryWallVideoImage(video: ImageRecord, image: AspectRatioImageView) {
        // Without an image URL the view is left unchanged, ratio included.
        video.imageUrl ?: return
        image.aspectRatio = video.versions.aspectRatio
        blurred(image, video.imageUrl)
    }

    @JvmStatic
    fun loadUrl(imageView: ImageView, url: String?) {
        Glide.with(imageView.context).load(url).into(imageView)
    }

    @JvmStatic
    fun clear(imageView: ImageView) {
        // Cancels any pending load for the view and frees what it showed, so a recycled view never
        // receives an older request's image.
        Glide.with(imageView).clear(imageView)
    }

    /**
     * The version for an image shown at full screen width: the target height is the one the image
     * has at that width.
     */
    @JvmStatic
    fun selectVersionForScreen(context: Context, imageVersions: ImageVersions2): ImageVersion2? {
        val images = imageVersions.images
        if (images.isEmpty()) {
            return null
        }
        // The first version's ratio stands for all versions.
        val ratio = images[0].aspectRatio
        // Example: a width of 1080 and a ratio of 0.75 give 1440. A ratio of 0 or less uses the
        // screen width itself as the height.
        val height = if (ratio > 0f) (getDisplayWidth(context) / ratio).toInt() else getDisplayWidth(context)
        return selectVersion(context, imageVersions, height)
    }

    /**
     * The lowest version whose height reaches the target, else the tallest one; null when there
     * is no version. A target of 0 (a view not laid out yet) picks for the screen instead.
     * With heights 100, 300 and 800, a target of 250 gives 300 and a target of 900 gives 800.
     */
    @JvmStatic
    fun selectVersion(context: Context, imageVersions: ImageVersions2, height: Int): ImageVersion2? {
        // Negative heights take the same screen-based path as 0.
        if (height <= 0) {
            return selectVersionForScreen(context, imageVersions)
        }
        val images = imageVersions.images
        // The first match is the smallest adequate version only because versions are ordered by
        // rising height.
        return images.firstOrNull { it.height >= height } ?: images.lastOrNull()
    }

    @JvmStatic
    fun getDisplayWidth(context: Context): Int = getDisplaySize(context).x

    @JvmStatic
    fun getDisplayHeight(context: Context): Int = getDisplaySize(context).y

    private fun getDisplaySize(context: Context): Point {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        // getSize reports the app's usable display area, which can leave out the system bars.
        wm.defaultDisplay.getSize(size)
        return size
    }

    @JvmStatic
    fun roundBitmap(context: Context, bitmap: Bitmap): Bitmap {
        // CircleCrop works on a Glide Resource and may draw into a pooled bitmap; a 1 MiB pool
        // (1024×1024 bytes) is created for this one call.
        val resource = BitmapResource(bitmap, LruBitmapPool(1024 * 1024))
        // get() unwraps the transformed Bitmap from its Resource.
        return CircleCrop().transform(context, resource, bitmap.width, bitmap.height).get()
    }

    /**
     * Only ROUNDED_AVATAR adds a transform; every other scale type passes the request through
     * untouched.
     */
    private fun styled(request: RequestBuilder<Drawable>, scaleType: ImageScaleType): RequestBuilder<Drawable> =
        if (scaleType == ImageScaleType.ROUNDED_AVATAR) request.apply(RequestOptions.circleCropTransform()) else request

    private fun blurred(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(CenterCrop(), GlideImageDisplayer2.BlurTransformation(imageView.context))
            .transition(DrawableTransitionOptions.withCrossFade())
            .override(32, 32)
            .into(imageView)
    }
}
