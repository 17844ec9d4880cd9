/*
 * Report value in which every field has a default, so Report() needs no arguments.
 */
package app.kernel.value

data class Report(
    val id: Int = 0,
    val authorId: Int = 0,
    val reportableType: String = "",
    val reportableId: Int = 0,
    val reason: String? = ""
)
