/*
 * Lists archive tracks, each row showing its 1-based position, name and formatted duration. A
 * row's selected state starts from whether a file named after the track id exists in the app's
 * TrackDownloads4 folder. It then follows the injected playback holder's stream of item states,
 * applying those that match the row's item. Each bind replaces the holder's previous subscription
 * and registers the new one with the adapter's subscriptions so it can be cancelled. Row taps go
 * to the optional listener2 with the position and item.
 */
package uk.co.valroro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItemType;
import uk.co.valroro.omd.R;

import app.adapter.ItemListAdapter;
import app.data.ArchiveItemSubjectHolder;
import app.log2.DebugLog;
import app.mediaplayer.ui.MusicPlayerPanel;

public class MusicTrackAdapter extends ItemListAdapter<ArchiveItem> {
    /**
     * Ids of downloaded tracks; null until getDownloadedIds first reads the folder, then reused
     * for every later call.
     */
    public Set<Long> downloadedIds;
    public OnItemClickListener listener2;
    @Inject
    public ArchiveItemSubjectHolder playbackService;
    /**
     * Track ids that are removed here once a playback state arrives for the matching track.
     */
    public Set<Long> pendingIds = new HashSet();

    public class ViewHolder extends RecyclerView.ViewHolder {
        public Subscription subscription;
        public TextView trackIndex;
        public TextView trackSubtitle;
        public TextView trackTitle;

        public ViewHolder(ViewGroup itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicTrackAdapter.this.listener2 != null) {
                        // The position is read when the tap happens, so it reflects the row's
                        // current place rather than the place it had when the holder was created.
                        MusicTrackAdapter.this.listener2.onItemClick(getPosition(), MusicTrackAdapter.this.getItems().get(getPosition()));
                    }
                }
            });
        }

        public void setSelected(boolean selected) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int i, ArchiveItem archiveItem);
    }

    public MusicTrackAdapter() {
        DiscipleApplication.getInstance();
        DiscipleApplication.getComponent().inject(this);
    }

    @Override
    public int getItemViewType(int position) {
        // A non-zero type from the base class, such as the loading footer, is returned as is;
        // otherwise the type is the ordinal of the item's archive type.
        int type2 = super.getItemViewType(position);
        if (type2 != 0) {
            return type2;
        }
        return getItems().get(position).getArchiveItemType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ArchiveItem item = getItems().get(position);
        DebugLog.logObject(item);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.trackTitle.setText(item.getName());
        viewHolder.trackSubtitle.setText(MusicPlayerPanel.formatTime(item.getDuration()));
        // The display index is 1-based, so position 0 shows "1".
        viewHolder.trackIndex.setText("" + (position + 1));
        // The download state gives only the initial selection; matching playback states override
        // it later.
        viewHolder.setSelected(isDownloaded(viewHolder.itemView.getContext(), item));
        // A recycled holder still holds the subscription from its previous item, so it is
        // cancelled before a new one is made.
        if (viewHolder.subscription != null) {
            viewHolder.subscription.unsubscribe();
        }
        viewHolder.subscription = this.playbackService.getItems().subscribe(new Action1<ArchiveItemSubjectHolder.ArchiveItemState>() {
            @Override
            public void call(ArchiveItemSubjectHolder.ArchiveItemState item2) {
                DebugLog.flush();
                // The stream carries states for any track, so only a state whose id matches this
                // row's item changes the row.
                if (item.getId() == item2.item.getId()) {
                    viewHolder.setSelected(item2.selected);
                    MusicTrackAdapter.this.pendingIds.remove(item.getId());
                }
            }
        });
        // Registering the unsubscribe action lets the adapter cancel this row's subscription
        // together with all the others it holds.
        this.subscriptions.add(viewHolder.subscription::unsubscribe);
    }

    public boolean isDownloaded(Context context, ArchiveItem item) {
        return getDownloadedIds(context).contains(item.getId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOADING) {
            return new ViewHolder((ViewGroup) inflater.inflate(R.layout.list_footer, parent, false));
        }
        // A non-footer view type is an archive type ordinal, so it is turned back into the enum
        // value to pick the layout.
        return new ViewHolder((ViewGroup) inflater.inflate(getItemLayout(ArchiveItemType.values()[viewType]), parent, false));
    }

    // Downloaded tracks are stored as files named after the track id.
    public Set<Long> getDownloadedIds(Context context) {
        // The folder is read only on the first call, so files added later are not picked up by
        // this adapter.
        if (this.downloadedIds == null) {
            String[] files = context.getExternalFilesDir("TrackDownloads4").list();
            this.downloadedIds = new HashSet();
            for (String fileName : files) {
                try {
                    // File names must parse as longs. For example, files "42" and "notes.txt" give
                    // {42}; the second name fails to parse and is logged and skipped.
                    this.downloadedIds.add(Long.parseLong(fileName));
                } catch (NumberFormatException ex) {
                    DebugLog.logObject(ex);
                }
            }
        }
        return this.downloadedIds;
    }

    /**
     * Returns the same track layout for every archive type.
     */
    public int getItemLayout(ArchiveItemType type) {
        return R.layout.item_track;
    }
}
