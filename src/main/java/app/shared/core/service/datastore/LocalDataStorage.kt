package app.shared.core.service.datastore

/**
 * The local data storage under the name the activities use.
 */
typealias LocalDataStorage = uk.co.valroro.disciple.core.service.datastore.LocalDataStorage
