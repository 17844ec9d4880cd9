/*
 * A SurfaceView whose height follows its width: onMeasure takes the width the parent offers and
 * sets the height to that width times aspectRatio, whatever height spec was given.
 */
package uk.co.valroro.livebroadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class StreamPreview extends SurfaceView {

    // height as a fraction of the width
    public float aspectRatio = 0.75f;

    public StreamPreview(Context context) {
        super(context);
    }

    public StreamPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (width * aspectRatio);
        setMeasuredDimension(width, height);
    }

    public void setAspectRatio(float aspectRatio) {
        // Stores the reciprocal, so the argument is width over height. For example, 16/9 becomes
        // 0.5625, and a 1080-pixel width then measures 607 pixels high; requestLayout applies it.
        this.aspectRatio = 1 / aspectRatio;
        requestLayout();
    }
}
