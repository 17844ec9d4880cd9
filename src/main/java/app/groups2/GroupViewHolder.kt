package app.groups2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.groups.list.entry.GroupListEntry
import app.helpers.ResourceStrings
import app.image.ImageLoader
import app.image.ImageScaleType
import app.resource.ids.ViewIds
import org.jetbrains.anko.onClick
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.model.PostImage
import uk.co.valroro.omd.R
import uk.co.valroro.view.CropImageView

class GroupViewHolder(
        val root: View,
        onClick: (GroupListEntry, Int) -> Unit
) : BaseEndlessListViewHolder<GroupListEntry>(root, onClick) {

    var element: GroupListEntry? = null

    init {
        root.onClick { element?.let { onClick(it, 0) } }
    }

    var unreadedPostsData = mapOf<String, Int>()

    override fun bind(element: GroupListEntry) {
        super.bind(element)
        val resources = ResourceStrings(root.resources)
        this.element = element
        if (element is GroupListEntry.GroupItem) {
            val width = if (root.height > 0) root.height else 200
            root.findViewById<TextView>(ViewIds.item_group_name).text = element.group.name
            root.findViewById<CropImageView>(ViewIds.item_group_image)?.also { iv ->
                iv.findViewById<ImageView>(ViewIds.item_group_image).setImageBitmap(null)
                ImageLoader.loadVersionForWidth(
                        element.group.image?.let { PostImage.fromCore(it) }?.versions,
                        root.findViewById<CropImageView>(ViewIds.item_group_image),
                        ImageScaleType.PLAIN,
                        width
                )
            }
            val posts = unreadedPostsData[element.group.key] ?: 0
            if (posts > 1) {
                root.findViewById<LinearLayout>(ViewIds.item_group_badge).apply { visibility = View.VISIBLE  }
                root.findViewById<TextView>(ViewIds.item_group_new_posts).apply { text = resources.getQuantityString(R.plurals.posts, posts) }
            } else if (posts > 0) {
                root.findViewById<LinearLayout>(ViewIds.item_group_badge).apply { visibility = View.VISIBLE  }
                root.findViewById<TextView>(ViewIds.item_group_new_posts).apply { text = resources.getString(R.string.new_post) }
            } else {
                root.findViewById<TextView>(ViewIds.item_group_new_posts).apply { text = "" }
                root.findViewById<LinearLayout>(ViewIds.item_group_badge).apply { visibility = View.INVISIBLE  }
            }
        }
    }
}
