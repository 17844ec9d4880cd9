package uk.co.valroro.theme.widget.layout

import android.content.Context
import android.util.AttributeSet
import app.ui.tint.style.handleBackgroundTint
import app.ui.tint.style.handleCardViewBorder
import app.ui.tint.style.obtainStyle
import com.google.android.material.card.MaterialCardView
import uk.co.valroro.omd.R

/**
 * A card in the theme's colours: d_strokeColor (with d_strokeAlpha) and d_backgroundTint name a
 * theme colour by its number, or give a colour.
 */
open class DMaterialCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.materialCardViewStyle
) : MaterialCardView(context, attrs, defStyleAttr) {

    init {
        context.obtainStyle(attrs, R.styleable.DMaterialCardView) {
            handleCardViewBorder(this@DMaterialCardView, R.styleable.DMaterialCardView_d_strokeColor, R.styleable.DMaterialCardView_d_strokeAlpha)
            handleBackgroundTint(this@DMaterialCardView, R.styleable.DMaterialCardView_d_backgroundTint)
        }
    }
}
