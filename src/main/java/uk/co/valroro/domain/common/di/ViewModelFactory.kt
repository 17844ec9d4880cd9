package uk.co.valroro.domain.common.di

/**
 * The members screens' name for the view model factory
 * ([uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory]).
 */
typealias ViewModelFactory<T> = uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory<T>
