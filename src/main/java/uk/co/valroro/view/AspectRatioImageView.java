/*
 * Image view that sets its height from its width. setAspectRatio stores the ratio and requests a
 * new layout. onMeasure lets the image view measure as usual, then replaces only the height.
 */
package uk.co.valroro.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its width by the image's aspect ratio (width over height), so
 * the view takes the image's shape before the image arrives. A ratio of 0 leaves the measured size
 * as it is.
 */
public class AspectRatioImageView extends AppCompatImageView {

    private float aspectRatio = 0f;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        // Skips the layout request when the ratio is unchanged, so repeated calls with the same
        // value cost nothing.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero or negative ratio keeps the superclass measurement. The height is truncated, not
        // rounded.
        if (aspectRatio > 0f) {
            // Width 1080 and ratio 1.5 give a height of 720.
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / aspectRatio));
        }
    }
}
