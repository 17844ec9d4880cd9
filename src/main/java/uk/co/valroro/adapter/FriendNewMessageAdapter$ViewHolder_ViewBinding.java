/*
 * Assigns the avatar, name and select fields of a row holder by looking up required child views of
 * the row by id.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class FriendNewMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
    public FriendNewMessageAdapter$ViewHolder_ViewBinding(FriendNewMessageAdapter$ViewHolder viewHolder, View view) {
        viewHolder.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
        viewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        // Unlike the friends row, select is cast to ImageView here, so this row layout's select
        // view must be an image.
        viewHolder.select = Utils.findRequiredViewAsType(view, R.id.select, "field 'select'", ImageView.class);
    }

    /**
     * Leaves the bound fields in place, like the other bindings.
     */
    @Override
    public void unbind() {
    }
}
