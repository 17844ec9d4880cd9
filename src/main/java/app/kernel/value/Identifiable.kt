/*
 * Contract for values that expose a string id, which UserProfile implements.
 */
package app.kernel.value

interface Identifiable {
    val id: String
}
