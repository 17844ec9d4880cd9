/*
 * Wall list with a touch lock and a pause switch. While the lock is on, both touch methods return
 * true outright. The scroll and child-attach hooks call the listener only when the list is not
 * paused. The host sets the listener, which may be null, and switches the pause through pause and
 * resume.
 */
package uk.co.valroro.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.view.RecyclerItemClickListener

/**
 * The wall's list: it can block touch while the wall refreshes, and tells its listener when it
 * scrolls and when an item comes into view, except while paused (the screen is not shown).
 */
open class DiscipleRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var interceptTouchEvent = false
    private var listener: RecyclerItemClickListener? = null
    private var paused = false

    init {
        // An item counts as viewed each time its view attaches, so a position that scrolls out and
        // back in is reported again.
        addOnChildAttachStateChangeListener(object : OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val position = getChildAdapterPosition(view)
                // A child with no adapter position, such as one being removed, is skipped.
                if (!paused && position != NO_POSITION) {
                    listener?.onItemViewed(position)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
    }

    /**
     * True blocks touch on the list and its items.
     */
    fun setInterceptTouchEvent(intercept: Boolean) {
        interceptTouchEvent = intercept
    }

    fun setListener(listener: RecyclerItemClickListener?) {
        this.listener = listener
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    /**
     * While locked, intercepting and consuming every event keeps taps from the items and stops the
     * list from scrolling.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        interceptTouchEvent || super.onInterceptTouchEvent(e)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean =
        interceptTouchEvent || super.onTouchEvent(e)

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (!paused) {
            listener?.onScrolled()
        }
    }
}
