package uk.co.valroro.domain.endlesslist.viewmodel

/**
 * The view model factory ([uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory]) under the
 * name the list screens use.
 */
typealias ViewModelFactory<T> = uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory<T>
