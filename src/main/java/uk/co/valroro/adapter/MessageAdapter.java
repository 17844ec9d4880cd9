/*
 * Shows a conversation's messages in a RecyclerView. Two row layouts are used, one for the
 * signed-in account's own messages and one for others' messages, plus a loading footer.
 * getItemViewType picks the layout, onCreateViewHolder inflates it, and onBindViewHolder fills
 * avatar, linkified text, relative time and, where present, the sender name. Timestamps are hidden
 * between messages less than ten minutes apart.
 */
package uk.co.valroro.adapter;

import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import javax.inject.Inject;

import org.joda.time.Duration;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.Message;
import uk.co.valroro.omd.R;

import account.repository.AccountService;

import app.adapter.ButterKnifeViewHolder;
import app.adapter.ItemListAdapter;
import app.adapter.PlainViewHolder;
import app.helpers.RelativeTimeFormatter;
import app.image.ImageLoader;
import app.log2.DebugLog;

public class MessageAdapter extends ItemListAdapter<Message> {
    /**
     * Injected in the constructor and used to tell own messages from others' when choosing the
     * view type.
     */
    @Inject
    public AccountService currentUser;

    public class MessageViewHolder extends ButterKnifeViewHolder {
        public ImageView avatar;
        public TextView content;
        public TextView sender;
        public TextView timestamp;

        public MessageViewHolder(ViewGroup viewGroup) {
            super(viewGroup);
            ButterKnife.bind(this, viewGroup);
        }
    }

    public MessageAdapter() {
        DiscipleApplication.getComponent().inject(this);
    }

    // The timestamp is shown for the first message and after a gap of ten minutes or more.
    public final boolean shouldShowTimestamp(int position) {
        // Position 0 has no predecessor, and positions beyond the list, such as the footer, also
        // count as showing.
        if (position == 0 || position >= getItems().size()) {
            return true;
        }
        // The gap runs from the previous message's lastUpdated to this one's, and
        // getStandardMinutes truncates. For example, 9 min 59 s gives 9 and hides the stamp, while
        // exactly 10 min gives 10 and shows it; a negative gap is also below 10 and hides it.
        if (new Duration(getItems().get(position - 1).getLastUpdated(), getItems().get(position).getLastUpdated()).getStandardMinutes() < 10) {
            return false;
        }
        return true;
    }

    // TYPE_LOADING is the footer type; own messages are type 0, messages from others type 1.
    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Non-footer positions index into the item list, so they must lie within it.
        return type == TYPE_LOADING ? type : (!getItems().get(position).isFrom(this.currentUser.getCachedAccount()) ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is a PlainViewHolder with nothing to fill, and casting it to
        // MessageViewHolder below would fail.
        if (getItemViewType(position) == TYPE_LOADING) {
            return;
        }
        MessageViewHolder itemViewHolder = (MessageViewHolder) holder;
        Message message = getItems().get(position);
        if (message != null) {
            ImageLoader.loadAvatar(message.getAuthorAvatar(), itemViewHolder.avatar, message.getAuthor().getId());
            itemViewHolder.content.setText(message.getContent());
            Linkify.addLinks(itemViewHolder.content, Linkify.ALL);
            // The link colour is set to the current text colour, so links in the message are not
            // shown in a separate colour.
            itemViewHolder.content.setLinkTextColor(itemViewHolder.content.getCurrentTextColor());
            // Hidden stamps stay INVISIBLE rather than GONE, keeping row height stable; the
            // text is still set below.
            itemViewHolder.timestamp.setVisibility(
                    shouldShowTimestamp(position) ? View.VISIBLE : View.INVISIBLE);
            RelativeTimeFormatter.setRelativeTime(itemViewHolder.timestamp, message);
            // Only layouts that contain a sender view show the author's display name.
            if (itemViewHolder.sender != null) {
                itemViewHolder.sender.setText(message.getDisplayName());
                return;
            }
            return;
        }
        // A null item is only logged, so the recycled row keeps whatever it showed before.
        DebugLog.getCallerCount("Error: Message is null in adapter");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return new PlainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false));
        }
        // Type 0 inflates the own-message layout, and any other non-footer type inflates the
        // other-sender layout.
        return new MessageViewHolder((ViewGroup) LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.item_chatmessage_self : R.layout.item_chatmessage_other, parent, false));
    }
}
