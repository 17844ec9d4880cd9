package uk.co.valroro.ui.common

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.activity.base.BaseActionBarActivity
import app.ui.tint.style.currentTheme
import com.google.android.material.tabs.TabLayout
import uk.co.valroro.omd.R

/**
 * Base of the activities that page through screens: the layout [getLayoutId] holds the pager
 * R.id.pager and may hold the tab strip R.id.pager_title_strip. There is one page per entry of
 * [inflateTabsStrings] (by default the titles in [getTabsArrayResourceId]), made by
 * [createFragment].
 */
abstract class BasePagerActivity : BaseActionBarActivity() {

    lateinit var viewPager: ViewPager

    var tabLayout: TabLayout? = null
        private set

    private var titles: Array<CharSequence?> = arrayOf()

    abstract fun getLayoutId(): Int

    abstract fun getTabsArrayResourceId(): Int

    /**
     * The screen of the page at [position]; a page without a screen stays blank.
     */
    abstract fun createFragment(position: Int): Fragment?

    /**
     * The page titles, one per page.
     */
    open fun inflateTabsStrings(): Array<CharSequence?> =
        resources.getTextArray(getTabsArrayResourceId()).map { it as CharSequence? }.toTypedArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        viewPager = findViewById(R.id.pager)
        titles = inflateTabsStrings()
        setPagerAdater()

        tabLayout = findViewById(R.id.pager_title_strip)
        tabLayout?.let { tabs ->
            tabs.setSelectedTabIndicatorColor(currentTheme(this).getColor("wall_tint"))
            tabs.setupWithViewPager(viewPager)
        }
    }

    /**
     * Gives the pager its pages.
     */
    open fun setPagerAdater() {
        viewPager.adapter = PagerAdapter()
    }

    /**
     * Shows the page [page]; a page out of range is ignored.
     */
    fun selectTab(page: Int) {
        if (page >= 0 && page < titles.size) {
            viewPager.currentItem = page
        }
    }

    private inner class PagerAdapter :
        FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment = createFragment(position) ?: Fragment()

        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence? = titles[position]
    }
}
