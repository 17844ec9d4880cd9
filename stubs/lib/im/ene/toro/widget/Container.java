// Stand-in for Toro 3 (im.ene.toro3:toro) widget.Container: that library is not served by the
// package registries reachable here. The app uses it as the list that holds ToroPlayer items: a
// RecyclerView that, once the list has settled (laid out, or a scroll come to rest), initializes
// and plays each ToroPlayer item that wants to play, pauses the others, and releases an item that
// leaves the list, as Toro's container does.
package im.ene.toro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import im.ene.toro.ToroPlayer;

public class Container extends RecyclerView {

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Container(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollState() == SCROLL_STATE_IDLE) post(this::settle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) settle();
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof ToroPlayer) ((ToroPlayer) holder).release();
    }

    /** Starts the players in view that want to play and pauses the ones that don't. */
    private void settle() {
        if (!isAttachedToWindow()) return;
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (!(holder instanceof ToroPlayer)) continue;
            ToroPlayer player = (ToroPlayer) holder;
            if (player.wantsToPlay()) {
                if (!player.isPlaying()) {
                    player.initialize(this, player.getCurrentPlaybackInfo());
                    player.play();
                }
            } else if (player.isPlaying()) {
                player.pause();
            }
            player.onSettled(this);
        }
    }
}
