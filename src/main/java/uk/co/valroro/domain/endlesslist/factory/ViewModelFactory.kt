package uk.co.valroro.domain.endlesslist.factory

/**
 * The view model factory ([uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory]) under the
 * name the archive search screen uses.
 */
typealias ViewModelFactory<T> = uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory<T>
