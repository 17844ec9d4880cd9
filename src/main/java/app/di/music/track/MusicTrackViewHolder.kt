/*
 * Shows one track row. bind fills the title and the formatted duration and blanks the index, so
 * setPosition must run after bind or the number is wiped. A tap on the row reports the last bound
 * album with index 0.
 */
package app.di.music.track

import android.view.View
import android.widget.TextView
import app.mediaplayer.ui.MusicPlayerPanel
import rx.Subscription
import uk.co.valroro.disciple.core.repository.music.model.entity.MusicAlbum
import uk.co.valroro.domain.kernel.adapter.BaseEndlessListViewHolder
import uk.co.valroro.omd.R

class MusicTrackViewHolder(val root: View,
  onClick: (MusicAlbum, Int) -> Unit)
  : BaseEndlessListViewHolder<MusicAlbum>(root, onClick) {

  var subscription: Subscription? = null
  var musicAlbum: MusicAlbum? = null

  private val trackIndex by lazy { root.findViewById(R.id.track_position) as TextView }
  private val trackSubtitle by lazy { root.findViewById(R.id.track_details) as TextView }
  private val trackTitle by lazy { root.findViewById(R.id.track_name) as TextView }

  init {
    root.setOnClickListener {
      // Taps that come before the first bind are ignored, because musicAlbum is still null.
      if (musicAlbum != null) {
        onClick.invoke(musicAlbum!!, 0)
      }
    }
  }

  override fun bind(element: MusicAlbum) {
    super.bind(element)
    musicAlbum = element
    trackTitle.text = element.title
    trackSubtitle.text = (MusicPlayerPanel.formatTime(element.duration) )
    trackIndex.text = ("")
  }

  fun setPosition(position: Int) {
    // The number is one-based, so position 4 shows as 5.
    trackIndex.text = (position+1).toString()
  }
}
