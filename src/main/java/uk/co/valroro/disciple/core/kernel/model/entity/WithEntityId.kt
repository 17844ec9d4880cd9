package uk.co.valroro.disciple.core.kernel.model.entity

/**
 * An entity that lists and adapters tell apart by its id.
 */
interface WithEntityId {
    val id: String
}
