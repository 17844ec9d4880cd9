package uk.co.valroro.view

import android.content.Context
import android.util.AttributeSet
import im.ene.toro.widget.Container

/**
 * The immersive wall's vertical list of posts, a Toro container so the videos among its items
 * play as they come into view.
 */
open class DiscipleVideoContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Container(context, attrs, defStyleAttr)
