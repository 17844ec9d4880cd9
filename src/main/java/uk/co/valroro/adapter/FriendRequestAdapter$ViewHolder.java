/*
 * Row holder for a friend request with avatar, name, accept and decline controls and a busy
 * overlay. Its binding routes taps on accept and decline to onAccept and onDecline.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FriendRequestAdapter$ViewHolder extends RecyclerView.ViewHolder {
    public View busyOverlay;
    public View decline;
    public View accept;
    public ImageView avatar;
    public TextView name;

    public void onAccept() {
        throw null;
    }

    public void onDecline() {
        throw null;
    }

    protected FriendRequestAdapter$ViewHolder() {
        super(null);
    }
}
