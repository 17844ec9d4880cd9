// Stand-in for CountAnimationTextView (com.daasuu:CountAnimationTextView): that library is not
// served by the package registries reachable here. Only the members that the app calls are
// written.
package com.daasuu.cat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that counts its number up or down from one value to another. */
public class CountAnimationTextView extends TextView {

    private static final long DEFAULT_DURATION = 1000L;

    private final ValueAnimator countAnimator = new ValueAnimator();

    public CountAnimationTextView(Context context) {
        this(context, null);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        countAnimator.setDuration(DEFAULT_DURATION);
        // Shows the raw integer. Unlike the library, which offers setDecimalFormat and
        // setCountAnimationListener, this stub has neither, so counts cannot be formatted and no
        // end callback is available.
        countAnimator.addUpdateListener(animation -> setText(String.valueOf(animation.getAnimatedValue())));
    }

    /** How long a count takes, in milliseconds. */
    public CountAnimationTextView setAnimationDuration(long duration) {
        countAnimator.setDuration(duration);
        return this;
    }

    /** Shows startValue, then counts to endValue. */
    public void countAnimation(int startValue, int endValue) {
        if (countAnimator.isRunning()) {
            countAnimator.cancel();
        }
        countAnimator.setIntValues(startValue, endValue);
        countAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        countAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
