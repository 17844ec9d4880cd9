/*
 * Fades a view's alpha down and back up in an endless loop until cancelled. startPulse builds a
 * two-step AnimatorSet, keeps it in animatorSet and restarts it from its own end listener;
 * cancelPulse cancels whatever set that field holds, and the listener's cancel flag stops the
 * restart.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class PulseAnimator {

    public final View view;
    /**
     * Null until the first startPulse call, so cancelPulse does nothing before then; each
     * startPulse replaces it with a new set.
     */
    public AnimatorSet animatorSet;

    public PulseAnimator(View view) {
        this.view = view;
    }

    public void cancelPulse() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void startPulse() {
        ObjectAnimator goOut = ObjectAnimator.ofFloat(view, "alpha", 1.0f, .3f);
        goOut.setDuration(800);

        ObjectAnimator goIn = ObjectAnimator.ofFloat(view, "alpha", .3f, 1.0f);
        goIn.setDuration(1200);

        animatorSet = new AnimatorSet();
        // goOut runs first, then goIn: 800 ms from 1.0 to 0.3, then 1200 ms back to 1.0, so one
        // pulse lasts 2000 ms.
        animatorSet.play(goIn).after(goOut);
        // The set restarts itself from onAnimationEnd. AnimatorSet.cancel() also fires
        // onAnimationEnd, so the restart is skipped once onAnimationCancel has run.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) {
                    return;
                }
                // restart the pulse so it loops
                getAnimatorSet(PulseAnimator.this).start();
            }
        });
        animatorSet.start();
    }

    public static AnimatorSet getAnimatorSet(PulseAnimator painter) {
        return painter.animatorSet;
    }
}
