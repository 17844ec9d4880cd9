/*
 * Binds one group entry into a row view and reports taps on that row. The holder keeps the last
 * bound entry in element, and the click listener set once in init reads it, so a tap reports
 * whichever entry was bound most recently. Taps before the first bind do nothing. A ViewSwitcher
 * chooses between the group content and the alternate child.
 */
package app.posts.feed

import android.view.View
import android.widget.ViewSwitcher
import app.groups.list.entry.GroupListEntry
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.inject.dpToPx
import app.resource.ids.ViewIds
import org.jetbrains.anko.onClick
import uk.co.valroro.disciple.core.kernel.model.value.ImageFromApi
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder2
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextView
import uk.co.valroro.view.CropImageView

class GroupViewHolder(val root: View,
                      val headerClick: (GroupListEntry) -> Unit)
    : BaseEndlessListViewHolder2<GroupListEntry, Void?>(root) {

    var element: GroupListEntry? = null

    init {
        // The listener is registered once per view. Reading element at click time lets a recycled
        // row report its current entry rather than the first one it showed.
        root.onClick {
            element?.let { headerClick.invoke(it) }
        }
        root.findViewById<CropImageView>(ViewIds.item_one_feed_group_image).setFocusPoint(0.5f, 0.5f)

    }

    override fun bindCustomView(element: GroupListEntry, viewState: Void?) {
        super.bindCustomView(element, viewState)

        this.element = element

        // Only GroupItem entries carry a group. Any other entry kind shows switcher child 1 and
        // clears the name, so a recycled row shows no earlier group's text.
        if (element is GroupListEntry.GroupItem) {

            root.findViewById<ViewSwitcher>(ViewIds.item_one_feed_group_switcher).displayedChild = 0;

            val imageUrl: ImageFromApi = element.group.image!!
            GlideImageDisplayer.displayImageWithPlaceholder(
                    imageUrl.versions,
                    root.findViewById<CropImageView>(ViewIds.item_one_feed_group_image),
                    ImageScaleType.PLAIN,
                    root.dpToPx(72),
                    R.drawable.gradient_groups_item)

            root.findViewById<DTextView>(ViewIds.item_one_feed_group_name).text = element.group.name
        } else {
            root.findViewById<ViewSwitcher>(ViewIds.item_one_feed_group_switcher).displayedChild = 1;

            root.findViewById<DTextView>(ViewIds.item_one_feed_group_name).text = ""
        }
    }

}
