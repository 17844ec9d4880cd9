/*
 * Builds view models for ViewModelProvider from a lambda: create calls the creator on every
 * request and checks the result against the requested class.
 */
package uk.co.valroro.domain.kernel.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes a screen's view model with [creator], so a view model can take the repositories the
 * screen was given.
 */
class ViewModelFactory<T : ViewModel>(private val creator: () -> T) : ViewModelProvider.Factory {

    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        val viewModel = creator()
        // Asking for a class the creator does not make fails here with IllegalArgumentException,
        // so the cast below cannot fail.
        require(modelClass.isInstance(viewModel)) {
            "${modelClass.name} asked of a factory that makes ${viewModel.javaClass.name}"
        }
        @Suppress("UNCHECKED_CAST")
        return viewModel as VM
    }
}
