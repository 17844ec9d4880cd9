/*
 * Row holder with an avatar image, a name label and a select image, all assigned by its view
 * binding.
 */
package uk.co.valroro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class FriendNewMessageAdapter$ViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView name;
    public ImageView select;

    protected FriendNewMessageAdapter$ViewHolder() {
        super(null);
    }
}
