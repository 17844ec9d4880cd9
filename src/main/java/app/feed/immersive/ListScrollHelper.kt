package app.feed.immersive

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

object ListScrollHelper {

    // Smoothly scrolls back to the first element; returns whether a scroll was started
    fun scrollToTop(context: Context, layoutManagerV: LinearLayoutManager): Boolean {
        val lastScrolled = layoutManagerV.findFirstVisibleItemPosition()
        if (lastScrolled > 0) {
            val smoothScroller = LinearSmoothScroller(context)
            smoothScroller.targetPosition = 0
            layoutManagerV.startSmoothScroll(smoothScroller)
            return true
        }
        return false
    }
}
