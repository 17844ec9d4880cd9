/*
 * Result of a name change, holding an optional string pair that is null by default.
 */
package repository.settings.model

class NameChangeResponse(val error: Pair<String, String>? = null)
