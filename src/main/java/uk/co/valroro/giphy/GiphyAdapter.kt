/*
 * Shows gifs in a RecyclerView as rows of two. Each pair is sized to fill the screen width in
 * proportion to its low-res widths. The gifs sit in one flat list, and row and gif positions
 * convert through doubling and div2. append grows the list and notifies the inserted rows. Clicks
 * report the tapped view and its gif.
 */
package uk.co.valroro.giphy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.image.ImageLoader
import app.resource.ids.ViewIds
import uk.co.valroro.omd.R

open class GiphyAdapter(val screenWidth: Int,
                   val onClicked: (View, GifSet) -> Unit):
    RecyclerView.Adapter<GiphyAdapter.MyViewHolder>() {

  /**
   * A flat list in which row r shows the gifs at 2r and 2r+1.
   */
  var result = emptyList<GifSet>()

  class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val image1: ImageView
      get() = itemView.findViewById<ImageView>(ViewIds.image1)!!

    val image2: ImageView
      get() = itemView.findViewById<ImageView>(ViewIds.image2)!!

    // The index in result of the row's first gif, not the row number. It is set on every bind.
    var row: Int = 0
  }

  open fun append(newResult: List<GifSet>) {
    val rangeStart = result.size
    result += newResult
    notifyAppended(rangeStart, newResult)
  }

  open fun notifyAppended(lengthBefore: Int, newResult: List<GifSet>) {
    // Counts rows, not gifs; rows inserted start at the row count before the append.
    notifyItemRangeInserted(div2(lengthBefore), div2(lengthBefore + newResult.size) - div2(lengthBefore))
  }

  override fun getItemCount(): Int = div2(result.size)

  /**
   * Passes the parent for layout params but does not attach, since RecyclerView adds the view
   * itself.
   */
  open fun inflate(group: ViewGroup?): View {
    val inflater = LayoutInflater.from(group!!.context)
    return inflater.inflate(R.layout.item_giphy, group, false)
  }

  /**
   * Listeners are set once per holder and read holder.row when clicked. A recycled holder
   * therefore reports the gifs it currently shows.
   */
  override fun onCreateViewHolder(parent: ViewGroup, i: Int): MyViewHolder {
    val itemView = inflate(parent)

    val holder = MyViewHolder(itemView)
    holder.image1.setOnClickListener {
      onClicked(holder.image1, result[holder.row])
    }
    holder.image2.setOnClickListener {
      onClicked(holder.image2, result[holder.row + 1])
    }

    return holder
  }

  // Each row shows two consecutive gifs
  override fun onBindViewHolder(holder: MyViewHolder, i: Int) {
    // For example, row 3 shows the gifs at 6 and 7.
    val position = i * 2

    holder.row = position

    // A single gif (div2(1) gives it a row) shows alone: the right image is hidden and the left
    // one takes the row's width.
    val second = result.getOrNull(position + 1)
    show(result[position], holder.image1)
    second?.let { show(it, holder.image2) }
    holder.image2.visibility = if (second != null) View.VISIBLE else View.GONE

    val imageWidths = if (second != null) proportionalWidths(result[position], second, screenWidth) else Pair(screenWidth, 0)

    with(holder) {
      image1.layoutParams.width = imageWidths.first
      image2.layoutParams.width = imageWidths.second
    }
  }

  fun show(set: GifSet, view: ImageView) {
    ImageLoader.loadUrl(view, set.loRes.url)
  }

  /**
   * Gives the number of rows for a gif count by halving and rounding down, except that one gif
   * still gets a row. For example, 0 gives 0, 1 gives 1, 4 gives 2 and 5 gives 2.
   */
  fun div2(i: Int): Int =
      when (i) {
        1 -> 1
        else -> i / 2
      }

  fun clear() {
    result = emptyList()
  }
}
