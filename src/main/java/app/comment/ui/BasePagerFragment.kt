/*
 * Builds a tab pager once the view exists. Titles come from a string-array resource, the pager
 * adapter creates one child fragment per title, and the optional tab strip takes its tabs and
 * titles from that adapter.
 */
package app.comment.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.ui.tint.style.currentTheme
import com.google.android.material.tabs.TabLayout
import uk.co.valroro.omd.R

/**
 * Base of the screens with tabs over a pager (friends and followers, friends and messages): the
 * layout holds R.id.pager and may hold the tab strip R.id.pager_title_strip. Subclasses give the
 * tab titles ([getTabsArrayResourceId]) and one screen per tab ([createFragment]).
 */
abstract class BasePagerFragment : BaseFragment2() {

    var viewPager: ViewPager? = null
        private set

    var tabLayout: TabLayout? = null
        private set

    /**
     * Empty until onViewCreated, so tab selection and title changes before then do nothing.
     */
    private var titles: Array<CharSequence> = arrayOf()

    /**
     * The selected tab; a tab out of range is ignored.
     */
    var currentTab: Int
        get() = viewPager?.currentItem ?: 0
        set(value) {
            val pager = viewPager ?: return
            // With three titles, only 0 to 2 are accepted; 3 or -1 leave the pager where it is.
            if (value >= 0 && value < titles.size) {
                pager.currentItem = value
            }
        }

    abstract fun getTabsArrayResourceId(): Int

    abstract fun createFragment(i: Int): Fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Titles are read before the adapter exists because getCount and getPageTitle use them.
        titles = resources.getTextArray(getTabsArrayResourceId())

        viewPager = view.findViewById(R.id.pager)
        viewPager?.adapter = TabPagerAdapter()

        tabLayout = view.findViewById(R.id.pager_title_strip)
        tabLayout?.let { tabs ->
            tabs.setSelectedTabIndicatorColor(currentTheme(this).getColor("wall_tint"))
            // setupWithViewPager makes the tabs from the adapter's page titles and keeps them in
            // step with swipes.
            tabs.setupWithViewPager(viewPager)
        }
    }

    /**
     * Shows the title of the tab at [index] followed by [suffix], such as a count.
     */
    fun appendTabTitle(index: Int, suffix: String) {
        if (index < 0 || index >= titles.size) {
            return
        }
        // The base title is taken from titles each time, so suffixes replace one another instead
        // of piling up: "Friends" with " (3)" and then " (4)" ends as "Friends (4)".
        tabLayout?.getTabAt(index)?.text = titles[index].toString() + suffix
    }

    /**
     * One page per tab title; the page at a position is [createFragment] of that position.
     */
    private inner class TabPagerAdapter :
        FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment = createFragment(position)

        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
