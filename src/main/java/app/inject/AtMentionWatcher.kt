/*
 * Watches an editable text field and, once typing has paused for 250 ms, shows a sliding panel
 * holding a search fragment for the hashtag or @-mention under the changed text, then writes the
 * chosen item back into the text. watchHashtag and watchMention each add one Rx subscription to a
 * shared CompositeSubscription, and unwatch cancels them all. Showing the panel slides the
 * container with id viewId up into place, and removeAny slides it down and then removes whatever
 * fragment it holds. The two inserted flags are shared by both subscriptions, so the text change
 * caused by an insertion is skipped rather than reopening a search.
 */
package app.inject

import android.animation.Animator
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import app.mediaplayer.ui.SnackbarHelper
import app.net.NetworkChecker
import app.view.EditTextSelectable
import com.jakewharton.rxbinding.widget.RxTextView
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.omd.R
import java.util.concurrent.TimeUnit

class AtMentionWatcher(val context: Context, val rootView: View,
  val fragmentManager: FragmentManager, val editText: EditTextSelectable) {

  companion object {
    private var DEBOUNCE_MS = 250L
  }

  val snackbars = SnackbarHelper(editText)
  private var mentionInserted = false
  private var hashtagInserted = false
  val viewId = R.id.atmention_chooser
  var subscriptions = CompositeSubscription()
  val container: View = rootView.findViewById(viewId)

  init {
    // Any caret movement closes the chooser, so a search never stays open for a token the caret
    // has left.
    editText.onSelectionChanged = { removeAny() }
  }

  fun removeAny() {
    hideContainer {
      hideFragment(fragmentManager, viewId)
    }
  }

  private fun showContainer() {
    // Dropping the hide listener before cancelling stops an in-flight hide from finishing, which
    // would set GONE and remove the fragment after this show.
    container.animate().setListener(null).cancel()
    if (container.visibility == View.GONE || container.translationY != 0f) {
      // A hidden container starts 128dp below its rest position; it slides up to 0 over 300ms.
      if (container.visibility == View.GONE) container.translationY = container.dpToPx(128)
      // A container caught partway through a hide keeps its current offset and slides back up from
      // there.
      container.visibility = View.VISIBLE
      container.animate()
        .translationY(0f)
        .setDuration(300)
        .setListener(object : Animator.AnimatorListener {
          override fun onAnimationEnd(p0: Animator?) {
            container.visibility = View.VISIBLE
          }

          override fun onAnimationStart(p0: Animator?) {
            container.visibility = View.VISIBLE
          }

          override fun onAnimationCancel(p0: Animator?) {
          }

          override fun onAnimationRepeat(p0: Animator?) {
          }
        })
        .start()
    }
  }

  fun unwatch() {
    subscriptions.unsubscribe()
    // An unsubscribed CompositeSubscription immediately unsubscribes anything added later, so a
    // fresh one is needed before watching again.
    subscriptions = CompositeSubscription()
  }

  fun watchHashtag(mentions: MutableList<Long>, postId: Long) {
    watch(HashtagTransformer(), MentionType.HASHTAGS, postId, mentions)
  }

  fun watchMention(mentions: MutableList<Long>, postId: Long) {
    watch(MentionTransformer(), MentionType.MENTIONS, postId, mentions)
  }

  /**
   * Each debounced edit becomes a match or null on a background stream, and the result is handled
   * on the main thread because it touches views and fragments.
   */
  private fun watch(transformer: BaseTransformer, type: MentionType, postId: Long,
    mentions: MutableList<Long>) {
    subscriptions.add(
      RxTextView.textChangeEvents(editText)
        .debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS)
        .compose(transformer)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          if (it != null) {
            // Branch order matters: the first event after this type's own insertion is skipped,
            // and being offline shows one snackbar and closes the chooser before any search is
            // opened.
            when {
              mentionInserted && type == MentionType.MENTIONS -> {
                mentionInserted = false
              }
              hashtagInserted && type == MentionType.HASHTAGS -> {
                hashtagInserted = false
              }
              !NetworkChecker.isActiveNetworkConnected(context) -> {
                if (!snackbars.isShowing()) {
                  snackbars.disableRotation()
                  snackbars.showNoNetworkError()
                }
                removeAny()
              }
              type == MentionType.HASHTAGS -> {
                showContainer()
                showHashtagSearch(fragmentManager, viewId, it.query.toString(), postId) { hashtag, oldTagTokenized ->
                  mentionInserted = true
                  hashtagInserted = true
                  it.replaceIn(editText, hashtag.text, oldTagTokenized)
                  removeAny()
                }
              }
              type == MentionType.MENTIONS -> {
                showContainer()
                showMentionSearch(fragmentManager, viewId, it.query.toString(), postId) { participant, oldTagTokenized ->
                  mentionInserted = true
                  hashtagInserted = true
                  it.replaceIn(editText, "@${participant.displayName}", oldTagTokenized)
                  mentions.add(participant.id)
                  removeAny()
                }
              }
            }
          } else {
            // A null match means the edit touched no token, so the flag is reset and later typing
            // is not skipped.
            if (type == MentionType.MENTIONS) mentionInserted = false else hashtagInserted = false
            // isNoSearchShowing is false only when this type's fragment is in the container, so a
            // null from one type never closes the other type's open search.
            if (!isNoSearchShowing(fragmentManager, viewId, type)) removeAny()
          }
        }
    )
  }

  private fun hideContainer(onFinish: () -> Unit) {
    // When the container is not visible, onFinish is never called, so any fragment in it stays
    // attached.
    if (container.visibility == View.VISIBLE) {
      container
        .animate()
        .translationY(container.dpToPx(128))
        .setDuration(300)
        .setListener(object : Animator.AnimatorListener {
          override fun onAnimationEnd(p0: Animator?) {
            onFinish()
            container.visibility = View.GONE
          }

          override fun onAnimationStart(p0: Animator?) {
            container.visibility = View.VISIBLE
          }

          // A hide cancelled by showContainer does nothing here, so the fragment stays and the
          // panel remains visible.
          override fun onAnimationCancel(p0: Animator?) {
          }

          override fun onAnimationRepeat(p0: Animator?) {
          }
        })
        .start()
    }
  }

  enum class MentionType {
    HASHTAGS, MENTIONS
  }
}
