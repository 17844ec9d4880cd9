/*
 * Sets its height from its width. setContentSize stores the content's size and requests a layout.
 * onMeasure then turns the given width into an exact height at the same ratio, and measures as
 * usual until both sizes are positive.
 */
package uk.co.valroro.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A pager whose height follows its content: once the content size is set, the pager keeps the
 * content's shape at the width it is given.
 */
open class ViewPagerMeasure @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var contentWidth = 0
    private var contentHeight = 0

    fun setContentSize(width: Int, height: Int) {
        contentWidth = width
        contentHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (contentWidth > 0 && contentHeight > 0) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Content 1000 by 500 in a 1080 wide pager gives a height of 540.
            val height = (width.toLong() * contentHeight / contentWidth).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
