package uk.co.valroro.domain.common.viewmodel

/**
 * The view model factory ([uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory]) under the
 * name the account, music and hashtag screens use.
 */
typealias ViewModelFactory<T> = uk.co.valroro.domain.kernel.viewmodel.ViewModelFactory<T>
