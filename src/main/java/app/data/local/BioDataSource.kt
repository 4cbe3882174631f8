/*
 * Declares suspending calls to insert, delete and look up a card's stored biometric secret by its
 * id.
 */
package app.data.local

import appdata.BioData

/** The biodata table: the encrypted biometric secret of each saved card, keyed by card id. */
interface BioDataSource {
    suspend fun insertOne(bioData: BioData)

    suspend fun delete(id: String)

    suspend fun getData(id: String?): String?
}
