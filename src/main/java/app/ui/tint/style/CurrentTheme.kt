/*
 * Each top-level function forwards to a currentTheme() on its context, view or fragment, so the
 * actual lookup happens there.
 */
package app.ui.tint.style

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.tint.CustomTheme

/**
 * The app's current theme, reached from a context, a view or an attached fragment.
 */
fun currentTheme(context: Context): CustomTheme = context.currentTheme()

fun currentTheme(view: View): CustomTheme = view.currentTheme()

fun currentTheme(fragment: Fragment): CustomTheme = fragment.currentTheme()
