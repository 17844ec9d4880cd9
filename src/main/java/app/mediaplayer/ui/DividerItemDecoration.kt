/*
 * Draws a divider drawable between RecyclerView items and reserves matching space for it. onDraw
 * picks a drawing method by orientation. For 1 it draws horizontal bars below each child, plus one
 * above adapter item 0 when drawTop is set. Otherwise it draws vertical bars right of each child.
 * getItemOffsets insets items by the divider's intrinsic size so the bars land in the gaps, and a
 * null divider turns both drawing and offsets into no-ops.
 */
package app.mediaplayer.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration(
        initialOrientation: Int,
        private val divider: Drawable?,
        private val hideLastDivider: Boolean = false,
        private val drawTop: Boolean = false)
    : RecyclerView.ItemDecoration() {

    // 0 = horizontal list, 1 = vertical list
    private var orientation = 0

    init {
        // The init block runs after the orientation initializer, so the validated constructor
        // value replaces the default 0, and an invalid value makes the constructor throw.
        setOrientation(initialOrientation)
    }

    /**
     * A resource that fails to load yields a null divider, which disables all drawing and spacing;
     * drawTop is always false through this constructor.
     */
    constructor(context: Context, orientation: Int, drawableRes: Int, hideLastDivider: Boolean = false)
            : this(orientation, context.fetchDrawableOrNull(drawableRes), hideLastDivider)

    fun setOrientation(newOrientation: Int) {
        // Only 0 and 1 are accepted, so a value such as 2 throws instead of quietly falling into
        // the vertical-line branch of onDraw.
        if (newOrientation != 0 && newOrientation != 1) {
            throw IllegalArgumentException("invalid orientation")
        }
        orientation = newOrientation
    }

    fun drawVertical(canvas: Canvas?, view: RecyclerView?) {
        val lDivider = divider ?: return
        val paddingTop = view!!.getPaddingTop()
        val buttom = view.getHeight() - view.getPaddingBottom()
        val childCount = view.getChildCount()
        for (i in 0..childCount - 1) {
            val child = view.getChildAt(i)
            val params = child.getLayoutParams() as RecyclerView.LayoutParams
            // Each line starts at the child's right edge plus its right margin and spans the
            // padded height; for example, right 200 with margin 8 gives left 208.
            val left = child.getRight() + params.rightMargin
            lDivider.setBounds(left, paddingTop, left + lDivider.getIntrinsicHeight(), buttom)
            lDivider.draw(canvas!!)
        }
    }

    fun drawHorizontal(canvas: Canvas?, view: RecyclerView?) {
        val lDivider = divider ?: return
        val paddingLeft = view!!.getPaddingLeft()
        val right = view.getWidth() - view.getPaddingRight()
        // With hideLastDivider the last attached child is skipped, so 5 visible children get 4
        // bars.
        val childCount = view.getChildCount() - (if (hideLastDivider) 1 else 0)
        // With drawTop, the first item also gets a divider above it.
        if (drawTop && view.getChildCount() > 0 && view.getChildAdapterPosition(view.getChildAt(0)) == 0) {
            val first = view.getChildAt(0)
            val params = first.getLayoutParams() as RecyclerView.LayoutParams
            // The bar ends at the child's top minus its top margin and extends upward by the
            // intrinsic height, into the inset that getItemOffsets reserves for position 0.
            val bottom = first.getTop() - params.topMargin
            lDivider.setBounds(paddingLeft, bottom - lDivider.getIntrinsicHeight(), right, bottom)
            lDivider.draw(canvas!!)
        }
        for (i in 0..childCount - 1) {
            val child = view.getChildAt(i)
            val params = child.getLayoutParams() as RecyclerView.LayoutParams
            // For example, bottom 300, margin 4 and intrinsic height 2 give a bar spanning 304 to
            // 306.
            val top = child.getBottom() + params.bottomMargin
            lDivider.setBounds(paddingLeft, top, right, top + lDivider.getIntrinsicHeight())
            lDivider.draw(canvas!!)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView) {
        when (orientation) {
            1 -> drawHorizontal(c, parent)
            else -> drawVertical(c, parent)
        }
    }

    /**
     * Reserves space matching the drawn divider: bottom inset for orientation 1 (and, with drawTop,
     * a top inset for the first item), right inset
     * otherwise. With no divider, outRect is left unchanged.
     */
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        val lDivider = divider ?: return
        when (orientation) {
            // For example, intrinsic height 2 with drawTop gives item 0 the rect (0, 2, 0, 2) and
            // every other item (0, 0, 0, 2).
            1 -> outRect.set(0, if (drawTop && itemPosition == 0) lDivider.getIntrinsicHeight() else 0, 0, lDivider.getIntrinsicHeight())
            else -> outRect.set(0, 0, lDivider.getIntrinsicWidth(), 0)
        }
    }
}
