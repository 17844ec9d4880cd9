/*
 * Binds a participant row: it assigns the avatar, name and three action labels and routes taps on
 * the avatar and the name to the holder's click methods.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class ParticipantAdapter$ViewHolder_ViewBinding implements Unbinder {
    public ParticipantAdapter$ViewHolder_ViewBinding(ParticipantAdapter.ViewHolder viewHolder, View view) {
        // The avatar view is found once and cast for the field, so the same view is both the
        // stored image and the click target.
        View target = Utils.findRequiredView(view, R.id.avatar, "field 'avatar' and method 'onAvatarClick'");
        viewHolder.avatar = Utils.castView(target, R.id.avatar, "field 'avatar'", ImageView.class);
        // The tapped view is passed on, and the debouncing listener drops rapid repeat taps until
        // it re-enables itself.
        target.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onAvatarClick(view);
            }
        });
        // target is reused for the name view; the avatar listener captures the holder, not target,
        // so it still calls onAvatarClick.
        target = Utils.findRequiredView(view, R.id.name, "field 'name' and method 'onNameClick'");
        viewHolder.name = Utils.castView(target, R.id.name, "field 'name'", TextView.class);
        target.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                viewHolder.onNameClick(view);
            }
        });
        // select, requestSent and sendMsg get no listeners here; sendMsg is given its click
        // handler on each bind in ParticipantAdapter.
        viewHolder.select = Utils.findRequiredViewAsType(view, R.id.select, "field 'select'", TextView.class);
        viewHolder.requestSent = Utils.findRequiredViewAsType(view, R.id.request_sent, "field 'requestSent'", TextView.class);
        viewHolder.sendMsg = Utils.findRequiredViewAsType(view, R.id.send_message, "field 'sendMsg'", TextView.class);
    }

    /**
     * Leaves the bound fields in place, like the other bindings.
     */
    @Override
    public void unbind() {
    }
}
