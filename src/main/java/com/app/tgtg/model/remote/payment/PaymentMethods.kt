/*
 * A saved payment method: its type, provider, card identifier, status, last four digits and
 * provider-specific data. toJson and the Parcel form use the same default Json encoding, and
 * CREATOR decodes it back.
 */
package com.app.tgtg.model.remote.payment

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class PaymentMethods(
    @SerialName("payment_type") var paymentType: PaymentType? = null,
    @SerialName("payment_provider") var paymentProvider: String? = null,
    @SerialName("payment_provider_type") var providerType: String = "",
    @SerialName("card_identifier") var cardIdentifier: String? = null,
    @SerialName("card_status") var cardStatus: CardStatus? = null,
    @SerialName("last_four_digits") var lastFourDigits: String? = null,
    @SerialName("adyen_payload") var adyenPayload: String? = null,
    @SerialName("recurring_info") var recurringInfo: RecurringInfo? = null,
) : Parcelable {

    /**
     * Fields still equal to their defaults are left out of the string, because the default Json
     * does not encode defaults.
     */
    fun toJson(): String = Json.encodeToString(serializer(), this)

    override fun describeContents(): Int = 0

    // The parcel carries the JSON form, so it always matches the serialized fields.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Json.encodeToString(serializer(), this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethods> = object : Parcelable.Creator<PaymentMethods> {
            // Reads back the string writeToParcel wrote; a null string throws
            // NullPointerException, and fields left out on encode return as their defaults.
            override fun createFromParcel(parcel: Parcel): PaymentMethods = Json.decodeFromString(serializer(), parcel.readString()!!)

            override fun newArray(size: Int): Array<PaymentMethods?> = arrayOfNulls(size)
        }
    }
}
