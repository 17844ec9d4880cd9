package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import uk.co.valroro.model.WithId;

/**
 * Base adapter for lists whose rows are told apart by id; ids equal to TYPE_LOADING or TYPE_HEADER
 * mark placeholder rows rather than data.
 */
public abstract class ItemListAdapter<T extends WithId> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> items = new ArrayList<T>();
    public ItemClickListener<T> listener;
    public Set<Subscription> subscriptions = new HashSet<>();
    public static final int TYPE_LOADING = -1000;
    public static final int TYPE_HEADER = -1001;

    public ItemListAdapter() {
        super();
        // Stable ids let RecyclerView keep views across changes, but getItemId returns the
        // position, so ids follow position, not item.
        setHasStableIds(true);
    }

    public List<T> getItems() {
        return items;
    }


    public boolean hasLoadingItem() {
        boolean loadingFound = false;
        for (T item : items) {
            if (item.getId() == TYPE_LOADING) {
                loadingFound = true;
            }
        }
        return loadingFound;
    }

    @Override public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item's id, so any real item must never use -1000 or -1001
        // as its id.
        long type = items.get(position).getId();
        if (type == TYPE_LOADING) {
            return TYPE_LOADING;
        } else if (type == TYPE_HEADER) {
            return TYPE_HEADER;
        }
        return 0;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The loading row gets no click handler. The position is captured at bind time, so a click
        // after items shift can read a different item.
        if (!isLoadingAt(position)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null) listener.onItemClicked(items.get(position));
                }
            });
        }
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public void setListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Replaces all items in the adapter (except for the header).
     * @param positions new items
     */
    public void replaceItems(List<T> positions) {
        // Only a header at index 0 is kept; a header found anywhere else is cleared like any other
        // item.
        boolean header = items.size() > 0 && items.get(0).getId() == TYPE_HEADER;
        if (header) {
            // Keep the header but clear rest of the items
            T headerItem = items.get(0);
            items.clear();
            items.add(headerItem);
        } else {
            items.clear();
        }
        items.addAll(positions);
        notifyDataSetChanged();
    }

    /**
     * Appends only items whose id is not yet present. It does not drop duplicates within data
     * itself, and if nothing is new the range inserted has count zero.
     */
    public void addAllDistinct(List<T> data) {
        int oldSize = items.size();
        HashSet<Long> ids = new HashSet<>();
        for (T added: items) {
            ids.add(added.getId());
        }

        for (T position : data) {
            if (!ids.contains(position.getId())) {
                items.add(position);
            }
        }

        // The count is the items actually appended, e.g. 10 items plus 5 given with 2 already
        // present gives notifyItemRangeInserted(10, 3).
        notifyItemRangeInserted(oldSize, items.size() - oldSize);
    }

    public void updateItem(T item) {
        int pos = -1;
        // Replaces the first item with a matching id and does nothing when no id matches.
        for (int i = 0; i < getItems().size(); i++) {
            T t = getItems().get(i);
            if (t.getId() == item.getId()) {
                pos = i;
                break;
            }
        }

        if (pos > -1) {
            items.set(pos, item);
            notifyItemChanged(pos);
        }
    }

    public void removeItem(T item) {
        // Relies on equals, not id, so a different instance with the same id is not removed.
        if (!items.contains(item)) return;
        items.remove(item);
        notifyDataSetChanged();
    }

    public void setLoadingItem(boolean add) {
        if (add) {
            // The placeholder is appended as the last item, and the cast is unchecked.
            items.add((T) new WithId() {

                @Override public long getId() {
                    return TYPE_LOADING;
                }
            });
            notifyItemInserted(items.size() - 1);
        } else {
            boolean loadingFound = false;
            for (T item : items) {
                if (item.getId() == TYPE_LOADING) {
                    loadingFound = true;
                }
            }
            if (loadingFound) {
                // Removes the last item once any loading row exists, so the loading row must still
                // be last when this runs.
                int indexToRemove = items.size() - 1;
                items.remove(indexToRemove);
                notifyItemRemoved(indexToRemove);
            }
        }
    }

    public boolean isLoadingAt(int position) {
        return items.get(position).getId() == TYPE_LOADING;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    public interface ItemClickListener<T> {
        void onItemClicked(T item);
    }
}
