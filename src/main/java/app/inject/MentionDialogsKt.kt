/*
 * Manages the search fragment in one container. Each show function either reruns the search on a
 * visible fragment of the same type or replaces whatever is in the container with a new fragment
 * that carries the query, post id and selection callback. isNoSearchShowing and hideFragment let
 * the watcher decide when to close that fragment and then remove it.
 */
package app.inject

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import uk.co.valroro.model.HashtagSearchItem
import uk.co.valroro.model.Participant
import uk.co.valroro.omd.R

fun showHashtagSearch(fragmentManager: FragmentManager,
  torInjectContainer: Int, query: String, postId: Long, function: (HashtagSearchItem, String) -> Unit) {

  val currentFragment = fragmentManager.findFragmentById(torInjectContainer)
  if (currentFragment is HashtagSearchFragment && currentFragment.isVisible) {
    // The query is lowercased only when a fragment is reused; a new fragment gets the query
    // exactly as typed.
    currentFragment.search(query.lowercase())
    return
  }

  HashtagSearchFragment().apply {
    setOnSelected(function)
    arguments = BaseSearchFragment.searchArguments(query, postId)
  }.apply {
    replaceFragment(fragmentManager, torInjectContainer, this)
  }
}

fun showMentionSearch(fragmentManager: FragmentManager,
  torInjectContainer: Int, query: String, postId: Long, function: (Participant, String) -> Unit) {

  val currentFragment = fragmentManager.findFragmentById(torInjectContainer)
  if (currentFragment is MentionSearchFragment && currentFragment.isVisible) {
    currentFragment.search(query)
    return
  }

  MentionSearchFragment().apply {
    setOnSelected(function)
    arguments = BaseSearchFragment.searchArguments(query, postId)
  }.apply {
    replaceFragment(fragmentManager, torInjectContainer, this)
  }
}

fun replaceFragment(manager: FragmentManager, toInjectContainer: Int, fragment: Fragment) {
  manager.beginTransaction().apply {
    replace(toInjectContainer, fragment)
    // commit() only schedules the transaction, so a lookup made straight after may still find the
    // old fragment.
    commit()
  }
}

fun isNoSearchShowing(fragmentManager: FragmentManager,
  toInjectContainer: Int,
  type: AtMentionWatcher.MentionType): Boolean {

  val currentFragment = fragmentManager.findFragmentById(toInjectContainer)
  val noSearchMentionShowing = currentFragment is MentionSearchFragment && type == AtMentionWatcher.MentionType.MENTIONS
  val noSearchHashtagShowing = currentFragment is HashtagSearchFragment && type == AtMentionWatcher.MentionType.HASHTAGS
  // Returns false only when the container holds this type's fragment; a mention fragment checked
  // with HASHTAGS returns true.
  return !noSearchMentionShowing && !noSearchHashtagShowing
}

fun hideFragment(fragmentManager: FragmentManager, toInjectContainer: Int) {
  val currentFragment = fragmentManager.findFragmentById(toInjectContainer)
  // An empty container is left alone; otherwise the fragment is removed with slide animations.
  currentFragment?.let {
    fragmentManager.beginTransaction()
      .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
      .remove(it)
      .commit()
  }
}
