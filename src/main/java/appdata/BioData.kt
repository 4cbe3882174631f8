/*
 * Immutable pair of an id and a secret string, compared by value.
 */
package appdata

data class BioData(val id: String, val secret: String)
