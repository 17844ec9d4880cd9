/*
 * Row holder for a friends list entry, exposing an avatar image and two text views that its view
 * binding assigns.
 */
package uk.co.valroro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class AdapterFriends$FriendsViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView name;
    public TextView select;

    protected AdapterFriends$FriendsViewHolder() {
        super(null);
    }
}
