package uk.co.valroro.domain.injection.common

/**
 * The groups screen's name for the view model factory
 * ([uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory]).
 */
typealias ViewModelFactory<T> = uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory<T>
