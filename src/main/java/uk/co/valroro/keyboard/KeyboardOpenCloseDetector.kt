package uk.co.valroro.keyboard

/**
 * Tells when the soft keyboard opens or closes over a view ([app.keyboard.KeyboardDetector]),
 * under the name the comment screens use.
 */
typealias KeyboardOpenCloseDetector = app.keyboard.KeyboardDetector
