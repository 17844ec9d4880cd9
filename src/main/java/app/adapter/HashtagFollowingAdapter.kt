/*
 * Lists followed hashtags, with each row showing the tag, its post count, its thumbnail and an
 * unfollow button. A tap on the button opens a dialog from DialogHelper. The dialog's callback
 * switches that row to a spinner and hands the item to unfollowClick. removeHashtagByName drops a
 * row by matching its tag text.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DialogHelper
import app.image.ImageLoader
import app.image.ImageScaleType
import app.util.ViewUtils
import org.jetbrains.anko.onClick
import uk.co.valroro.model.HashtagSearchItem
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextView
import uk.co.valroro.view.CropImageView

class HashtagFollowingAdapter(val unfollowClick: (item: HashtagSearchItem) -> Unit) : BaseRecyclerViewAdapter<HashtagSearchItem>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        with(holder as FollowingViewHolder) {
            val item = items[position]
            tag.text = item.text
            // A count of 12 shows as "12 posts".
            count.text = "${item.count} posts"
            // These are reset on every bind, because a recycled holder may still show the spinner
            // left by an earlier unfollow.
            progressBar.visibility = View.GONE
            unfollowIcon.visibility = View.VISIBLE
            ImageLoader.loadStyled(item.thumbnailUrl, hashtagImage, ImageScaleType.PLAIN)
            // The listener is replaced on each bind, so it points at the item bound most recently
            // to this holder.
            unfollowButton.onClick {
                showUnfollowDialog(this, item)
            }
        }
    }

    private fun showUnfollowDialog(viewHolder: FollowingViewHolder, item: HashtagSearchItem) {
        // The lambda hides the unfollow icon and shows the spinner before it calls unfollowClick,
        // so the row shows progress until it is rebound or removed.
        DialogHelper.LiveChatLimitDialog.show(viewHolder.itemView.context, item.text) {
            with(viewHolder) {
                unfollowIcon.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
            unfollowClick.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowingViewHolder {
        return FollowingViewHolder(ViewUtils.inflate(parent, R.layout.item_hashtag_following_item))
    }

    /**
     * Removes the first item whose text equals name. If no item matches, nothing changes.
     */
    fun removeHashtagByName(name: String?) {
        items.find { it.text == name }?.let { removeItem(it) }
    }

    /**
     * Looks up its child views once, when it is created, so that each bind reuses them.
     */
    class FollowingViewHolder(private val v: View) : RecyclerView.ViewHolder(v) {
        val unfollowIcon = v.findViewById<ImageView>(R.id.remove_icon)
        var progressBar = v.findViewById<ProgressBar>(R.id.bar)
        var unfollowButton = v.findViewById<RelativeLayout>(R.id.btn_unfollow)
        val tag = v.findViewById<DTextView>(R.id.hashtag_follwoing_tag)
        val count = v.findViewById<DTextView>(R.id.hashtag_follwoing_count)
        val hashtagImage = v.findViewById<CropImageView>(R.id.hashtag_follwoing_image)
    }
}
