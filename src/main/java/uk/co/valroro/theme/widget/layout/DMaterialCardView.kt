/*
 * Material card whose border and background tint come from theme attributes at construction, with
 * a switch between its own background and a placeholder fill. The init block runs the attribute
 * helpers first and only then saves cardBackgroundColor, so the saved value already includes any
 * d_backgroundTint.
 */
package uk.co.valroro.theme.widget.layout

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.ui.tint.style.handleBackgroundTint
import app.ui.tint.style.handleCardViewBorder
import app.ui.tint.style.currentTheme
import app.ui.tint.style.obtainStyle
import app.ui.tint.style.withAlpha
import com.google.android.material.card.MaterialCardView
import uk.co.valroro.omd.R

/**
 * A card in the theme's colours: d_strokeColor (with d_strokeAlpha) and d_backgroundTint name a
 * theme colour by its number, or give a colour. While [showPlaceholder] is on, the card is filled
 * with a light shade of the theme's detail colour, as a frame for placeholder content.
 */
open class DMaterialCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    /**
     * Captured once in init; background changes made afterwards are not saved here.
     */
    private val contentBackground: ColorStateList

    /**
     * Fills the card with the placeholder shade, or gives it back its own background.
     */
    var showPlaceholder: Boolean = false
        set(value) {
            field = value
            if (value) {
                // The theme colour is read on every set, so turning the placeholder on again picks
                // up the current theme.
                setCardBackgroundColor(withAlpha(currentTheme().getColor("post_detail"), PLACEHOLDER_ALPHA))
            } else {
                setCardBackgroundColor(contentBackground)
            }
        }

    /**
     * Runs after the showPlaceholder initialiser, which sets the field directly without the
     * setter, so contentBackground is not read before it is assigned.
     */
    init {
        context.obtainStyle(attrs, R.styleable.DMaterialCardView) {
            handleCardViewBorder(this@DMaterialCardView, R.styleable.DMaterialCardView_d_strokeColor, R.styleable.DMaterialCardView_d_strokeAlpha)
            handleBackgroundTint(this@DMaterialCardView, R.styleable.DMaterialCardView_d_backgroundTint)
        }
        contentBackground = cardBackgroundColor
    }

    companion object {
        private const val PLACEHOLDER_ALPHA = 0.15f
    }
}
