/*
 * Row holder for an album card, with name, length and date labels and an image, assigned by its
 * view binding.
 */
package uk.co.valroro.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MusicAlbumAdapter$ViewHolder extends RecyclerView.ViewHolder {
    public TextView albumDate;
    public ImageView cardImage;
    public TextView length;
    public TextView name;

    protected MusicAlbumAdapter$ViewHolder() {
        super(null);
    }
}
