/*
 * Lets nested screens reach their host's view model: the host implements getVM, and provide
 * returns its result.
 */
package uk.co.valroro.domain.kernel.provider

import androidx.lifecycle.ViewModel

/**
 * A screen that hands its view model to the screens nested in it.
 */
interface VMProvider<T : ViewModel> {
    fun getVM(): T

    /**
     * The view model, for a nested screen that knows its host only as a VMProvider.
     */
    fun provide(): T = getVM()
}
