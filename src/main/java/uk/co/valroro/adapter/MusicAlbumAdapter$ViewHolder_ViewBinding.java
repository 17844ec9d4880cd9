/*
 * Assigns the views of an album card row. The image and date must be present, while the name and
 * length may be missing from the layout.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class MusicAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MusicAlbumAdapter$ViewHolder_ViewBinding(MusicAlbumAdapter$ViewHolder viewHolder, View view) {
        // Optional lookups leave name and length null when the layout lacks album_name or length,
        // so any code that uses them must allow for null.
        viewHolder.name = Utils.findOptionalViewAsType(view, R.id.album_name, "field 'name'", TextView.class);
        viewHolder.length = Utils.findOptionalViewAsType(view, R.id.length, "field 'length'", TextView.class);
        viewHolder.cardImage = Utils.findRequiredViewAsType(view, R.id.album_image, "field 'cardImage'", ImageView.class);
        viewHolder.albumDate = Utils.findRequiredViewAsType(view, R.id.album_date, "field 'albumDate'", TextView.class);
    }

    /**
     * Leaves the bound fields in place, like the other bindings.
     */
    @Override
    public void unbind() {
    }
}
