/*
 * Lists participants with avatar, name and an action that depends on the relationship to the
 * signed-in user. Taps on avatar or name open the account screen for the user's own entry and a
 * friend profile for anyone else. The send-message label asks the injected conversation service to
 * create a conversation with that participant. Visibility of the request-sent, select and
 * send-message views follows the relationship, and select is further hidden when friendship cannot
 * be requested.
 */
package uk.co.valroro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import javax.inject.Inject;

import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.Participant;
import uk.co.valroro.model.Relationship;
import uk.co.valroro.omd.R;

import app.adapter.ItemListAdapter;
import app.helpers.AppNavigator;
import app.image.ImageLoader;

public class ParticipantAdapter extends ItemListAdapter<Participant> {
    @Inject
    public CreateConversationService conversationService;
    /**
     * The activity is used both to inflate rows and to build the navigator that opens profile
     * screens.
     */
    public final androidx.fragment.app.FragmentActivity context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView requestSent;
        public TextView select;
        public TextView sendMsg;

        public ViewHolder(ViewGroup itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onAvatarClick(View view) {
            navigateToProfile(view);
        }

        public void onNameClick(View view) {
            navigateToProfile(view);
        }

        public final void navigateToProfile(View view) {
            // getAdapterPosition gives the row's current position at tap time, so the item matches
            // even after the list shifts.
            Participant participant = ParticipantAdapter.this.getItems().get(getAdapterPosition());
            // The user's own entry opens the account screen rather than a friend profile by id.
            if (participant.getRelationship() == Relationship.SELF) {
                new AppNavigator(ParticipantAdapter.this.context).startAccountActivity();
            } else {
                new AppNavigator(ParticipantAdapter.this.context).startFriendAccountActivity(participant.getId());
            }
        }
    }

    public ParticipantAdapter(androidx.fragment.app.FragmentActivity context) {
        this.context = context;
        DiscipleApplication.getComponent().inject(this);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, and this method then fills the participant-specific views.
        super.onBindViewHolder(holder, position);
        final Participant participant = getItems().get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        ImageLoader.loadAvatar(participant.getAvatar(), viewHolder.avatar, participant.getId());
        viewHolder.name.setText(participant.getDisplayName());
        // Each branch sets all three views, as recycled rows keep earlier visibility.
        switch (participant.getRelationship()) {
            case SELF:
                viewHolder.requestSent.setVisibility(View.GONE);
                viewHolder.select.setVisibility(View.GONE);
                viewHolder.sendMsg.setVisibility(View.GONE);
                break;
            case FRIEND:
                viewHolder.requestSent.setVisibility(View.GONE);
                viewHolder.select.setVisibility(View.GONE);
                viewHolder.sendMsg.setVisibility(View.VISIBLE);
                break;
            case OUTGOING_FRIEND_REQUEST:
                viewHolder.requestSent.setVisibility(View.VISIBLE);
                viewHolder.select.setVisibility(View.GONE);
                viewHolder.sendMsg.setVisibility(View.GONE);
                break;
            // Both NO_RELATION and INCOMING_FRIEND_REQUEST show select, but the
            // canRequestFriendship check below can still hide it.
            case NO_RELATION:
                viewHolder.requestSent.setVisibility(View.GONE);
                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.sendMsg.setVisibility(View.GONE);
                break;
            case INCOMING_FRIEND_REQUEST:
                viewHolder.requestSent.setVisibility(View.GONE);
                viewHolder.select.setVisibility(View.VISIBLE);
                viewHolder.sendMsg.setVisibility(View.GONE);
                break;
        }
        // This check runs after the switch and can override it. For example, an incoming request
        // from a participant whose canRequestFriendship is false ends with select hidden.
        if (!participant.canRequestFriendship()) {
            viewHolder.select.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind and captures this position's participant, so a
        // recycled row never sends a request for its earlier participant.
        viewHolder.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParticipantAdapter.this.conversationService.update(new CreateConversationRequest(participant));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from the stored activity rather than the parent's context; they always
        // use the add-friend layout whatever the view type.
        return new ViewHolder((ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.item_fm_add_friend, parent, false));
    }
}
