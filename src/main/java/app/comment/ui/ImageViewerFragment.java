/*
 * Shows one image full screen with pinch zoom. newInstance stores the URL in the arguments,
 * onCreateView shows a progress bar and starts loadImage, and the loader's callback hides the bar
 * and displays the bitmap. The close button triggers the activity's back press.
 */
package app.comment.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ortiz.touch.TouchImageView;

import uk.co.valroro.omd.R;
import uk.co.valroro.theme.widget.image.DAppCompatImageView;

import app.log2.DebugLog;
import app.image.ImageCallback;
import app.image.ImageLoader;

public class ImageViewerFragment extends BaseFragment {

    @NonNull
    public static BaseFragment newInstance(final CharSequence url) {
        DebugLog.logEvent(url);
        final BaseFragment fragment = new ImageViewerFragment();
        final Bundle args = new Bundle();
        args.putCharSequence("url", url);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_image_viewer, container, false);
        final TouchImageView imageView = (TouchImageView) v.findViewById(uk.co.valroro.omd.R.id.image);
        // Lets the user zoom out to half size; the zoom of 1 set after loading is the starting
        // level.
        imageView.setMinZoom(0.5f);
        final View loadingProgressbar = v.findViewById(R.id.image_loading_progressbar);
        loadingProgressbar.setVisibility(View.VISIBLE);

        loadImage(imageView, loadingProgressbar);

        final DAppCompatImageView closeButton = (DAppCompatImageView) v.findViewById(R.id.close_button);
        closeButton.setVisibility(View.VISIBLE);
        // Closing goes through the activity's back press rather than removing the fragment
        // directly.
        closeButton.setOnClickListener(click -> getActivity().onBackPressed());

        return v;

    }

    public void loadImage(final TouchImageView imageView, final View loadingView) {
        // The URL is read back under the key "url" that newInstance wrote.
        ImageLoader.preload(getActivity(), getArguments().getString("url"), new ImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                loadingView.setVisibility(View.INVISIBLE);
                imageView.setImageBitmap(bitmap);
                imageView.setZoom(1f);
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
