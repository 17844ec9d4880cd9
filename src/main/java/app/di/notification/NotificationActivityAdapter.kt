/*
 * Builds a notification list adapter that maps its single item layout to NotificationViewHolder
 * and passes onClick to the base adapter.
 */
package app.di.notification

import app.endlesslist.adapter.BaseEndlessListAdapter
import uk.co.valroro.model.NotificationActivity
import uk.co.valroro.omd.R

class NotificationActivityAdapter(
  onClick: (NotificationActivity, Int) -> Unit
)
: BaseEndlessListAdapter<NotificationActivity>(null,null,null,
  listOf(
    Pair(R.layout.item_notification_activity, NotificationViewHolder::class)),
  null, onClick)
