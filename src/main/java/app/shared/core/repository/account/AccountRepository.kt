package app.shared.core.repository.account

/**
 * The account repository under the name the activities and the logger use.
 */
typealias AccountRepository = uk.co.valroro.disciple.core.repository.account.AccountRepository
