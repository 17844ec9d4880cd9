/*
 * Caps its own measured height at maxHeight and keeps asking its parent not to intercept touches,
 * giving them back only when a drag meets the first or last item, so a scrolling parent can take
 * over.
 */
package uk.co.valroro.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helpers.percentOfScreenHeight
import uk.co.valroro.omd.R

class NestedRecyclerView : RecyclerView {
    /**
     * Height cap in pixels; zero or less disables it, and initAttrs may override this start.
     */
    var maxHeight = percentOfScreenHeight(45, 0)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Claims every gesture up front; onTouchEvent decides per move whether to hand it back.
        parent?.requestDisallowInterceptTouchEvent(true)
        return super.onInterceptTouchEvent(event)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(attrs)
    }


    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initAttrs(attrs)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Use custom height.
        var heightMeasureSpec = heightMeasureSpec
        if (maxHeight > 0) {
            val hSize = MeasureSpec.getSize(heightMeasureSpec)
            val hMode = MeasureSpec.getMode(heightMeasureSpec)
            when (hMode) {
                // E.g. AT_MOST 1200 with maxHeight 800 gives AT_MOST 800; an UNSPECIFIED parent
                // likewise gets capped.
                MeasureSpec.AT_MOST -> heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.AT_MOST)
                MeasureSpec.UNSPECIFIED -> heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                MeasureSpec.EXACTLY -> heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(hSize, maxHeight), MeasureSpec.EXACTLY)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun initAttrs(attrs: AttributeSet) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.NestedRecyclerView, 0, 0)

        try {
            // Index 0 of the styleable, in pixels; falls back to the current value, and recycle
            // runs even on failure.
            maxHeight = typedArray.getDimension(0, maxHeight.toFloat()).toInt()
        } finally {
            typedArray.recycle()
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (e.historySize >= 2) {
            // Positive when the finger moved down between the two oldest batched samples, so the
            // list scrolls toward its start.
            val direction = e.getHistoricalY(1) - e.getHistoricalY(0)

            if (direction > 0) { // Up
                // Needs a LinearLayoutManager and, below, an adapter; otherwise these casts throw.
                if ((layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0)
                    parent?.requestDisallowInterceptTouchEvent(false)
                else
                    parent?.requestDisallowInterceptTouchEvent(true)
            } else {                        // Down.
                if ((layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == adapter!!.itemCount - 1)
                    parent?.requestDisallowInterceptTouchEvent(false)
                else
                    parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onTouchEvent(e)
    }
}
