/*
 * Static helpers that pick an image version from an ImageVersions set and hand its URL to Glide
 * for display in an ImageView. The version is chosen by getPreferredVersion, using a target width,
 * the view's measured height or the view's context. The chosen URL then goes to loadUrl for a
 * plain load, or to loadStyled, which adds a cross-fade and, for ROUNDED_AVATAR, a circle crop.
 * loadBitmap and preload fetch raw bitmaps and report the outcome through an ImageCallback. The
 * class keeps no state between calls.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.log2.DebugLog;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import uk.co.valroro.model.ImageVersion;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.model.PostImage;
import uk.co.valroro.omd.R;
import uk.co.valroro.view.AspectRatioImageView;

public class ImageLoader {


    public static void bindImageVersions(ImageView imageView, ImageVersions imageVersions) {


        float aspectRatio = imageVersions.getAspectRatio();

        float width = ImageVersions.getDisplayWidth();
        // When the ratio is non-zero, the display width is divided by it and truncated to an int
        // before it is used to select a version. A zero ratio keeps the full display width and
        // also avoids dividing by zero. E.g. a display width of 1080 and a ratio of 1.5 give 720.
        if (aspectRatio != 0) {
            width = (int) (width / aspectRatio);
        }

        // Only an AspectRatioImageView takes the ratio; any other view sizes itself as usual.
        if (imageView instanceof AspectRatioImageView) {
            ((AspectRatioImageView) imageView).setAspectRatio(aspectRatio);
        }
        ImageVersion imageVersion = imageVersions.getPreferredVersion(width);
        // When no version suits, nothing is loaded and the view keeps whatever it already showed.
        if (imageVersion == null) {
            return;
        }
        // A null base URL is replaced by an empty string before the load is issued.
        loadUrl(imageView, imageVersion.getBaseUrl() != null ? imageVersion.getBaseUrl() : "");
    }


    public static void loadAvatar(PostImage postImage, ImageView imageView, long customImageWidth) {

        // Both the image and its version set must be non-null; otherwise the bundled default
        // avatar is shown and no network load starts.
        if (postImage != null && postImage.getVersions() != null) {
            // The version is picked by the view's measured height and then drawn circle-cropped.
            loadVersionForHeight(postImage.getVersions(), imageView, ImageScaleType.ROUNDED_AVATAR);
        } else {
            imageView.setImageResource(R.drawable.icon_user_avatar_default);
        }
    }


    public static void loadBitmap(String url, ImageView imageView, final ImageCallback callback) {

        DebugLog.logEvent(url, imageView.getHeight(), imageView.getMaxHeight());
        RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(imageView.getContext())
                                    .asBitmap();
        request.load(url);
        // Both listener methods return false, so Glide still runs its normal handling and updates
        // the target view after the callback has run.
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                callback.onFailed();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                callback.onLoaded(resource);
                return false;
            }
        });
        // Disk caching is turned off for this request only, so its bitmap is neither read from nor
        // written to the disk cache.
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(imageView);
    }

    public static void preload(Context context, String url, final ImageCallback callback) {

        RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(context)
                                    .asBitmap();
        request.load(url);
        // The bitmap is loaded into a target that has no view, so the result reaches only the
        // callback and no view is changed.
        request.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){
            @Override
            public void onLoadFailed(Drawable error){
                super.onLoadFailed(error);
                callback.onFailed();
            }

            @Override
            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                callback.onLoaded(bitmap);
            }


        });
    }

    public static void loadVersions(ImageView imageView, ImageVersions imageVersions) {

        // A fixed 300 is the selection size here, whatever the size of the view or the screen.
        float customImageWidth = 300;
        ImageVersion imageVersion = imageVersions.getPreferredVersion(customImageWidth);
        if (imageVersion == null) {
            return;
        }
        loadUrl(imageView, imageVersion.getBaseUrl() != null ? imageVersion.getBaseUrl() : "");
    }

    public static void loadUrl(ImageView imageView, String url) {

        // This is a plain Glide load with default options and no transition; the view's context
        // scopes the request.
        com.bumptech.glide.Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadVersionForWidth(ImageVersions imageVersions, ImageView imageView, ImageScaleType scaleType, int width) {
        // If the version set is null or no version matches, the call ends without a load.
        if (imageVersions == null) {
            return;
        }
        ImageVersion imageVersion = imageVersions.getPreferredVersion(width);
        if (imageVersion == null) {
            return;
        }
        loadStyled(imageVersion.getUrl(), imageView, scaleType);
    }

    public static void loadVersionForHeight(ImageVersions imageVersions, ImageView imageView, ImageScaleType scaleType) {

        if (imageVersions == null) {
            return;
        }
        // getMeasuredHeight is 0 until the view has been measured, so a call made before layout
        // selects a version for a height of zero.
        ImageVersion imageVersion = imageVersions.getPreferredVersion(imageView.getMeasuredHeight());
        if (imageVersion == null) {
            return;
        }
        loadStyled(imageVersion.getUrl(), imageView, scaleType);
    }

    public static void loadStyled(String url, ImageView imageView, ImageScaleType scaleType) {
        // Both branches cross-fade from the previous drawable, and only ROUNDED_AVATAR adds the
        // circle crop. Any other scale type, null included, takes the plain branch.
        if (ImageScaleType.ROUNDED_AVATAR == scaleType) {
            com.bumptech.glide.Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(imageView);
        } else {
            com.bumptech.glide.Glide.with(imageView.getContext()).load(url).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(imageView);
        }
    }

    public static void bindVersion(ImageVersions imageVersions, ImageView imageView, ImageScaleType scaleType) {
        ImageVersion imageVersion;
        if (imageVersions == null) {
            return;
        }
        imageVersion = imageVersions.getPreferredVersion(imageView.getContext());
        if (imageVersion == null) {
            return;
        }
        // The view must already have layout params. It is resized before the load: the width
        // becomes the display width, and the height scales the version's height by the same factor
        // so the aspect ratio is kept. E.g. a display width of 1080 and a 540×360 version give
        // 1080/540×360 = 720.
        imageView.getLayoutParams().width = ImageVersions.getDisplayWidth();
        imageView.getLayoutParams().height = (int) (((float) ImageVersions.getDisplayWidth()) / imageVersion.getWidth() * imageVersion.getHeight());
        loadStyled(imageVersion.getUrl(), imageView, scaleType);
    }
}
