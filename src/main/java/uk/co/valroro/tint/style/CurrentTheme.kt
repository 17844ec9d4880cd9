package uk.co.valroro.tint.style

import android.content.Context
import androidx.fragment.app.Fragment
import app.ui.tint.CustomTheme

/**
 * The app's current theme ([app.ui.tint.style.currentTheme]), for the screens that name it from
 * this package.
 */
fun currentTheme(context: Context): CustomTheme = app.ui.tint.style.currentTheme(context)

/**
 * The current theme of the app that the fragment is attached to.
 */
val Fragment.currentTheme: CustomTheme
    get() = app.ui.tint.style.currentTheme(this)
