/*
 * Assigns the views of a chat message row: avatar, content and timestamp must be present, while
 * sender is looked up as optional.
 */
package uk.co.valroro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.valroro.omd.R;

public class MessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
    public MessageAdapter$MessageViewHolder_ViewBinding(MessageAdapter.MessageViewHolder messageViewHolder, View view) {
        messageViewHolder.avatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'avatar'", ImageView.class);
        messageViewHolder.content = Utils.findRequiredViewAsType(view, R.id.content, "field 'content'", TextView.class);
        messageViewHolder.timestamp = Utils.findRequiredViewAsType(view, R.id.timestamp, "field 'timestamp'", TextView.class);
        // An optional lookup leaves sender null when the layout has no sender view;
        // onBindViewHolder checks for that before setting the author's display name.
        messageViewHolder.sender = Utils.findOptionalViewAsType(view, R.id.sender, "field 'sender'", TextView.class);
    }

    /**
     * Leaves the bound fields in place, like the other bindings.
     */
    @Override
    public void unbind() {
    }
}
