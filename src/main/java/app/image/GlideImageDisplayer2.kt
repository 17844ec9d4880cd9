/*
 * Loads remote and resource images into views through Glide, choosing among the entries of an
 * ImageVersions2 by a target pixel height. Most display calls pick a version with
 * getPreferredVersion, copy its aspect ratio onto an AspectRatioImageView so the view sizes
 * itself, then issue one Glide request. When the wanted height is zero, the target is derived from
 * the screen width and the first version's aspect ratio. Blurred variants decode at 32×32 and run
 * BlurTransformation. The only state shared between calls is a circle-cropped bitmap and a user
 * id, stored by setLocalBitmap and read by displayAvatar.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.WindowManager
import android.widget.ImageView
import app.kernel.value.ImageRecord as Video
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import java.security.MessageDigest
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersion2
import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2
import uk.co.valroro.omd.R
import uk.co.valroro.view.AspectRatioImageView

object GlideImageDisplayer2 {
    /**
     * Paired with localBitmap. The default 0 never short-circuits displayAvatar on its own,
     * because that check also needs a non-null bitmap.
     */
    private var localUserId: Long = 0
    private var localBitmap: Bitmap? = null

    /**
     * The bitmap is rounded once here, so each later displayAvatar call for this user can set it
     * directly without a network load or a transformation.
     */
    fun setLocalBitmap(context: Context, bitmap: Bitmap, userId: Long) {
        localBitmap = roundBitmap(context, bitmap)
        localUserId = userId
    }


    /**
     * The 700f target picks the first version after the head of the list that is at least 700 px
     * tall. The aspect ratio is set before loading, so the view reserves its final shape while the
     * blurred image arrives.
     */
    fun displayWallImageBlurry(imageVersions2: ImageVersions2, image: AspectRatioImageView) {
        val version = getPreferredVersion(image.context, imageVersions2, 700f)
        version?.let {
            val url = version.baseUrl
            image.aspectRatio = version.aspectRatio
            Glide.with(image.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .transform(BlurTransformation(image.context))
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(32, 32)
                .into(image)
        }
    }

    fun displayWallImage(imageVersions2: ImageVersions2, image: AspectRatioImageView) {
        val version = getPreferredVersion(image.context, imageVersions2, 700f)
        version?.let {
            val url = version.baseUrl
            image.aspectRatio = version.aspectRatio
            Glide.with(image.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(image)
        }
    }

    /**
     * If the view has not been measured yet, measuredHeight is 0, and getPreferredVersion then
     * falls back to a height derived from the display.
     */
    fun displayImage(imageVersions: ImageVersions2?, imageView: ImageView, imageDisplayType: ImageDisplayType) {
        imageVersions?.let {
            displayImage(imageVersions, imageView, imageDisplayType, imageView.measuredHeight.toFloat())
        }
    }

    fun displayThumbnail(
        imageVersions: ImageVersions2?,
        imageView: ImageView,
        imageDisplayType: ImageDisplayType
    ) {
        imageVersions?.let {
            displayThumbnail(imageVersions, imageView, imageDisplayType, imageView.measuredHeight.toFloat())
        }
    }

    /**
     * Unlike the still-image variants, the aspect ratio comes from the record's versions, and
     * nothing is loaded when imageUrl is null.
     */
    fun displayBlurryWallVideoImage(video: Video, image: AspectRatioImageView) {
        val url = video.imageUrl
        url?.let {
            image.aspectRatio = video.versions.aspectRatio
            Glide.with(image.context)
                .load(url)
                .transform(BlurTransformation(image.context))
                .transition(DrawableTransitionOptions.withCrossFade())
                .override(32, 32)
                .into(image)
        }
    }

    /**
     * The aspect ratio is applied before the request is built; a null imageUrl is passed straight
     * to Glide.
     */
    fun displayWallVideoImage(video: Video, image: AspectRatioImageView) {
        val url = video.imageUrl
        image.aspectRatio = video.versions.aspectRatio
        Glide.with(image.context)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(image)
    }


    fun displayWallGif(imageVersions: ImageVersions2, imageView: AspectRatioImageView) {
        val version = getPreferredVersion(imageView.context, imageVersions, 700f)
        version?.let {
            imageView.aspectRatio = version.aspectRatio
            displayGif(imageView, version.baseUrl)
        }
    }

    /**
     * asBitmap decodes only a still frame, so the blur is applied to a single bitmap rather than
     * to an animation.
     */
    fun displayBlurryWallGif(imageVersions2: ImageVersions2, imageView: AspectRatioImageView) {
        val version = getPreferredVersion(imageView.context, imageVersions2, 700f)
        version?.let {
            imageView.aspectRatio = version.aspectRatio
            val url = version.baseUrl
            Glide.with(imageView.context)
                .asBitmap()
                .load(url)
                .transform(BlurTransformation(imageView.context))
                .override(32, 32)
                .into(imageView)
        }
    }

    /**
     * No transition or transformation is applied, so the loaded drawable, including an animated
     * one, is shown as is.
     */
    fun displayGif(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
            .load(url)
            .into(imageView)
    }

    /**
     * The version is still chosen for a 700 px height, while override makes Glide decode at the
     * caller's width and height.
     */
    fun displayWallImageFixedSize(
        imageVersions2: ImageVersions2,
        image: AspectRatioImageView,
        width: Int,
        height: Int
    ) {
        val version = getPreferredVersion(image.context, imageVersions2, 700f)
        version?.let {
            val url = version.baseUrl
            image.aspectRatio = version.aspectRatio
            Glide.with(image.context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .override(width, height)
                .into(image)
        }
    }

    fun displayImageFullWidth(
        imageVersions: ImageVersions2?,
        imageView: ImageView,
        imageDisplayType: ImageDisplayType,
        height: Float
    ) {
        // The version is chosen from the display-derived height, not from the height argument. The
        // layout params are set before loading, so Glide sizes the request for a full-screen-wide
        // view.
        imageVersions?.let {
            val version = getPreferredVersion(imageView.context, imageVersions)
            version?.let {
                val url = version.baseUrl
                imageView.layoutParams.width =  getDisplayWidth(imageView.context)
                imageView.layoutParams.height = height.toInt()
                displayImage(url, imageView, imageDisplayType)
            }
        }
    }

    fun displayImage(
        imageVersions: ImageVersions2?,
        imageView: ImageView,
            imageDisplayType: ImageDisplayType,
            height: Float,
            placeholder: Int = R.drawable.default_placeholder
    ) {
        // A null imageVersions returns before any work is done; a null version also loads nothing,
        // leaving the view unchanged.
        val version = getPreferredVersion(imageView.context, imageVersions ?: return, height)
        version?.let {
            displayImage(version.baseUrl, imageView, imageDisplayType, placeholder)
        }
    }

    fun displayAvatar(image: ImageFromApi?, imageView: ImageView, userId: Long, height : Float) {
        // The cached local bitmap wins only for the matching user, and it is shown without
        // clearing any pending Glide request on the view.
        if(userId == localUserId && localBitmap != null){
            imageView.setImageBitmap(localBitmap)
        } else {
            // let is called on a possibly null value, so a null image and a null versions both
            // lead to the default avatar icon.
            image?.versions.let {
                if (it == null) {
                    imageView.setImageResource(R.drawable.icon_user_avatar_default)
                }else {
                    displayImage(it, imageView, ImageDisplayType.ROUNDED_AVATAR, height, R.drawable.icon_user_avatar_default)
                }
            }
        }

    }

    /**
     * ROUNDED_AVATAR adds Glide's circle crop. Every other type loads the image unchanged; both
     * paths show the placeholder until the image arrives.
     */
    fun displayImage(url: String?, imageView: ImageView, imageDisplayType: ImageDisplayType, placeholder: Int = R.drawable.default_placeholder) {
                if(imageDisplayType == ImageDisplayType.ROUNDED_AVATAR){
                    Glide.with(imageView.context)
                        .load(url)
                        .placeholder(placeholder)
                        .apply(RequestOptions.circleCropTransform())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView)
                } else {
                    Glide.with(imageView.context)
                        .load(url)
                        .placeholder(placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView)
                }
    }

    /**
     * asBitmap makes Glide hand the listener a Bitmap. No crossfade is set, because
     * DrawableTransitionOptions apply to drawable requests.
     */
    fun fetchImage(url: String?, imageView: ImageView, imageDisplayType: ImageDisplayType, placeholder: Int, listener: RequestListener<Bitmap>) {
        if(imageDisplayType == ImageDisplayType.ROUNDED_AVATAR){
            Glide.with(imageView.context)
                .asBitmap()
                .load(url)
                .placeholder(placeholder)
                .apply(RequestOptions.circleCropTransform())
                .listener(listener)
                .into(imageView)
        } else {
            Glide.with(imageView.context)
                .asBitmap()
                .load(url)
                .placeholder(placeholder)
                .listener(listener)
                .into(imageView)
        }
    }


    /**
     * The !! throws a NullPointerException when imageView is null. A null imageDisplayType takes
     * the plain, uncropped path.
     */
    fun displayResource(resource: Int, imageView: ImageView?, imageDisplayType: ImageDisplayType?) {
        if(imageDisplayType == ImageDisplayType.ROUNDED_AVATAR){
            Glide.with(imageView!!.context)
                .load(resource)
                .apply(RequestOptions.circleCropTransform())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        } else {
            Glide.with(imageView!!.context)
                .load(resource)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }
    }

    /**
     * The list is walked in its given order, and the first entry past the head whose height is at
     * least the target is returned. Example: heights [150, 400, 800] with target 350 return 400;
     * target 100 also returns 400; target 900 matches nothing and returns the last entry, 800. The
     * !! throws when images is null.
     */
    fun getPreferredVersion(context: Context, imageVersions2: ImageVersions2, height: Float): ImageVersion2? {
        if(height == 0f){
            return getPreferredVersion(context, imageVersions2)
        } else {
            val sorted = imageVersions2.images!!
            if(sorted.isEmpty()){
                return null
            }
            var position = 0
            for (imageVersion2 in sorted) {
                // the first version is skipped even when it is tall enough
                if(imageVersion2.height >= height){
                    if(position > 0){
                        return sorted[position]
                    }

                }
                position++
            }
            return sorted[sorted.size -1]
        }

    }


    /**
     * The target is half the height the image would have at full screen width. Example: width 1080
     * and aspect ratio 1.5 give 720, so the target is 360.
     */
    fun getPreferredVersion(context: Context, imageVersions2: ImageVersions2): ImageVersion2?{
        return getPreferredVersion(context, imageVersions2, getHeight(context, imageVersions2).toFloat() / 2)
    }

    fun getHeight(context: Context, imageVersions2: ImageVersions2) : Int{
        // Dividing the width by the ratio treats the aspect ratio as width over height; the result
        // is truncated to an Int.
        return (getDisplayWidth(context) /getAspectRatio(imageVersions2)).toInt()
    }

    fun getDisplayWidth(conext: Context): Int {
        return getDisplaySize(conext).x
    }

    fun getDisplayHeight(context: Context): Int {
        return getDisplaySize(context).y
    }

    /**
     * Reads the size of the default display in pixels through the WindowManager system service.
     */
    fun getDisplaySize(context: Context) : Point{
        val wm : WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }

    /**
     * Only the first version's ratio is used. An empty list yields 1f (square), and a null list
     * throws through the !!.
     */
    fun getAspectRatio(imageVersions2: ImageVersions2): Float {
        val sorted = imageVersions2.images!!
        if(sorted.isEmpty()){
            return 1f
        }
        return sorted[0].aspectRatio
    }

    /**
     * Cancels any pending load for the view and releases the resources Glide holds for it.
     */
    fun clear(imageView: ImageView){
        Glide.with(imageView).clear(imageView)
    }

    fun roundBitmap(context : Context, bitmap: Bitmap) : Bitmap{
        // A pool is created for each call, with a 1 MiB size limit, only to satisfy the CircleCrop
        // transform API. The output keeps the source's width and height.
        val resource = BitmapResource(bitmap, LruBitmapPool(1024 * 1024))
        return CircleCrop().transform(context, resource, bitmap.width, bitmap.height).get()
    }


    fun displayThumbnail(
        imageVersions: ImageVersions2?,
        imageView: ImageView,
        imageDisplayType: ImageDisplayType,
        height: Float
    ) {
        imageVersions?.let {
            // The version is chosen exactly as in displayImage, but its thumbnailUrl is loaded
            // instead of baseUrl.
            getPreferredVersion(imageView.context, imageVersions, height)?.let {
                displayImage(it.thumbnailUrl, imageView, imageDisplayType)
            }
        }
    }

    class BlurTransformation(val context: Context) : BitmapTransformation() {

        override fun transform(
            pool: BitmapPool,
            bitmap: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {
            // The copy is mutable ARGB_8888, so the blur can write its result back into it while
            // the bitmap Glide passed in is left untouched.
            var input = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            val rs: RenderScript = RenderScript.create(context)
            // Allocate memory for Renderscript to work with
            val tmpIn: Allocation =
                Allocation.createFromBitmap(
                    rs,
                    input,
                    Allocation.MipmapControl.MIPMAP_FULL,
                    Allocation.USAGE_SHARED
                )
            val tmpOut = Allocation.createTyped(rs, tmpIn.type)
            // U8_4 matches ARGB_8888's four bytes per pixel. The blur reads tmpIn and writes
            // tmpOut, and a radius of 5 is applied to every pixel.
            val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur.setInput(tmpIn)
            blur.setRadius(5f)
            blur.forEach(tmpOut)
            tmpOut.copyTo(input)
            // A RenderScript context is created and destroyed within each transform call, so no
            // context outlives a single blur.
            rs.destroy()
            return input
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {}
    }
}
