/*
 * Helpers that take their inflater from the view's own context, so inflated views use that
 * context's theme.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates the layout with this group as parent, without attaching it, as an adapter's item view.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View =
    LayoutInflater.from(context).inflate(layoutRes, this, false)

/**
 * Gives the inflater of the context this view was created with.
 */
fun View.layoutInflater(): LayoutInflater = LayoutInflater.from(context)
