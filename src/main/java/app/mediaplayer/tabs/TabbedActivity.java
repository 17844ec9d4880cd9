/*
 * Base activity that puts a subclass's content layout into a shared container and shows its pages
 * in a ViewPager with tabs. onCreate inflates the main layout, reads the page titles, builds a
 * TabPagerAdapter and attaches it through setupPager, then tints the tab indicator. Subclasses
 * supply the title array, the content layout and one fragment per position. The titles array sets
 * both the page count and the tab labels.
 */
package app.mediaplayer.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.activity.base.BaseActionBarActivity;
import app.log2.DebugLog;
import app.ui.tint.style.ThemeTintKt;
import uk.co.valroro.omd.R;

import com.google.android.material.tabs.TabLayout;

public abstract class TabbedActivity extends BaseActionBarActivity {
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    public TabLayout tabLayout;
    public CharSequence[] titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        View content = findViewById(R.id.container);
        // The subclass layout is attached inside the container view, so R.id.container must be a
        // ViewGroup in activity_main.
        LayoutInflater.from(this).inflate(getContentLayoutRes(), (ViewGroup)content, true);

        // Titles must be loaded before setupPager attaches the adapter, because the adapter's
        // getCount reads them at once.
        titles = loadTitles();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        setupPager();

        tabLayout = findViewById(R.id.pager_title_strip);
        if (tabLayout != null) {
            // The indicator color comes from the current theme's "wall_tint" entry; layouts
            // without the tab strip skip this.
            tabLayout.setSelectedTabIndicatorColor(ThemeTintKt.currentTheme(this).getColor("wall_tint"));
        }
    }

    public CharSequence[] getTitles() {
        return titles;
    }

    public abstract int getTitlesArrayRes();

    public abstract int getContentLayoutRes();

    public abstract Fragment createFragment(int position);

    public void selectTab(int page)
    {
        if (viewPager == null)
            return;

        // Pages at or beyond the adapter's count are ignored, and nothing happens while the pager
        // or adapter is still null.
        if (pagerAdapter != null && page < pagerAdapter.getCount())
        {
            DebugLog.tagCount("Setting Tab: " + page);
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * Overridable source of titles; by default the string array named by getTitlesArrayRes.
     */
    public CharSequence[] loadTitles() {
        return getResources().getStringArray(getTitlesArrayRes());
    }

    /**
     * Called once from onCreate after pagerAdapter exists; subclasses can override it to configure
     * the pager further.
     */
    public void setupPager()
    {
        viewPager.setAdapter(pagerAdapter);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            // Count follows the titles array, so createFragment must handle every position from 0
            // to titles.length - 1.
            return getTitles().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTitles()[position];
        }
    }
}
