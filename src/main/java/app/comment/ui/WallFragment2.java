/*
 * Base for screens built on a RecyclerView, with optional pull-to-refresh and paging. onCreateView
 * inflates the subclass layout and installs the layout manager, a scroll listener that calls
 * loadNextPage or prefetchAhead, and the refresh listener; onPause and onResume then pause and
 * resume the list. The scroll listener ignores scrolls while the refreshing flag, set through
 * setTouchBlocked, is true. Subclasses supply the layout, the click listener and the paging and
 * refresh hooks.
 */
package app.comment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import uk.co.valroro.omd.R;
import uk.co.valroro.view.DiscipleRecyclerView;

import app.monitor.NetworkMonitor;
import app.mediaplayer.tabs.ActionBarSettings;
import app.ui.tint.style.ThemeTintKt;
import app.view.RecyclerItemClickListener;

public class WallFragment2 extends BaseFragment2 {

    @Nullable
    public DiscipleRecyclerView recyclerView;

    @Nullable
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * isRefreshing reads this flag inside the scroll listener; while it is true no paging call is
     * made.
     */
    public boolean refreshing;

    /**
     * Blocks touch on the list, shows or hides the refresh spinner and sets refreshing in one
     * step; if either view is missing, it is skipped.
     */
    public void setTouchBlocked(boolean b) {
        if (recyclerView != null) {
            recyclerView.setInterceptTouchEvent(b);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(b);
        }
        refreshing = b;
    }

    public int getLayoutResId() {
        return 0;
    }
    public RecyclerItemClickListener getListener() {
        return null;
    }
    public void loadNextPage() {

    }
    public void prefetchAhead(int itemsLeft) {

    }
    public void onRefreshRequested() {

    }

    public LinearLayoutManager createLayoutManager() {
        // Returns a GridLayoutManager, which is a LinearLayoutManager subclass, so the scroll
        // listener's first-visible and count calls work on it; the number of columns comes from
        // the wall_grid_columns integer resource.
        return new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.wall_grid_columns));
    }

    public boolean isPaginationEnabled() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain R.id.recycler_view, because recyclerView is used below without a
        // null check; R.id.swipe_refresh is optional.
        View view = inflater.inflate(getLayoutResId(), container, false);

        recyclerView = (DiscipleRecyclerView) view.findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = createLayoutManager();

        recyclerView.setLayoutManager(layoutManager);

        if (isPaginationEnabled()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (isRefreshing(WallFragment2.this)) {
                        return;
                    }

                    // load the next page once the end is visible, otherwise report how many items remain
                    final int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    final int itemCount = layoutManager.getItemCount();
                    final int lastSeenPosition = pastVisibleItems + layoutManager.getChildCount();

                    // For example, with the first visible item at 10, 5 children on screen and 15
                    // items, 15 >= 15 holds and the next page loads; with 40 items, prefetchAhead
                    // receives 25 instead.
                    if (lastSeenPosition >= itemCount) {
                        loadNextPage();
                    } else {
                        prefetchAhead(itemCount - lastSeenPosition);
                    }
                }
            });
        }

        final ViewGroup container2 = (ViewGroup) view.findViewById(R.id.container);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);

        setupRefresh();

        // The default getListener returns null, in which case no item listener is set.
        if (getListener() != null) {
            recyclerView.setListener(getListener());
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recyclerView != null) {
            recyclerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recyclerView != null) {
            recyclerView.resume();
        }
    }

    public Boolean getRefreshFlag() {
        return refreshing;
    }

    public static boolean isRefreshing(WallFragment2 fragment) {
        return fragment.refreshing;
    }

    public void setupRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeColors(ThemeTintKt.themeOf(WallFragment2.this).getColor("post_tint"));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The request description is taken before onRefreshRequested runs and is
                    // recorded after it returns.
                    String schema = NetworkMonitor.getInstance().describeRequest("Gson", WallFragment2.this.getClass().getSimpleName(), "onRefresh");
                    onRefreshRequested();
                    NetworkMonitor.getInstance().recordMessage(schema);
                }
            });
        }
    }

    @Override
    public ActionBarSettings createActionBarConfig() {
        return null;
    }
}
