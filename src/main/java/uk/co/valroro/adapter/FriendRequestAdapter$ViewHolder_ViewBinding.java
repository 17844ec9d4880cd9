/*
 * Binds a friend request row: it assigns the avatar, name, accept, decline and overlay fields and
 * attaches click handlers. Taps on accept and decline are forwarded to the holder's onAccept and
 * onDecline methods.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class FriendRequestAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FriendRequestAdapter$ViewHolder_ViewBinding(FriendRequestAdapter$ViewHolder viewHolder, View view) {
        viewHolder.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
        viewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        // The accept view is both stored as a field and used as the click target, so one lookup
        // serves both purposes.
        View target = Utils.findRequiredView(view, R.id.friend_request_accept, "field 'accept' and method 'onAccept'");
        viewHolder.accept = target;
        // The debouncing listener ignores further taps until it re-enables itself on the next
        // main-loop pass, so a quick double tap triggers onAccept once.
        target.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onAccept();
            }
        });
        // The target variable is reused, but the earlier listener captures the holder rather than
        // target, so accept still calls onAccept.
        target = Utils.findRequiredView(view, R.id.friend_request_decline, "field 'decline' and method 'onDecline'");
        viewHolder.decline = target;
        target.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onDecline();
            }
        });
        // The busy overlay is only bound as a field and gets no click handler here.
        viewHolder.busyOverlay = Utils.findRequiredView(view, R.id.busy_overlay, "field 'busyOverlay'");
    }

    /**
     * Leaves the bound fields in place, like the other bindings.
     */
    @Override
    public void unbind() {
    }
}
