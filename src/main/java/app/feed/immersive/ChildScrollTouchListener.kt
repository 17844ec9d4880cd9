/*
 * On every touch it finds the child_scroll view, lets that view's parent intercept touches again,
 * and returns false so normal touch handling continues.
 */
package app.feed.immersive

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.resource.ids.ViewIds

internal class ChildScrollTouchListener(private val layout: ViewGroup) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        val nestedScrollView = layout.findViewById<ScrollView>(ViewIds.child_scroll)
        nestedScrollView?.parent?.requestDisallowInterceptTouchEvent(false)
        return false
    }
}
