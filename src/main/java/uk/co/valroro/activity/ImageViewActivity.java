/*
 * Full-screen image viewer whose display path is picked by which extra the launching intent
 * carries. An "imageVersions" parcelable is shown as WebP versions in the gif view. An
 * "imageVersions2" parcelable has its last image's base URL loaded through Glide into that same
 * view. Otherwise a plain "url" is preloaded as a bitmap into the zoomable touch view while a
 * progress overlay shows. The two static factories build the extras for the last two paths. The
 * status bar colour comes from the current theme's "top_bar_background" entry and is set before
 * super.onCreate.
 */
package uk.co.valroro.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ortiz.touch.TouchImageView;

import app.activity.base.BaseActivity;
import app.image.GlideImageDisplayer;
import app.image.ImageCallback;
import app.image.ImageLoader;
import app.ui.tint.style.ThemeTintKt;

import uk.co.valroro.disciple.core.kernel.model.value.ImageVersions2;
import uk.co.valroro.model.ImageVersions;
import uk.co.valroro.model.WebpVersions;
import uk.co.valroro.omd.R;
import uk.co.valroro.theme.widget.image.DAppCompatImageView;

public class ImageViewActivity extends BaseActivity {
    private String url;
    private ImageVersions imageVersions;
    private ImageVersions2 imageVersions2;

    private ImageView gifImageView;
    private TouchImageView imageView;
    private RelativeLayout loadingProgressBar;
    private DAppCompatImageView closeButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            window.setStatusBarColor(ThemeTintKt.currentTheme(this).getColor("top_bar_background"));
        }
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.activity_image_viewer);

        // getExtras() must be non-null here; a key that is absent simply leaves its field null,
        // and the branch below decides which field is actually used.
        imageVersions = getIntent().getExtras().getParcelable("imageVersions");
        imageVersions2 = getIntent().getExtras().getParcelable("imageVersions2");
        url = getIntent().getExtras().getString("url");

        closeButton = findViewById(R.id.close_button);
        // The close button is shown on every path and acts like the back key.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        gifImageView = findViewById(R.id.gif_image);
        imageView = findViewById(R.id.image);
        loadingProgressBar = findViewById(R.id.image_loading_progressbar);


        // Branch order gives "imageVersions" priority over "imageVersions2", and both over "url";
        // each branch hides the image view it does not use.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey("imageVersions")) {
            imageView.setVisibility(View.GONE);
            showWebpImage();
        } else if (bundle.containsKey("imageVersions2")) {
            imageView.setVisibility(View.GONE);
            showImageVersions2();
        } else {
            gifImageView.setVisibility(View.GONE);
            loadUrlImage();
        }
    }

    private void showWebpImage() {
        loadingProgressBar.setVisibility(View.INVISIBLE);

        WebpVersions webpVersions = new WebpVersions(imageVersions);
        float aspectRatio = imageVersions == null ? 0f : imageVersions.getAspectRatio();
        int displayWidth = ImageVersions.getDisplayWidth(this, true);

        ImageLoader.bindImageVersions(gifImageView, webpVersions.getVersions());
    }

    private void showImageVersions2() {
        loadingProgressBar.setVisibility(View.INVISIBLE);

        // Expects a non-empty images list; size() - 1 picks the last entry, e.g. index 2 when
        // three images are present.
        GlideImageDisplayer.INSTANCE.loadUrl(gifImageView, imageVersions2.getImages().get(imageVersions2.getImages().size() - 1).getBaseUrl());
    }

    public void loadUrlImage() {
        loadingProgressBar.setVisibility(View.VISIBLE);

        // Success hides the progress overlay, sets the bitmap and resets zoom to 1 so a fresh
        // image starts unzoomed; onFailed does nothing, so the overlay stays visible.
        ImageLoader.preload(this, url, new ImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                loadingProgressBar.setVisibility(View.INVISIBLE);
                imageView.setImageBitmap(bitmap);
                imageView.setZoom(1);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Extras for the Glide path: only the "imageVersions2" key is set, so the first branch in
     * onCreate is skipped.
     */
    public static Bundle createImageVersions2Extras(ImageVersions2 imageVersions2) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("imageVersions2", imageVersions2);
        return bundle;
    }

    /**
     * Extras for the URL path, also carrying the boolean under "SHOW_CLOSE_BUTTON".
     */
    public static Bundle createUrlExtras(String url, Boolean show) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("SHOW_CLOSE_BUTTON", show);
        return bundle;
    }
}
