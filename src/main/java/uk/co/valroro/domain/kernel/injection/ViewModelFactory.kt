package uk.co.valroro.domain.kernel.injection

/**
 * The media viewer's name for the view model factory.
 */
typealias ViewModelFactory<T> = uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory<T>
