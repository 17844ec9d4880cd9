/*
 * Shows navigation drawer sections as list rows, each with a title, an icon view that is always
 * hidden and an optional alert badge. Rows are reused through a ViewHolder kept in the view's tag.
 * The init block runs injection, gets the inflater and tries to load a drawer font, which is
 * applied only when a row is first inflated. The alert setters change the shared Section objects
 * and then call notifyDataSetChanged so getView redraws the badges. Clicks go to the listener with
 * a position shifted up by one.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import app.log2.DebugLog
import app.resource.ids.ViewIds
import javax.inject.Inject
import org.jetbrains.anko.image
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.helpers.navmenu.Section
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DAppCompatTextView
import uk.co.valroro.theme.widget.text.DTextView

/**
 * The list given to ArrayAdapter is also kept as sections, so alert messages set on its items show
 * up on the next getView.
 */
class NavDrawerAdapter(context: Context, resource: Int, private val sections: List<Section>, val listener: NavDrawerClickListener) : ArrayAdapter<Section>(context, resource, sections) {
    @Inject
    lateinit var configurationService: ConfigurationServiceUncached
    /**
     * Assigned in the init block, which is why it can be a val without an initializer.
     */
    private val inflater: LayoutInflater
    /**
     * Stays null if loading the font throws, so the title keeps the layout's own typeface.
     */
    private var typeface: Typeface? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val section = sections[position]
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            view = inflater.inflate(R.layout.navigation_drawer_list_element, parent, false)
            holder = ViewHolder(
                titleView = view.findViewById<DTextView>(ViewIds.nav_element_title),
                iconView = view.findViewById<ImageView>(ViewIds.nav_element_icon),
                extraAlertView = view.findViewById<DAppCompatTextView>(ViewIds.nav_element_extra_alert)
            )

            // The typeface is set only on a newly inflated row, because a reused row already has
            // it.
            if (typeface != null) {
                holder.titleView?.typeface = typeface
            }

            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        holder.titleView?.text = section.title
        // getDimension returns pixels, so the unit is COMPLEX_UNIT_PX and no second scaling
        // happens.
        holder.titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(section))

        // These are reset on every bind, because a reused row may still carry another section's
        // state.
        holder.iconView?.visibility = View.GONE
        holder.titleView?.visibility = View.VISIBLE

        if (section.alertMessage != null) {
            holder.extraAlertView?.visibility = View.VISIBLE
            holder.extraAlertView?.text = section.alertMessage
        } else  {
            holder.extraAlertView?.visibility = View.GONE
        }


        // Clears any image a reused row may still show.
        holder.iconView?.let { it.image = null }

        // The listener is set again on each bind so that a reused row reports its current section.
        // The position is shifted up by one, so row 0 is reported as 1.
        view.setOnClickListener {
            listener.onSectionClick(section, position + 1)
        }

        return view
    }

    /**
     * Uses the larger artist dimension only when the section is a wall and also the artist's
     * default wall.
     */
    fun getTextSize(section: Section): Float {
        return if (section.isWall && section.artistDefaultWall) {
            context.resources.getDimension(R.dimen.navbar_artist_item)
        } else {
            context.resources.getDimension(R.dimen.navbar_item)
        }
    }

    /**
     * Returns null for 0, which hides the badge. For example 150 gives "99+" and 7 gives "7".
     */
    fun formatStringNumber(count: Int): String?{
        return when{
            count == 0 -> null
            count > 99 -> "99+"
            else -> count.toString()
        }
    }

    /**
     * Every section of the given type gets the same message, and then the whole list is redrawn.
     */
    fun setExtraAlertByType(sectionType: Section.SectionType, count: Int) {
        val alertMessage = formatStringNumber(count)
        sections.forEach {
            if (it.type == sectionType) {
                it.setAlertMessage(alertMessage)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Matches on wallId, so every section with that id is updated.
     */
    fun setExtraAlertByKey(key: String, count: Int) {
        val alertMessage = formatStringNumber(count)
        sections.forEach {
            if (it.wallId == key) {
                it.setAlertMessage(alertMessage)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * There is one row layout, so all positions share view type 0.
     */
    override fun getViewTypeCount() = 1
    override fun getItemViewType(position: Int) = 0

    interface NavDrawerClickListener {
        fun onSectionClick(section: Section, position: Int)
    }

    /**
     * Fields are nullable because the lookup may not find a view, and every use goes through a
     * safe call.
     */
    private class ViewHolder (
        var titleView: TextView?,
        var iconView: ImageView?,
        var extraAlertView: TextView?
    )

    companion object {}

    init {
        // Injection runs first so that configurationService is set before the adapter is used.
        DiscipleApplication.getAppComponent().inject(this)
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A RuntimeException while opening the font is only logged, so the adapter still works
        // without the custom font.
        try {
            typeface = Typeface.createFromAsset(context.assets, context.getString(R.string.drawer_menu_font))
        } catch (e: RuntimeException) {
            DebugLog.logEvent("RuntimeException when trying to open font file for menu drawer.")
        }
    }
}
