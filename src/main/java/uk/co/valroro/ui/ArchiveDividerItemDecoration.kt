/*
 * Resolves the divider drawable from the theme once, then uses it in two passes. getItemOffsets
 * reserves room below or after each item that gets a divider, and onDraw paints the drawable into
 * that room. Both passes ask hasDivider, so the reserved space and the drawing always agree on
 * which items carry a divider. With no drawable, there are no gaps and nothing is drawn.
 */
package uk.co.valroro.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the theme's divider (the drawable of dividerAttr, such as android.R.attr.listDivider)
 * between the items of an archive list; after the last item only when showLastDivider is true.
 * The orientation is DividerItemDecoration.VERTICAL (dividers under items) or HORIZONTAL (dividers
 * at their end).
 */
class ArchiveDividerItemDecoration(
    context: Context,
    private val orientation: Int,
    dividerAttr: Int,
    private val showLastDivider: Boolean
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable?

    init {
        // Only one attribute is requested, so its drawable sits at index 0. The array is recycled
        // straight after, as TypedArray requires.
        val attributes = context.obtainStyledAttributes(intArrayOf(dividerAttr))
        divider = attributes.getDrawable(0)
        attributes.recycle()
    }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A child that is being removed, or is not yet bound, has no adapter position and gets no
        // divider.
        if (position == RecyclerView.NO_POSITION) {
            return false
        }
        val count = parent.adapter?.itemCount ?: 0
        // With 5 items, positions 0 to 3 get a divider, and position 4 gets one only when
        // showLastDivider is true. With no adapter the count is 0, so only showLastDivider allows
        // a divider.
        return showLastDivider || position < count - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider
        if (divider == null || !hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == DividerItemDecoration.VERTICAL) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) {
                continue
            }
            if (orientation == DividerItemDecoration.VERTICAL) {
                // Adds the child's translation, so the divider moves with a child that is
                // animating.
                val top = child.bottom + child.translationY.toInt()
                divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            } else {
                val left = child.right + child.translationX.toInt()
                divider.setBounds(left, parent.paddingTop, left + divider.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            divider.draw(canvas)
        }
    }
}
