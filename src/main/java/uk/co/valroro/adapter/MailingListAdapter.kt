/*
 * Keeps the offered lists in order, with the ticked ids in a separate set. setItems resets the
 * ticks to the opt-out lists, each tick box edits the set, and selectedItems reads the set back in
 * list order.
 */
package uk.co.valroro.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import uk.co.valroro.disciple.core.repository.account.model.entity.MailingItem
import uk.co.valroro.omd.R

/**
 * The mailing lists offered at registration, one tick box each. An opt-out list starts ticked and
 * an opt-in list unticked; selectedItems gives the ids of the lists ticked now.
 */
class MailingListAdapter : RecyclerView.Adapter<MailingListAdapter.ViewHolder>() {

    private val items = ArrayList<MailingItem>()
    /**
     * A set drops duplicate ids; the order of ticking doesn't matter, since selectedItems orders
     * by items.
     */
    private val selectedIds = LinkedHashSet<String>()

    fun setItems(mailingItems: List<MailingItem>) {
        items.clear()
        items.addAll(mailingItems)
        selectedIds.clear()
        mailingItems.filter { it.optOut }.forEach { selectedIds.add(it.id) }
        notifyDataSetChanged()
    }

    /**
     * Example: items a, b and c, with c and a ticked, give [a, c].
     */
    fun selectedItems(): List<String> = items.map { it.id }.filter { selectedIds.contains(it) }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mailing_list, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The old listener is removed first, so setting isChecked on a recycled row doesn't change
        // the tick of the item it showed before.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = item.name
        holder.checkBox.isChecked = selectedIds.contains(item.id)
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            if (checked) selectedIds.add(item.id) else selectedIds.remove(item.id)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.mailing_item_checkbox)
    }
}
