/*
 * Maps TabbedActivity's hooks onto the names its subclasses implement. The content layout, title
 * array and titles come from getLayoutId, getTabsArrayResourceId and inflateTabsStrings.
 * setupPager is routed through setPagerAdater, so subclasses can override that method.
 */
package uk.co.valroro.ui.common

import androidx.fragment.app.Fragment
import app.mediaplayer.tabs.TabbedActivity

/**
 * Base of the activities that page through screens, on [TabbedActivity]: the layout
 * [getLayoutId] holds the pager R.id.pager. There is one page per entry of [inflateTabsStrings]
 * (by default the titles in [getTabsArrayResourceId]), made by [createFragment].
 */
abstract class BasePagerActivity : TabbedActivity() {

    abstract fun getLayoutId(): Int

    abstract fun getTabsArrayResourceId(): Int

    /**
     * The screen of the page at [position]; the pages are the ones [inflateTabsStrings] counts.
     */
    abstract override fun createFragment(position: Int): Fragment?

    /**
     * The page titles, one per page.
     */
    open fun inflateTabsStrings(): Array<CharSequence?> =
        resources.getTextArray(getTabsArrayResourceId()).map { it as CharSequence? }.toTypedArray()

    /**
     * Gives the pager its pages.
     */
    open fun setPagerAdater() {
        // Calls the TabbedActivity version directly. Calling setupPager here would come back
        // through the override below and recurse without end.
        super.setupPager()
    }

    override fun getContentLayoutRes(): Int = getLayoutId()

    override fun getTitlesArrayRes(): Int = getTabsArrayResourceId()

    override fun loadTitles(): Array<CharSequence?> = inflateTabsStrings()

    override fun setupPager() {
        setPagerAdater()
    }
}
