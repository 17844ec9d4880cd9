package uk.co.valroro.domain.kernel.factory

/**
 * The friend and wall screens' name for the view model factory.
 */
typealias ViewModelFactory<T> = uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory<T>
