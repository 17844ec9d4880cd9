/*
 * Shows the participants that match the typed name as "@name" rows, with the right-hand text left
 * empty.
 */
package app.inject

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import uk.co.valroro.model.Participant
import uk.co.valroro.omd.R

/**
 * The people that match the typed name and can be mentioned in the post.
 */
class MentionSearchFragment : BaseSearchFragment<Participant>() {

  override val searcher = ParticipantSearch()

  private class ParticipantHolder(val v: View) : RecyclerView.ViewHolder(v)

  /**
   * select is not used when the row is made. bindRow sets the click listener instead, so a
   * recycled row always selects the participant it currently shows.
   */
  override fun createRow(parent: ViewGroup, select: (Participant) -> Unit): RecyclerView.ViewHolder =
    ParticipantHolder(ViewUtils.inflate(parent, R.layout.item_suggestion))

  override fun bindRow(holder: RecyclerView.ViewHolder, item: Participant, select: (Participant) -> Unit) {
    holder.itemView.findViewById<TextView>(R.id.item_suggestion_left_txt).text = "@${item.displayName}"
    // Set on every bind, so a recycled row never keeps an earlier right-hand text.
    holder.itemView.findViewById<TextView>(R.id.item_suggestion_right_txt).text = ""
    holder.itemView.setOnClickListener { select(item) }
  }
}
