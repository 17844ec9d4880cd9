/*
 * Assigns the title, subtitle and position labels of a track row; all three must be present in the
 * row layout.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class MusicTrackAdapter$ViewHolder_ViewBinding implements Unbinder {
    public MusicTrackAdapter$ViewHolder_ViewBinding(MusicTrackAdapter.ViewHolder viewHolder, View view) {
        viewHolder.trackTitle = Utils.findRequiredViewAsType(view, R.id.track_name, "field 'trackTitle'", TextView.class);
        viewHolder.trackSubtitle = Utils.findRequiredViewAsType(view, R.id.track_details, "field 'trackSubtitle'", TextView.class);
        viewHolder.trackIndex = Utils.findRequiredViewAsType(view, R.id.track_position, "field 'trackIndex'", TextView.class);
    }

    /**
     * Leaves the bound fields in place, like the other bindings.
     */
    @Override
    public void unbind() {
    }
}
