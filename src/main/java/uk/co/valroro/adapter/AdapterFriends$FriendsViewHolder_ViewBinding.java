/*
 * Fills the three public fields of a friends row holder when it is created. Each child view is
 * looked up by id in the given row view and cast to the widget type its field expects.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class AdapterFriends$FriendsViewHolder_ViewBinding implements Unbinder {
    public AdapterFriends$FriendsViewHolder_ViewBinding(AdapterFriends$FriendsViewHolder friendsViewHolder, View view) {
        // These lookups are required, so binding throws at once if the row layout lacks any of the
        // three ids or one has a different widget type.
        friendsViewHolder.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
        friendsViewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
        friendsViewHolder.select = Utils.findRequiredViewAsType(view, R.id.select, "field 'select'", TextView.class);
    }

    /**
     * Leaves the bound fields in place, like the other bindings.
     */
    @Override
    public void unbind() {
    }
}
