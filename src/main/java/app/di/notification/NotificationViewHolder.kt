/*
 * Binds one notification row. Unseen items get a visible tinted overlay and seen ones hide it.
 * Then the avatar, the text and the relative time are filled and the click listener is set. Views
 * are looked up again on each bind, and both branches set the overlay's visibility, so a reused
 * row never keeps the previous item's overlay state.
 */
package app.di.notification

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import app.helpers.ImageUtils
import app.helpers.RelativeTimeFormatter
import app.image.GlideImageDisplayer
import app.image.ImageScaleType
import app.resource.ids.ViewIds
import app.ui.tint.style.currentTheme
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.model.NotificationActivity
import uk.co.valroro.omd.R
import uk.co.valroro.theme.widget.text.DTextView
import uk.co.valroro.ui.VerifiedImageHolder

class NotificationViewHolder(
  val root: View,
  onClick: (NotificationActivity, Int) -> Unit
) : BaseEndlessListViewHolder<NotificationActivity>(root, onClick) {
  override fun bind(element: NotificationActivity) {
    super.bind(element)

    var iPosition = 0

    // A null seen counts as unseen, so the overlay shows until seen is true.
    if(element.seen == null || !element.seen)
    {
      root.findViewById<ImageView>(ViewIds.item_notification_overlay).visibility = View.VISIBLE;
      // The theme's post_tint colour gets its alpha from the overlay-percent integer resource.
      val colorOverlay = ImageUtils.applyAlpha(
          root.resources, root.context.currentTheme().getColor("post_tint"),
          R.integer.ref_notification_activity_item_background_overlay_percent)
      root.findViewById<ImageView>(ViewIds.item_notification_overlay).setImageDrawable(ColorDrawable(colorOverlay))
    }
    else
    {
      // INVISIBLE rather than GONE keeps the overlay's space in the layout.
      root.findViewById<ImageView>(ViewIds.item_notification_overlay).visibility = View.INVISIBLE;
    }

    GlideImageDisplayer.displayImageUrl(element.imageUrl,
        root.findViewById<VerifiedImageHolder>(ViewIds.post_fan_avatar)
          ?.findViewById<View>(ViewIds.verified_content_image) as ImageView,
        ImageScaleType.ROUNDED_AVATAR, R.drawable.icon_user_avatar_default)

    // The adapter position is read when the click happens, so it reflects the item's current
    // position.
    root.setOnClickListener { onClick(element, adapterPosition) }
    root.findViewById<DTextView>(ViewIds.text).text = element.text
    root.findViewById<DTextView>(ViewIds.statusitem_datetext).text =
    RelativeTimeFormatter.formatRelative(root.context, element.getHappenedAt())
  }
}
