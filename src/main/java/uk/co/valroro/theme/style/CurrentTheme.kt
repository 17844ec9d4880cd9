package uk.co.valroro.theme.style

import androidx.fragment.app.Fragment
import app.ui.tint.CustomTheme

/**
 * The current theme ([app.ui.tint.style.currentTheme]) of the app that the fragment is attached
 * to, for the screens that name it from this package.
 */
val Fragment.currentTheme: CustomTheme
    get() = app.ui.tint.style.currentTheme(this)
