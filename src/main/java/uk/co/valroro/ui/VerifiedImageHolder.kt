/*
 * Avatar frame with a verified mark: the constructor inflates its layout into this frame and hides
 * the mark, and callers show the mark later through setVerified.
 */
package uk.co.valroro.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import uk.co.valroro.omd.R

/**
 * An avatar with the verified mark over its corner. The avatar image is the child
 * R.id.verified_content_image; the mark shows only for verified users.
 */
open class VerifiedImageHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_verified_image, this, true)
        setVerified(false)
    }

    fun setVerified(verified: Boolean) {
        // GONE rather than INVISIBLE, so a hidden mark takes no space in the frame.
        findViewById<View>(R.id.verified_mark).visibility = if (verified) View.VISIBLE else View.GONE
    }
}
