// Stand-in for TouchImageView (com.github.MikeOrtiz:TouchImageView, old package com.ortiz.touch):
// it is not served by the package registries reachable here. Only the members that the app calls
// are written: an ImageView showing its image centred and fitted, scaled by a zoom that is set in
// code (no touch gestures).
package com.ortiz.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    private static final float DEFAULT_MAX_ZOOM = 3f;

    private float minZoom = 1f;
    private float maxZoom = DEFAULT_MAX_ZOOM;
    private float currentZoom = 1f;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The smallest zoom allowed, where 1 shows the whole image fitted in the view. */
    public void setMinZoom(float min) {
        minZoom = min;
        setZoom(currentZoom);
    }

    /** Zooms the image about the view's centre; 1 shows the whole image fitted in the view. */
    public void setZoom(float scale) {
        currentZoom = Math.max(minZoom, Math.min(maxZoom, scale));
        applyZoom();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        applyZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom();
    }

    private void applyZoom() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        float scale = Math.min((float) viewWidth / drawableWidth, (float) viewHeight / drawableHeight) * currentZoom;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
