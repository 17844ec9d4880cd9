package uk.co.valroro.helper

import android.view.View
import app.extensions.hideKeyboard as hideSoftKeyboard

/**
 * Hides the soft keyboard shown for the view's window (as app.extensions.hideKeyboard).
 */
fun View.hideKeyboard() = hideSoftKeyboard()
